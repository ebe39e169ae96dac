/*
 * Formats epoch-millisecond and Date values as fixed day, time and weekday text, and folds
 * accented strings down to plain lowercase letters. Each formatter builds a new SimpleDateFormat
 * on every call, so the output follows the default locale and time zone at the moment of the call.
 */
package com.quabera.timekeeping.extensions

import java.text.Normalizer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.regex.Pattern

fun Long.convertLongToRecordingTime(): String {
    val date = Date(this)
    // SimpleDateFormat uses the default locale and time zone; HH is the 24-hour field.
    val timeText = SimpleDateFormat("HH:mm:ss").format(date)
    val dayText = SimpleDateFormat("dd/MM/yyyy").format(date)
    // The day comes first and the 24-hour time goes on a second line after the newline, so callers
    // get two lines of text.
    return "$dayText\n$timeText"
}

fun Long.convertLongToTime(): String {
    return SimpleDateFormat("HH:mm:ss").format(Date(this))
}

fun Date.convertDateToddMMyyyy(): String {
    return SimpleDateFormat("dd/MM/yyyy").format(this)
}

fun Date.convertDateToyyyyMMdd(): String {
    return SimpleDateFormat("yyyy-MM-dd").format(this)
}

fun Long.convertLongToDayOfWeek(): String {
    val date = Date(this)
    // Date.day is deprecated, but it gives 0 for Sunday through 6 for Saturday in the default time
    // zone, so it always indexes the seven-entry, Sunday-first array.
    val dayIndex = date.day
    val dayOfWeek = arrayOf(
        "Chủ nhật",
        "Thứ hai",
        "Thứ ba",
        "Thứ tư",
        "Thứ năm",
        "Thứ sáu",
        "Thứ bảy"
    )[dayIndex]


    return "$dayOfWeek, ngày ${SimpleDateFormat("dd/MM/yyyy").format(date)}"
}

/**
 * Removes diacritics (plus Ł/ł/Ø/ø) and lowercases the result.
 */
fun String.stripAccents(): String {
    val nfdNormalizedString = Normalizer.normalize(this, Normalizer.Form.NFD)
    val pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+")
    val regexTest = pattern.matcher(nfdNormalizedString).replaceAll("")
    val answerStringBuilder = StringBuilder(regexTest)

    // Ø and Ł have no decomposed form, so the regex leaves them alone and they are swapped here.
    // For example, "Łódź" becomes "Łodz" after the marks are removed, then "Lodz" here, then
    // "lodz" after lowercasing.
    for (index in 0 until answerStringBuilder.length) {
        when (answerStringBuilder[index]) {
            'Ø' -> answerStringBuilder.setCharAt(index, 'O')
            'ø' -> answerStringBuilder.setCharAt(index, 'o')
            'Ł' -> answerStringBuilder.setCharAt(index, 'L')
            'ł' -> answerStringBuilder.setCharAt(index, 'l')
        }
    }
    return answerStringBuilder.toString().lowercase()
}

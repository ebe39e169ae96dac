/*
 * Provides an accent-insensitive substring search for Vietnamese text. Both strings are folded
 * character by character with the same seven-group table, and a case-insensitive contains check
 * decides the result.
 */
package com.quabera.timekeeping.extensions

/**
 * Maps Vietnamese accented vowels and 'đ' to plain letters in both strings, then checks
 * whether [contentToCompare] contains this string, ignoring case.
 */
fun String.searchNoLatinString(contentToCompare: String): Boolean {
    // Each group lists lowercase accented forms, and lookup tests single-character membership, so
    // only lowercase accented letters are folded and uppercase ones pass through unchanged.
    val map = HashMap<Int, String>()
    map[0] = "à|á|ạ|ả|ã|â|ầ|ấ|ậ|ẩ|ẫ|ă|ằ|ắ|ặ|ẳ|ẵ|"
    map[1] = "è|é|ẹ|ẻ|ẽ|ê|ề|ế|ệ|ể|ễ|"
    map[2] = "ì|í|ị|ỉ|ĩ|"
    map[3] = "ò|ó|ọ|ỏ|õ|ô|ồ|ố|ộ|ổ|ỗ|ơ|ờ|ớ|ợ|ở|ỡ|"
    map[4] = "ù|ú|ụ|ủ|ũ|ư|ừ|ứ|ự|ử|ữ|"
    map[5] = "ỳ|ý|ỵ|ỷ|ỹ|"
    map[6] = "đ"
    val sb = StringBuilder()
    // For example, the query "hà" folds to "ha", and the content "Hà Nội" folds to "Ha Noi", so
    // the check returns true.
    for (i in this.indices) {
        val c = this[i]
        if (map[0]?.contains(c) == true) {
            sb.append("a")
        } else if (map[1]?.contains(c) == true) {
            sb.append("e")
        } else if (map[2]?.contains(c) == true) {
            sb.append("i")
        } else if (map[3]?.contains(c) == true) {
            sb.append("o")
        } else if (map[4]?.contains(c) == true) {
            sb.append("u")
        } else if (map[5]?.contains(c) == true) {
            sb.append("y")
        } else if (map[6]?.contains(c) == true) {
            sb.append("d")
        } else {
            sb.append(c)
        }
    }
    val sb2 = StringBuilder()
    // The content goes through the same folding, so both sides are compared in one alphabet.
    for (i in 0 until contentToCompare.length) {
        val c = contentToCompare[i]
        if (map[0]?.contains(c) == true) {
            sb2.append("a")
        } else if (map[1]?.contains(c) == true) {
            sb2.append("e")
        } else if (map[2]?.contains(c) == true) {
            sb2.append("i")
        } else if (map[3]?.contains(c) == true) {
            sb2.append("o")
        } else if (map[4]?.contains(c) == true) {
            sb2.append("u")
        } else if (map[5]?.contains(c) == true) {
            sb2.append("y")
        } else if (map[6]?.contains(c) == true) {
            sb2.append("d")
        } else {
            sb2.append(c)
        }
    }

    // An empty query folds to an empty builder, which every content contains, so the result is
    // true.
    return sb2.contains(sb, ignoreCase = true)
}

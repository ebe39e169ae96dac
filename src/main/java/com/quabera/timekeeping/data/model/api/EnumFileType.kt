/*
 * Lists document and image file types, and Gson reads and writes each one by the lowercase name in
 * its @SerializedName.
 */
package com.quabera.timekeeping.data.model.api

import com.google.gson.annotations.SerializedName
import java.util.Locale

enum class EnumFileType {
    @SerializedName("doc")
    DOC,
    @SerializedName("docx")
    DOCX,
    @SerializedName("pdf")
    PDF,
    @SerializedName("png")
    PNG,
    @SerializedName("jpg")
    JPG,
    @SerializedName("jpeg")
    JPEG,
    ;

    override fun toString(): String {
        // Locale.ROOT makes the result match the serialized names under any device locale.
        return name.lowercase(Locale.ROOT)
    }
}

/*
 * Describes one uploaded file and picks a drawable icon from its file type.
 */
package com.quabera.timekeeping.data.model.api

import com.quabera.timekeeping.R

data class UploadFile(
  val atts: String?,
  val companyId: String?,
  val getOriginalFilename: String?,
  val hash: String?,
  val id: String?,
  val isPublic: Boolean?,
  val name: String?,
  val size: Long?,
  val type: EnumFileType?,
  val url: String?,
  val userId: String?,
  val username: String?
) {

  /**
   * Recomputed on each read; a null type falls back to the empty-image drawable.
   */
  val iconType: Int
    get() {
      // Used as an expression without else, so every EnumFileType constant must be listed; adding
      // one breaks compilation here.
      return when (type) {
        null -> R.drawable.ic_empty_image
        EnumFileType.PDF -> R.drawable.ic_pdf
        EnumFileType.DOCX, EnumFileType.DOC -> R.drawable.ic_doc
        EnumFileType.PNG, EnumFileType.JPG, EnumFileType.JPEG -> R.drawable.ic_image
      }
    }
}

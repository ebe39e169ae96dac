/*
 * Response wrapper extending BaseModel whose data lists uploaded files, or null.
 */
package com.quabera.timekeeping.data.model.api

data class UploadFileResponse(
  val data: List<UploadFile>? = null
) : BaseModel()

/*
 * Wraps one UploadImage under data and extends BaseModel.
 */
package com.quabera.timekeeping.data.model.api

data class UploadImageResponse(
	val data: UploadImage? = null
) : BaseModel()

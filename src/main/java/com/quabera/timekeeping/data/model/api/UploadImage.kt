/*
 * Holds metadata about one uploaded file. Every field is nullable and defaults to null, so any
 * value may be missing when read.
 */
package com.quabera.timekeeping.data.model.api

data class UploadImage(
	val getOriginalFilename: String? = null,
	val companyId: String? = null,
	val size: Int? = null,
	val name: String? = null,
	val isPublic: Boolean? = null,
	val id: String? = null,
	val type: String? = null,
	val userId: String? = null,
	val hash: String? = null,
	val url: String? = null,
	val atts: Long? = null,
	val username: String? = null
)

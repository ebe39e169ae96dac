/*
 * Holds a zone manager's identity fields and FaceModel, all null by default.
 */
package com.quabera.timekeeping.data.model.api

data class ZoneManagersItem(
	val faceModel: FaceModel? = null,
	val fullName: String? = null,
	val id: String? = null,
	val title: String? = null,
	val userCode: String? = null
)

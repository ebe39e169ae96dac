/*
 * Employee record with an optional FaceModel; isSelect is the only mutable field and starts false.
 */
package com.quabera.timekeeping.data.model.api

data class Employees(
	val faceModel: FaceModel? = null,
	val fullName: String? = null,
	val username: String? = null,
	val id: String? = null,
	val title: String? = null,
	val userCode: String? = null,
	var isSelect: Boolean = false
)

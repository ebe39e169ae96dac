/*
 * Carries a nullable list of face records and extends BaseModel.
 */
package com.quabera.timekeeping.data.model.api

data class FaceModelResponse(
    val data: List<FaceModel>? = null
) : BaseModel()

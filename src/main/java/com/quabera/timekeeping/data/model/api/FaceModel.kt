/*
 * One stored face image record for a user, with its file URL, ids and update time.
 */
package com.quabera.timekeeping.data.model.api

data class FaceModel(
    val imageFileUrl: String? = null,
    val id: String? = null,
    val faceType: String? = null,
    val userId: String? = null,
    val imageFileId: String? = null,
    val updatedAt: Long? = null
)

/*
 * Holds one user's record with its zones, group, face data and identity fields; every property is
 * nullable and defaults to null, so construction needs no arguments.
 */
package com.quabera.timekeeping.data.model.api

/**
 * Only enabled is a var, so it is the one property that can change after construction.
 */
data class ZoneUsersItem(
    val zoneNames: ArrayList<String>? = null,
    val faceModel: FaceModel? = null,
    val fullName: String? = null,
    val userName: String? = null,
    val userId: String? = null,
    var enabled: Boolean? = null,
    val userCode: String? = null,
    val userGroupId: String? = null,
    val userGroupName: String? = null,
    val identityProviderType: String? = null,
    val zoneId: String? = null,
    val canDelete: Boolean? = null,
    val id: String? = null,
    val email: String? = null
)

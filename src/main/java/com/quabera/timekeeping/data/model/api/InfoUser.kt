/*
 * Holds one user's profile as plain values: identity, contact details, group, face-recognition
 * state, zones and validity times. Every property is nullable and defaults to null, so an instance
 * can be built from partial data, and callers must null-check each field and each list element.
 */
package com.quabera.timekeeping.data.model.api

/**
 * As a data class, it gets equality, copy and toString over all these properties.
 */
data class InfoUser(
    val accessGroups: List<AccessGroupsItem?>? = null,
    val faceModel: FaceModel? = null,
    val fullName: String? = null,
    val zones: List<ZonesItem?>? = null,
    val userCode: String? = null,
    val userGroupId: String? = null,
    val effectTimeType: String? = null,
    val enableFace: Boolean? = null,
    val expiredAt: Long? = null,
    val addonZones: List<AddonZonesItem?>? = null,
    val phoneNumber: String? = null,
    val identityNumber: String? = null,
    val isFaceIdentified: Boolean? = null,
    val availableAt: Long? = null,
    val userGroupName: String? = null,
    val identityProviderType: String? = null,
    val id: String? = null,
    val account: Account? = null,
    val email: String? = null,
    val isZoneManager: Boolean? = null,
    val faceIdentificationUpdatedAt: Long? = null,
    val status: String? = null,
    val briefZones: List<ZoneItem?>? = null
)

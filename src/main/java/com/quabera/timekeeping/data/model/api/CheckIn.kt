/*
 * Records one check-in event with its user, group, device, zone, beacon, image and face model,
 * event time and direction. Every field is nullable with a null default, so a partial object can
 * be built by naming only the fields that are known.
 */
package com.quabera.timekeeping.data.model.api

data class CheckIn(
    val coordinate: String? = null,
    val faceModel: FaceModel? = null,
    val imageFileUrl: String? = null,
    val type: String? = null,
    val userName: String? = null,
    val deviceId: String? = null,
    val deviceName: String? = null,
    val eventCategoryCode: String? = null,
    val userId: String? = null,
    val imageFileId: String? = null,
    val beaconMac: String? = null,
    val userGroupId: String? = null,
    val deleted: Boolean? = null,
    val createdBy: String? = null,
    val userGroupName: String? = null,
    val eventAt: Long? = null,
    val zoneId: String? = null,
    val id: String? = null,
    val zoneName: String? = null,
    val direction: String? = null
)

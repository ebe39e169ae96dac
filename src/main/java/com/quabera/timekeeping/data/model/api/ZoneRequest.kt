/*
 * Holds a zone's editable fields, such as name, code, GPS locations, beacons, user groups and a
 * proof reference, in one mutable value object.
 */
package com.quabera.timekeeping.data.model.api

/**
 * Every property is nullable and defaults to null, so callers can set any subset.
 */
data class ZoneRequest(
    var externalUserIds: ArrayList<String>? = null,
    var address: String? = null,
    var code: String? = null,
    var hotline: String? = null,
    var name: String? = null,
    var isUseGPS: Boolean? = null,
    var locations: List<CoordinatesItem>? = null,
    var isUseBeacon: Boolean? = null,
    var userGroupIds: List<String>? = null,
    var beacons: List<Beacon>? = null,
    var status: String? = null,
    var reason: String? = null,
    var proofId: String? = null,
    var proofName: String? = null,
    var proofType: String? = null
)

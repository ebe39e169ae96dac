/*
 * Describes a zone with its managers, beacons, user groups, users and GPS locations, and uses
 * CoordinatesItem for locations as ZoneRequest does.
 */
package com.quabera.timekeeping.data.model.api

/**
 * All properties are read-only, nullable and default to null, so changed values need copy().
 */
data class ZoneTimekeeping(
    val address: String? = null,
    val code: String? = null,
    val hotline: String? = null,
    val zoneManagers: List<ZoneManagersItem>? = null,
    val zoneBeacons: List<ZoneBeaconsItem>? = null,
    val userGroups: List<UserGroupsItem>? = null,
    val managerIds: String? = null,
    val zoneUsers: List<ZoneUsersItem>? = null,
    val name: String? = null,
    val isUseGPS: Boolean? = null,
    val id: String? = null,
    val isUseBeacon: Boolean? = null,
    val zoneLocations: List<CoordinatesItem>? = null,
    val status: String? = null
)

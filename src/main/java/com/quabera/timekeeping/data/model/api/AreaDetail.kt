/*
 * Holds one area's details from the API. Every property is nullable and defaults to null, so an
 * instance can be built from any subset of fields. Note that managerIds is a single String rather
 * than a list.
 */
package com.quabera.timekeeping.data.model.api

data class AreaDetail(
    val address: String? = null,
    val code: String? = null,
    val hotline: String? = null,
    val zoneManagers: ArrayList<ZoneManagersItem>? = null,
    val zoneBeacons: ArrayList<ZoneBeaconsItem>? = null,
    val userGroups: ArrayList<UserGroupsItem>? = null,
    val managerIds: String? = null,
    val zoneUsers: ArrayList<ZoneUsersItem>? = null,
    val name: String? = null,
    val isUseGPS: Boolean? = null,
    val id: String? = null,
    val isUseBeacon: Boolean? = null,
    val zoneLocations: ArrayList<CoordinatesItem>? = null,
    val status: String? = null,
)

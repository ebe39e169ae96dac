/*
 * Describes one recorded timekeeping event: the user, zone, beacon, direction, coordinate and
 * time. Every field is optional and defaults to null.
 */
package com.quabera.timekeeping.data.model.api

data class EventsItem(
    val coordinate: String? = null,
    val eventAt: Long? = null,
    val zoneId: String? = null,
    val id: String? = null,
    val zoneName: String? = null,
    val userName: String? = null,
    val userId: String? = null,
    val beaconMac: String? = null,
    val direction: String? = null
)

/*
 * Describes one beacon with its index, address, status and owning zone.
 */
package com.quabera.timekeeping.data.model.api.report

data class Beacon(
    val id: String,
    val index: Int,
    val macAddress: String,
    val status: String,
    val zoneId: String,
    val zoneName: String
)

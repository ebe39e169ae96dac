/*
 * Describes one beacon within a zone. Only macAddress and index are var, so they can change after
 * construction.
 */
package com.quabera.timekeeping.data.model.api

data class ZoneBeaconsItem(
	val lastUpdated: Long? = null,
	var macAddress: String? = null,
	var index: Int? = null,
	val zoneId: String? = null,
	val batteryPercentage: Int? = null,
	val id: String? = null,
	val zoneName: String? = null,
	val uuid: String? = null,
	val status: String? = null
)

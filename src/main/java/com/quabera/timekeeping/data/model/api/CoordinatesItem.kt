/*
 * Zone location with latitude, longitude, a radius defaulting to 0 and a latlong string.
 */
package com.quabera.timekeeping.data.model.api

data class CoordinatesItem(

	var latitude: Double? = null,
	var radius: Int = 0,
	val zoneId: String? = null,
	var longitude: Double? = null,
	var latlong: String = "",
)

/*
 * Holds a point's latitude, longitude, latlong string and integer radius, all required.
 */
package com.quabera.timekeeping.data.model.api.report

data class Coordinate(
    val latitude: Double,
    val latlong: String,
    val longitude: Double,
    val radius: Int
)

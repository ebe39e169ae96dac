/*
 * Groups an area's beacons and coordinates under its id and name.
 */
package com.quabera.timekeeping.data.model.api.report

data class AreaIssueModel(
    val beacons: List<Beacon>,
    val coordinates: List<Coordinate>,
    val id: String,
    val name: String
)

/*
 * Holds one page of rows with paging counts; every field defaults to null.
 */
package com.quabera.timekeeping.data.model.api

data class Beacons(
    val totalPage: Int? = null,
    val count: Int? = null,
    val limit: Int? = null,
    val page: Int? = null,
    val rows: List<ZoneBeaconsItem>? = null
)

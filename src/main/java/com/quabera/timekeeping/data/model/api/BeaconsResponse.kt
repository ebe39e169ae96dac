/*
 * Wraps a Beacons page under data, which defaults to null when absent.
 */
package com.quabera.timekeeping.data.model.api

data class BeaconsResponse(
    val data: Beacons? = null
)

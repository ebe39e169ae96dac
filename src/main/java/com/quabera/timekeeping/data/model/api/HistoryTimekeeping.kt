/*
 * Groups a nullable list of timekeeping events under one date value.
 */
package com.quabera.timekeeping.data.model.api

data class HistoryTimekeeping(
    val date: Long? = null,
    val events: List<EventsItem>? = null
)

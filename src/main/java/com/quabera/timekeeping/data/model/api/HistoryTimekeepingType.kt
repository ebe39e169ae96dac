/*
 * Pairs a date with at most one event, and its type defaults to CATEGORY.
 */
package com.quabera.timekeeping.data.model.api

data class HistoryTimekeepingType(
        val date: Long? = null,
        val event: EventsItem? = null,
        val type: EnumTypeTimekeeping = EnumTypeTimekeeping.CATEGORY
)

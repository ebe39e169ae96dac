/*
 * Pairs a zone's name with its id; both may be null.
 */
package com.quabera.timekeeping.data.model.api

data class ZonesItem(
    val name: String? = null,
    val id: String? = null
)

/*
 * Name and id pair for an add-on zone, both nullable.
 */
package com.quabera.timekeeping.data.model.api

data class AddonZonesItem(
	val name: String? = null,
	val id: String? = null
)

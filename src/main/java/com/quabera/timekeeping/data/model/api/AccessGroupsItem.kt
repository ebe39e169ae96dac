/*
 * Name and id pair for an access group, both nullable.
 */
package com.quabera.timekeeping.data.model.api

data class AccessGroupsItem(
	val name: String? = null,
	val id: String? = null
)

/*
 * Pairs a group name with its id; either may be null.
 */
package com.quabera.timekeeping.data.model.api

data class UserGroupsItem(
	val name: String? = null,
	val id: String? = null
)

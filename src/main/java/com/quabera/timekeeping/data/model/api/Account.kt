/*
 * Account record with all fields nullable. Timestamps are Long values, and policies come both as
 * full items and as ids.
 */
package com.quabera.timekeeping.data.model.api

data class Account(
	val expiredAt: Long? = null,
	val lastLoginAt: Long? = null,
	val isRoot: Boolean? = null,
	val availableAt: Long? = null,
	val policies: List<PoliciesItem>? = null,
	val pid: String? = null,
	val policyIds: List<String>? = null,
	val userId: String? = null,
	val status: String? = null,
	val username: String? = null
)

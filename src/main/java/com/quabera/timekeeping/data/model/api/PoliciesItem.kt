/*
 * An immutable policy record; every field defaults to null when absent.
 */
package com.quabera.timekeeping.data.model.api

data class PoliciesItem(

	val policyId: String? = null,
	val policyName: String? = null,
	val description: String? = null,
	val policyCode: String? = null,
	val status: String? = null
)

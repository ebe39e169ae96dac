/*
 * Result of a check-in call; every field defaults to null.
 */
package com.quabera.timekeeping.data.model.api

data class CheckInResponse(val code: Int? = null, val data: CheckIn? = null, val message: String? = null)

/*
 * Carries an enabled flag for one user in one zone; all fields are required.
 */
package com.quabera.timekeeping.data.model.api.user

data class RequestUserState(
    val enabled: Boolean,
    val userId: String,
    val zoneId: String
)

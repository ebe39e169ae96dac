/*
 * Immutable pair of zone and user IDs, both required non-null strings.
 */
package com.quabera.timekeeping.data.model.api.user

data class RequestDeleteUserZone(
    val zoneId: String,
    val userId: String
)

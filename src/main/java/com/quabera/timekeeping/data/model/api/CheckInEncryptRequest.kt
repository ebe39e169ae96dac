/*
 * Carries only a cipher string, which defaults to null.
 */
package com.quabera.timekeeping.data.model.api

data class CheckInEncryptRequest(
    val cipher: String? = null,
)

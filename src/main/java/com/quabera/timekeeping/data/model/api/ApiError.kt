/*
 * Open error payload with optional code, message and error text.
 */
package com.quabera.timekeeping.data.model.api

open class ApiError(
        val code: Int? = null,
        val message: String? = null,
        val error: String? = null
)

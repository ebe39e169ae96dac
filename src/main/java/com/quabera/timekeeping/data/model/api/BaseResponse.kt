/*
 * Generic envelope pairing a required code with an optional message and a data payload of
 * covariant type T.
 */
package com.quabera.timekeeping.data.model.api

data class BaseResponse<out T>(
    val code: Int,
    val message: String? = null,
    val data: T? = null
)

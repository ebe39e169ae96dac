/*
 * Wraps a single user record in data, which defaults to null.
 */
package com.quabera.timekeeping.data.model.api

data class InfoUserResponse(
    val data: InfoUser? = null
) : BaseModel()

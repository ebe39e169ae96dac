/*
 * Supplies nullable code and message fields to the response classes that extend it.
 */
package com.quabera.timekeeping.data.model.api

open class BaseModel {
    val code: Int? = null

    val message: String? = null
}

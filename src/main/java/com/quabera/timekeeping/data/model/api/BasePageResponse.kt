/*
 * Carries one page of results: the count and paging numbers, an optional message and rows of
 * covariant type T.
 */
package com.quabera.timekeeping.data.model.api

data class BasePageResponse<out T>(
    val count: Int,
    val page: Int,
    val limit: Int,
    val totalPage: Int,
    val message: String? = null,
    val rows: T? = null
)

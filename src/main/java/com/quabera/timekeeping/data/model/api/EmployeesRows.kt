/*
 * Holds one page of employee rows with its paging counters; every field is nullable.
 */
package com.quabera.timekeeping.data.model.api

data class EmployeesRows(
        val totalPage: Int? = null,
        val count: Int? = null,
        val limit: Int? = null,
        val page: Int? = null,
        val rows: ArrayList<Employees>? = null
)

/*
 * BaseModel response whose payload is an EmployeesRows, null when absent.
 */
package com.quabera.timekeeping.data.model.api

data class EmployeesNewResponse(val data: EmployeesRows? = null) : BaseModel()

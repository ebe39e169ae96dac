/*
 * BaseModel response that carries a list of Employees, null when absent.
 */
package com.quabera.timekeeping.data.model.api

data class EmployeesResponse(val data: ArrayList<Employees>? = null) : BaseModel()

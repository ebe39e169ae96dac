/*
 * Callback passing a selected list of employees, which may be null.
 */
package com.quabera.timekeeping.ui.areadetail

import com.quabera.timekeeping.data.model.api.Employees

interface SendListEmployees {
    fun senDataEmployees(dataSelects: ArrayList<Employees>?)
}

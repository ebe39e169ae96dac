/*
 * Callbacks through which the view model hands the employee list, back navigation and errors to
 * the screen.
 */
package com.quabera.timekeeping.ui.selectstaff

import com.quabera.timekeeping.data.model.api.Employees
import com.quabera.timekeeping.ui.base.BaseNavigator

interface SelectStaffNavigator : BaseNavigator {
    fun setData(data: ArrayList<Employees>?)
    fun goBack()
    fun handleError(throwable: Throwable)

}

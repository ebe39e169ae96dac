/*
 * Callbacks that drive the employee list screen, implemented by ListTimekeepingEmployeesFragment:
 * going back, errors, new list data, an error dialog and the employee popup.
 */
package com.quabera.timekeeping.ui.listtimekeepingemployees

import com.quabera.timekeeping.data.model.api.Employees
import com.quabera.timekeeping.data.model.api.InfoUser
import com.quabera.timekeeping.ui.base.BaseNavigator
import java.util.ArrayList

interface ListTimekeepingEmployeesNavigator: BaseNavigator {
    fun goBack()
    fun handleError(throwable: Throwable?)
    fun setData(data: ArrayList<Employees>?)
    fun showError(title: String, content: String)
    fun showPopupTimekeepingStaff(data: InfoUser?)
}

/*
 * Callbacks an employee-detail screen provides: show user info, show a chosen upload file (both
 * nullable), go back, and handle errors.
 */
package com.quabera.timekeeping.ui.employeedetail

import com.quabera.timekeeping.data.model.api.InfoUser
import com.quabera.timekeeping.data.model.api.UploadFile
import com.quabera.timekeeping.ui.base.BaseNavigator

interface EmployeeDetailNavigator : BaseNavigator {
    fun setData(data: InfoUser?)
    fun goBack()
    fun setChooseFile(file: UploadFile?)
    fun handleError(throwable: Throwable)
}

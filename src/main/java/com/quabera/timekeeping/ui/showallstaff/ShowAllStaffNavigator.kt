/*
 * Calls the staff list view model can make back into its screen.
 */
package com.quabera.timekeeping.ui.showallstaff

import com.quabera.timekeeping.ui.base.BaseNavigator

interface ShowAllStaffNavigator: BaseNavigator {
    fun goBack()
    fun handleError(throwable: Throwable?)
}

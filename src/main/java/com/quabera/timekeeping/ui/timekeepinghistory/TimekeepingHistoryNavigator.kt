/*
 * Callbacks the timekeeping history ViewModel uses to reach its screen: reporting errors, going
 * back and delivering rows to show.
 */
package com.quabera.timekeeping.ui.timekeepinghistory

import com.quabera.timekeeping.data.model.api.HistoryTimekeeping
import com.quabera.timekeeping.ui.base.BaseNavigator

interface TimekeepingHistoryNavigator : BaseNavigator {
    fun handleError(throwable: Throwable)

    fun goBack()

    fun setHistoryTimekeeping(rows: List<HistoryTimekeeping?>?)
}

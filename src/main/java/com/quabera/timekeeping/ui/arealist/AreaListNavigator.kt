/*
 * Callbacks the area list view model uses to hand results, errors and navigation back to the
 * screen.
 */
package com.quabera.timekeeping.ui.arealist

import com.quabera.timekeeping.data.model.api.ListZone
import com.quabera.timekeeping.ui.base.BaseNavigator

interface AreaListNavigator : BaseNavigator {
    fun goBack()
    fun setData(data:ListZone?)
    fun handleError(throwable: Throwable)
}

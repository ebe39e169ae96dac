/*
 * Holds no list state; it only forwards the back click to its navigator, throwing if none was set.
 */
package com.quabera.timekeeping.ui.showallstaff

import com.quabera.timekeeping.data.repository.Repository
import com.quabera.timekeeping.ui.base.BaseViewModel

class ShowAllStaffViewModel(repository: Repository) : BaseViewModel<ShowAllStaffNavigator>(repository) {
    fun onNavBackClick() {
        navigator!!.goBack()
    }
}

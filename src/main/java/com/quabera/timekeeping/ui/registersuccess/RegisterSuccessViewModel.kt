/*
 * Holds no state of its own and passes onNavBackClick on to the navigator that the fragment sets
 * in onCreate.
 */
package com.quabera.timekeeping.ui.registersuccess

import com.quabera.timekeeping.data.repository.Repository
import com.quabera.timekeeping.ui.base.BaseViewModel

class RegisterSuccessViewModel(
    repository: Repository
) : BaseViewModel<RegisterSuccessNavigator>(repository) {

    fun onNavBackClick() {
        // Throws if it is called before a navigator is set.
        navigator!!.goBack()
    }
}

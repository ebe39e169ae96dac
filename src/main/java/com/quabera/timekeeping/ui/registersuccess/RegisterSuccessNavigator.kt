/*
 * Lets RegisterSuccessViewModel ask its screen to leave without holding a reference to the
 * fragment.
 */
package com.quabera.timekeeping.ui.registersuccess

import com.quabera.timekeeping.ui.base.BaseNavigator

interface RegisterSuccessNavigator : BaseNavigator {
    fun goBack()
}

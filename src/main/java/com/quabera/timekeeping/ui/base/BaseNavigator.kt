/*
 * Callbacks a screen provides so view models can report errors and toggle loading.
 */
package com.quabera.timekeeping.ui.base

import com.androidnetworking.error.ANError

interface BaseNavigator {
    fun handleError(error: ANError)
    fun showLoading()
    fun hideLoading()
}

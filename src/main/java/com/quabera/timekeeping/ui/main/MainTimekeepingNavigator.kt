/*
 * Callbacks that the main view model uses to drive its hosting activity.
 */
package com.quabera.timekeeping.ui.main

interface MainTimekeepingNavigator {

    fun setIsLoading(isLoading: Boolean)

    fun handleError(throwable: Throwable?)

    fun openLoginActivity()

}

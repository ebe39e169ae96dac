/*
 * Exposes the app-version label to the screen's data binding and forwards loading-state changes to
 * the navigator.
 */
package com.quabera.timekeeping.ui.main

import androidx.databinding.ObservableField
import com.quabera.timekeeping.data.repository.Repository
import com.quabera.timekeeping.ui.base.BaseViewModel

class MainTimekeepingViewModel(
    mainRepository: Repository
) : BaseViewModel<MainTimekeepingNavigator>(mainRepository) {

    companion object {
        const val ACTION_ADD_ALL = 0
        const val ACTION_DELETE_SINGLE = 1
        const val NO_ACTION = -1
    }

    /**
     * Set by the activity through updateAppVersion; it stays empty if the version lookup fails.
     */
    val appVersion = ObservableField<String>()

    override fun setIsLoading(isLoading: Boolean) {
        // Safe call: before setNavigator, this does nothing.
        navigator?.setIsLoading(isLoading)
    }

    fun updateAppVersion(version: String) {
        appVersion.set(version)
    }

}

/*
 * Callbacks the info screen implements so InfoViewModel can push zones, the profile, download
 * progress and outcomes, manager flags, errors and the rules prompt to it; showRules defaults
 * isOnlyView to false.
 */
package com.quabera.timekeeping.ui.info

import com.quabera.timekeeping.data.model.api.Profile
import com.quabera.timekeeping.data.model.api.ZoneItem
import com.quabera.timekeeping.ui.base.BaseNavigator

interface InfoNavigator : BaseNavigator {
    fun goBack()

    fun setData(data: List<ZoneItem>?)
    fun setProfile(data: Profile?)

    fun setProgressDownload(total: Long, progress: Long)

    fun downloadFailed()

    fun faceNotRegistered()

    fun saveImageSuccess()

    fun saveModelAISuccess()

    fun setManager(zoneManager: Boolean?, checkForStaff: Boolean?)

    fun showError(title: String, content: String)

    fun showRules(isOnlyView: Boolean? = false)
}

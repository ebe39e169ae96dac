/*
 * Callbacks through which check-face logic reports a submitted check-in result with its image
 * string, shows an error, or navigates back.
 */
package com.quabera.timekeeping.ui.checkface

import com.quabera.timekeeping.data.model.api.CheckInResponse
import com.quabera.timekeeping.ui.base.BaseNavigator

interface CheckFaceNavigator : BaseNavigator {
    fun submitSuccess(checkinRes: CheckInResponse?, imageTimekeeping: String)
    fun showError(title: String, content: String)
    fun goBack()
}

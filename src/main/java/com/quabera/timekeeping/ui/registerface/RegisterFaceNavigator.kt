/*
 * Declares the callbacks the registration screen's view model uses to report results, errors and
 * back navigation.
 */
package com.quabera.timekeeping.ui.registerface

import com.quabera.timekeeping.data.model.api.FaceModel
import com.quabera.timekeeping.ui.base.BaseNavigator

interface RegisterFaceNavigator : BaseNavigator {
    fun registerSuccess(data: List<FaceModel?>?)
    fun goBack()
    fun showError(title: String, content: String)
}

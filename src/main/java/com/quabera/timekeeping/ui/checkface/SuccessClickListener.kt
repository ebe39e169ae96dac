package com.quabera.timekeeping.ui.checkface

import com.quabera.timekeeping.ui.dialogcheckinsuccess.DialogCheckInSuccessCallback

/**
 * The success dialog's back-to-home button arrives as clickRight.
 */
interface SuccessClickListener : DialogCheckInSuccessCallback {
    fun clickLeft()
    fun clickRight()

    override fun success() = clickRight()
}

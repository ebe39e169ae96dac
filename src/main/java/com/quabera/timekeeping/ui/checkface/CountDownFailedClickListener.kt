package com.quabera.timekeeping.ui.checkface

import com.quabera.timekeeping.ui.dialogcheckinfailed.DialogCheckInFailedCallback

/**
 * The failed dialog's buttons as the check-face screen names them: check again is a retry, cancel
 * a call to leave it.
 */
interface CountDownFailedClickListener : DialogCheckInFailedCallback {
    fun clickRetry()
    fun clickCall()

    override fun checkInAgain() = clickRetry()
    override fun cancel() = clickCall()
}

/*
 * Receives which button the user tapped in the check-in failure dialog.
 */
package com.quabera.timekeeping.ui.dialogcheckinfailed

interface DialogCheckInFailedCallback {
    fun cancel()
    fun checkInAgain()
}

/*
 * Notified after the success dialog's only button has dismissed it.
 */
package com.quabera.timekeeping.ui.dialogcheckinsuccess

interface DialogCheckInSuccessCallback {
    fun success()
}

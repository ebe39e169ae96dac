package com.quabera.timekeeping.ui.checkface

/**
 * Called when the report sheet closes, so the check-face countdown starts again.
 */
interface ReportCallbackRegister : () -> Unit {
    fun startTimeToAcquireLock()
    fun startCapturePicture()

    override fun invoke() = startTimeToAcquireLock()
}

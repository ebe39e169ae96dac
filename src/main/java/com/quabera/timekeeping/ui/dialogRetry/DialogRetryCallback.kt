/*
 * Receives the close and retry taps from DialogRetry.
 */
package com.quabera.timekeeping.ui.dialogRetry

interface DialogRetryCallback {
    fun close()
    fun retry()
}

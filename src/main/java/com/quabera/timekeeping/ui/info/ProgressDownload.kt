/*
 * Callback that reports a download's total size and current progress.
 */
package com.quabera.timekeeping.ui.info

interface ProgressDownload {
    fun setProgressDownload(total: Long, progress: Long)
}

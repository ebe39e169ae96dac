/*
 * Upload error callback: counts the failed image toward deleting the session folder.
 */
package com.quabera.timekeeping.ui.checkface

internal class UploadDumpErrorHandler(
    private val viewModel: CheckFaceViewModel
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {

        viewModel.deleteFile()
    }
}

/*
 * Upload success callback: counts the image toward deleting the session folder, exactly as the
 * error handler does, so either outcome advances the count.
 */
package com.quabera.timekeeping.ui.checkface

import com.quabera.timekeeping.data.model.api.UploadImageResponse

internal class UploadDumpSuccessHandler(
    private val viewModel: CheckFaceViewModel
) : (UploadImageResponse) -> Unit {
    override fun invoke(it: UploadImageResponse) {

        viewModel.deleteFile()
    }
}

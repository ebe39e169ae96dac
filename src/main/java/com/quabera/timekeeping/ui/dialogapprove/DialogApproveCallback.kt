/*
 * Reports DialogApprove events: a request to choose an upload file, the confirmed request, and
 * cancellation.
 */
package com.quabera.timekeeping.ui.dialogapprove

import com.quabera.timekeeping.data.model.api.ProofFileRequest

interface DialogApproveCallback {
    fun onChooseFile()
    fun onSuccess(proofFileRequest: ProofFileRequest)
    fun onCancel()
}

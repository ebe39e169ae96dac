/*
 * The implementer is responsible for dismissing the error dialog when close fires.
 */
package com.quabera.timekeeping.ui.dialogerror

interface DialogErrorCallback {
    fun close()
}

package com.quabera.timekeeping.ui.registerface

/**
 * Runs off the main thread for each camera frame: keeps the newest frame, which the shutter and a
 * successful check write out as the face photo, and hands it to the face check.
 */
internal fun onImageAvailableCoroutine(fragment: RegisterFaceFragment, data: ByteArray, height: Int, width: Int) {
    fragment.frameData = data
    fragment.getViewModel().verifyUser(data)
}

package com.quabera.timekeeping.ui.checkface

import android.os.CountDownTimer

/**
 * Limits one face check to [CHECK_FACE_MILLIS]. When time runs out the attempt ends: the camera is
 * released and the failed dialog offers a retry.
 */
class StartTimeCheckFaceTimer(private val fragment: CheckFaceFragment) :
    CountDownTimer(CHECK_FACE_MILLIS, 1000L) {

    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        if (!fragment.isAdded) return
        CheckFaceFragment.accessGranted = false
        fragment.releaseCamera()
        fragment.failedDialog?.show()
    }

    companion object {
        const val CHECK_FACE_MILLIS = 30_000L
    }
}

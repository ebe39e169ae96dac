package com.quabera.timekeeping.ui.checkface

import android.hardware.camera2.CameraCaptureSession

/**
 * The preview's capture callback. Frames are read from the image reader, so no capture result is
 * needed here.
 */
class CaptureCallbackListener : CameraCaptureSession.CaptureCallback()

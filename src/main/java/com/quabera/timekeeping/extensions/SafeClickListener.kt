package com.quabera.timekeeping.extensions

import android.os.SystemClock
import android.view.View

/**
 * Click listener that ignores clicks arriving within [defaultInterval] ms of the last accepted one.
 */
class SafeClickListener(
    private val defaultInterval: Int = 500, private val onSafeCLick: (View) -> Unit
) :
    View.OnClickListener {

    private var lastClickTime: Long = 0
    override fun onClick(v: View) {
        // elapsedRealtime is monotonic, so wall-clock changes don't shift the window; rejected
        // clicks leave lastClickTime untouched.
        if (SystemClock.elapsedRealtime() - lastClickTime < defaultInterval) {
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()
        onSafeCLick(v)
    }
}

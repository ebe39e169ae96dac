/*
 * Gives a view a short pop: it shrinks from 115% to normal size around its center over 100 ms.
 */
package com.quabera.timekeeping.utils

import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation

object ViewAnimationUtils {

  fun scaleAnimateView(view: View) {
    val scaleAnimation = ScaleAnimation(
      1.15f, 1.0f,
      1.15f, 1.0f,
      Animation.RELATIVE_TO_SELF,
      0.5f, Animation.RELATIVE_TO_SELF
      , 0.5f
    )
    view.animation = scaleAnimation
    scaleAnimation.duration = 100
    scaleAnimation.start()
  }
}

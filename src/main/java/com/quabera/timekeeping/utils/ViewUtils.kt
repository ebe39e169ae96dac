/*
 * Tints drawables gray and converts between dp and pixels using the system display metrics.
 */
package com.quabera.timekeeping.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.quabera.timekeeping.R

object ViewUtils {

  fun changeIconDrawableToGray(context: Context?, drawable: Drawable?) {
    // mutate keeps the gray filter from spreading to other drawables that share this one's state.
    drawable?.mutate()
    drawable?.setColorFilter(
        ContextCompat.getColor(context!!, R.color.dark_gray),
        PorterDuff.Mode.SRC_ATOP
    )
  }

  fun dpToPx(dp: Float): Int {
    val displayMetrics = Resources.getSystem().displayMetrics
    return Math.round(dp * (displayMetrics.density))
  }

  fun pxToDp(px: Float): Float {
    val displayMetrics = Resources.getSystem().displayMetrics
    // At 420 dpi the divisor is 2.625, so 42 px gives 16 dp.
    return px / (displayMetrics.densityDpi / 160f)
  }

}

/*
 * Converts dp to whole pixels, rounded, using the system display density.
 */
package com.quatavio.game.yuewan.util

import android.content.res.Resources

object DisplayUtil {
    fun dip2px(dpValue: Float): Int = (dpValue * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}

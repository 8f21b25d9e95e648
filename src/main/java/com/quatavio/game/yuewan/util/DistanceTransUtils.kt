/*
 * Turns a distance in metres into a localized label, or returns the secret label when the distance
 * is hidden or unknown.
 */
package com.quatavio.game.yuewan.util

import android.content.Context
import com.quatavio.game.yuewan.R

class DistanceTransUtils {
    companion object {
        /**
         * Input is in metres: 50 gives the metre string, 1500 gives the kilometre
         * string with 1.5.
         */
        fun trans(context: Context, meters: Double?, isShow: Boolean = true): String {
            // When isShow is false or meters is null, the secret string is returned and no
            // distance is shown.
            return if (isShow && meters != null) {
                // Exactly 100 metres goes to the kilometre branch as 0.1; the metre branch
                // truncates, so 99.9 gives 99.
                if (meters < 100) {
                    String.format(context.getString(R.string.meter_), meters.toInt())
                } else if (meters <= 100000) {
                    String.format(
                        context.getString(R.string.kilo_meter_),
                        (meters / 1000.0).toFloat()
                    )
                } else {
                    ">100km"
                }
            } else {
                context.getString(R.string.secret)
            }
        }
    }
}

/*
 * Formats durations and epoch-millisecond times as strings, and maps a birth month and day to a
 * constellation name from a string array resource.
 */
package com.quatavio.game.yuewan.util

import android.content.Context
import com.quatavio.game.yuewan.R
import java.text.SimpleDateFormat
import java.util.Locale

object TimeUtils {
    const val PATTERN_FORMAT_1 = "yyyy.MM.dd HH:mm:ss"
    const val PATTERN_FORMAT_2 = "yyyy.MM.dd"

    var dataFormat = "yyyy-MM-dd"
        private set

    private fun timeFormat(num: Long): String {
        // Pads single digits, so 7 becomes 07, while 12 and negative numbers stay as they are.
        return if (num in 0..9) "0" + java.lang.Long.toString(num) else num.toString() + ""
    }

    fun getConstellation(context: Context, month: Int, day: Int): String? {
        val constellationArr = context.resources.getStringArray(R.array.constellation_list)
        // Each entry is the day in that month where the next sign starts, and month must be 1 to
        // 12. A day before the entry keeps index month - 1, otherwise the index is month, so 15
        // January gives 0 and 25 January gives 1.
        val dayArr: IntArray = intArrayOf(20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22)
        val constellationIndex = if (day < dayArr[month - 1]) {
            month - 1
        } else {
            month
        }
        return constellationArr.get(constellationIndex)
    }

    // 秒数转为 mm:ss，满一小时转为 HH:mm:ss
    fun secToTim(time: Long?): String {
        if (time == null) return "00:00:00"
        // Zero and negative values give 00:00, while null gives 00:00:00.
        if (time <= 0) return "00:00"
        var rest: Long = time
        var hour: Long = 0
        var minute: Long = 0
        var second: Long = rest % 60
        // 3725 seconds gives 1 hour with 125 left, then 2 minutes and 5 seconds, so the result is
        // 01:02:05; 125 seconds alone gives 02:05.
        if (rest >= 3600) {
            hour = rest / 3600
            rest %= 3600
        }
        if (rest >= 60) {
            minute = rest / 60
            second = rest % 60
        }
        return if (hour == 0L) timeFormat(minute) + ":" + timeFormat(second)
        else (timeFormat(hour) + ":" + timeFormat(minute) + ":"
                + timeFormat(second))
    }

    fun timeToString(time: Long?): String {
        val sdf = SimpleDateFormat(dataFormat)
        // A null time gives an empty string, because format expects a Date or a Number.
        if (time == null) return ""
        // time is in epoch milliseconds and is formatted with dataFormat in the default locale and
        // time zone.
        return sdf.format(time)
    }

    fun timeToString(time: Long?, pattern: String): String {
        val sdf = SimpleDateFormat(pattern, Locale.getDefault())
        if (time == null) return ""
        return sdf.format(time)
    }
}

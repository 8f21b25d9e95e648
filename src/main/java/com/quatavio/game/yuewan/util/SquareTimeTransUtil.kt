/*
 * Turns a timestamp in seconds into a relative label: just now, minutes or hours ago, yesterday,
 * the day before, a month-day time, or a not-this-year text. getTransStr measures against the
 * current time passed in. The yesterday and day-before checks measure against local midnight
 * through getSecondsTimeDifference and getCurrentDayTime. The year check measures against the
 * system clock.
 */
package com.quatavio.game.yuewan.util

import android.content.Context
import com.quatavio.game.yuewan.R
import java.text.SimpleDateFormat
import java.util.Calendar

object SquareTimeTransUtil {

    /**
     * 互秒和分钟一样的时间按最新处理
     */
    var SCENE_SQUARE = 1000
        private set

    /**
     * 互秒和分钟一样的时间按在线处理
     */
    var SCENE_HOME = SCENE_SQUARE + 1
        private set

    /**
     * 获得操作时间与当前时间的距离
     * transTime    秒
     * currentTime  毫秒
     */
    fun getTransStr(
        context: Context,
        transTime: Long,
        currentTime: Long,
        scene: Int = SCENE_SQUARE,
    ): String {

        // currentTime is in milliseconds and transTime in seconds, so only currentTime is divided;
        // for example, 5,000,000 ms and 4,700 s give 300 seconds.
        val secondsTimeDifference = currentTime / 1000 - transTime
        var string = ""

        when {
            (-100 <= secondsTimeDifference && 59 >= secondsTimeDifference) -> //-100~59秒都称为刚刚
            {
                // Gaps from -100 to 59 seconds allow a timestamp slightly ahead of the clock. They
                // show the latest label in SCENE_SQUARE and the online label in any other scene.
                string =
                    context.getString(if (scene == SCENE_SQUARE) R.string.pub_label_latest else R.string.online)
            }
            (60 <= secondsTimeDifference && 3599 >= secondsTimeDifference) -> //分钟前
            {
                string = context.getString(R.string.pub_label_minutes_before)
                // Whole minutes come from integer division, so 150 seconds gives 2.
                string = String.format(string, secondsTimeDifference / 60)
            }
            (3600 <= secondsTimeDifference && 86400 >= secondsTimeDifference) -> //小时前
            {
                string = context.getString(R.string.pub_label_hours_before)
                // The range includes 86400, so exactly one day still reads as 24 hours.
                string = String.format(string, secondsTimeDifference / 3600)
            }
            else -> {
                // Reached for gaps over one day or below -100 seconds. The branches are tried in
                // order, so the yesterday test takes priority over the later ones.
                if (isYesterday(transTime)) {//昨天 HH:mm
                    string = context.getString(
                        R.string.pub_label_last_day_before,
                        getShowTimeHHmm(transTime)
                    )
                } else if (isTheDayBeforeYesterday(transTime)) {//前天 HH:mm
                    string =
                        context.getString(R.string.pub_label_2_day_before, getShowTimeHHmm(transTime))
                } else if (isCurrentYear(transTime)) {//返回 MM月dd日 HH:mm
                    string = getShowMonthDayHourMinute(transTime)
                } else {//非今年
                    string = context.getString(R.string.pub_label_current_year_no)
                }
            }
        }


        return string
    }

    /**
     * 今日零点的时间
     */
    fun getCurrentDayTime(): Long {
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = 0 // 控制时
        calendar[Calendar.MINUTE] = 0 // 控制分
        calendar[Calendar.SECOND] = 0 // 控制秒
        return calendar.timeInMillis
    }

    /**
     * 今日零点与操作时间相差多少秒
     * transTime  秒
     */
    fun getSecondsTimeDifference(transTime: Long): Long {
        // Positive when the action happened before today's midnight; 3600 means one hour before
        // midnight.
        return getCurrentDayTime() / 1000 - transTime
    }

    /**
     * 显示几月几日几点几分
     */
    fun getShowMonthDayHourMinute(transTime: Long): String {
        val sdf = SimpleDateFormat("MM月dd日 HH:mm")
        // transTime is in seconds, so it is scaled to milliseconds; formatting uses the default
        // locale and time zone.
        return sdf.format(transTime * 1000)
    }

    /**
     * 显示几点几分
     */
    fun getShowTimeHHmm(transTime: Long): String {
        val sdf = SimpleDateFormat("HH:mm")
        return sdf.format(transTime * 1000)
    }

    /**
     * 是否是当前的年份
     * transTime  秒
     */
    fun isCurrentYear(transTime: Long): Boolean {
        val transCalender = Calendar.getInstance()
        transCalender.timeInMillis = transTime * 1000
        val currentDay = Calendar.getInstance()
        // Compares calendar years in the default time zone, so an action late on the last day of
        // last year does not count as this year.
        return transCalender[Calendar.YEAR] == currentDay[Calendar.YEAR]
    }

    /**
     * 是否是昨天发布的
     * transTime  秒
     */
    fun isYesterday(transTime: Long): Boolean {
        val secondsTimeDifference: Long = getSecondsTimeDifference(transTime)
        val ONE_DAY_SECONDS = 86400
        return secondsTimeDifference <= ONE_DAY_SECONDS
    }

    /**
     * 是否是前天发布的
     * transTime  秒
     */
    fun isTheDayBeforeYesterday(transTime: Long): Boolean {
        val secondsTimeDifference: Long = getSecondsTimeDifference(transTime)
        val ONE_DAY_SECONDS = 86400
        // True for actions between one and two days before today's midnight, such as a difference
        // of 90000 seconds.
        return secondsTimeDifference > ONE_DAY_SECONDS && secondsTimeDifference <= ONE_DAY_SECONDS * 2
    }
}

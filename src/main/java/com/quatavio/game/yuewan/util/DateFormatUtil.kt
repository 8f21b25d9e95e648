/*
 * Converts between epoch timestamps, Date objects and display strings, building a new
 * SimpleDateFormat on each call instead of sharing one. Most methods take milliseconds, but
 * TimestampTo10Year, timeToDate and timeToString take seconds and multiply by 1000 themselves.
 * genCommentDate picks a relative label from the app's string resources for recent times and hands
 * older ones to timestamp2MonthAndHour. Formatting and parsing use the default locale and time
 * zone, except where a GMT+08:00 calendar is set explicitly.
 */
package com.quatavio.game.yuewan.util

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.quatavio.game.yuewan.MoWanApp
import com.quatavio.game.yuewan.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateFormatUtil {
    companion object {
        //字符串转化为时间
        @SuppressLint("SimpleDateFormat")
        fun StringToTimestamp(time: String): Long {
            // Parses in the default time zone and returns epoch milliseconds.
            val sdf1 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            var date1: Date? = null
            try {
                date1 = sdf1.parse(time)
            } catch (e: ParseException) {
                e.printStackTrace()
                date1 = null
            }
            return date1!!.time
        }

        //秒级时间戳转化为年份
        @Throws(ParseException::class)
        fun TimestampTo10Year(date: Long): Int {
            // timeToDate builds the instant, and the year is then read in GMT+08:00, so near New
            // Year this year can differ from the one shown in the device's own zone.
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"), Locale.CHINA)
            calendar.time = DateFormatUtil.timeToDate(date)
            return calendar[Calendar.YEAR]
        }

        fun TimestampToDay(date: Long): Int {
            // Takes milliseconds; the padded day text such as "07" is parsed back to 7.
            return SimpleDateFormat("dd", Locale.getDefault()).format(Date(date)).toInt()
        }

        fun TimestampToMonth(date: Long): Int {
            return SimpleDateFormat("MM", Locale.getDefault()).format(Date(date)).toInt()
        }

        //时间戳转化字符串
        fun TimestampToString1(date: Long): String {
            // Month and day have no leading zero here, unlike the padded MM and dd in the other
            // patterns.
            return SimpleDateFormat("yyyy.M.d", Locale.getDefault()).format(Date(date))
        }

        //时间戳转化字符串
        fun TimestampToString2(date: Long): String {
            return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(date))
        }

        //时间戳转化字符串
        fun TimestampToString3(date: Long): String {
            return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(date))
        }

        fun TimestampToYear(date: Long): Int {
            return SimpleDateFormat("yyyy", Locale.getDefault()).format(Date(date)).toInt()
        }

        /**
         * Takes no timestamp and returns the current year from the default calendar.
         */
        fun TimestampToYear(): Int {
            return Calendar.getInstance().get(Calendar.YEAR)
        }

        fun formatCalendarDate(date: Long): String {
            // EEEE appends the full weekday name in the default locale.
            return SimpleDateFormat(
                "yyyy年MM月dd日 EEEE",
                Locale.getDefault()
            ).format(Date(date))
        }

        fun formatCalendarDate_(date: Long): String {
            return SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(Date(date))
        }

        fun formatFilterDate(date: Long): String {
            return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(date))
        }

        fun formatMonthDate_(date: Long): String {
            return SimpleDateFormat("MM月dd日", Locale.getDefault()).format(Date(date))
        }

        fun genCommentDate(date: Long): String {
            // A future date gives a negative elapsed time and so falls into the "now" label.
            val elapsed: Long = System.currentTimeMillis() - date
            val context: Context = MoWanApp.instance
            return when {
                elapsed < 60 * 1000L -> {
                    context.resources.getString(R.string.comment_now_tips)
                }
                // Each count is floored by integer division: 90 minutes is 5,400,000 ms, which
                // fails this one-hour check and gives 5,400,000 / 3,600,000 = 1 hour.
                elapsed < 60 * 60 * 1000L -> {
                    context.resources.getString(
                        R.string.comment_mins_tips,
                        elapsed / (60 * 1000L)
                    )
                }
                elapsed < 24 * 60 * 60 * 1000L -> {
                    context.resources.getString(
                        R.string.comment_hours_tips,
                        elapsed / (60 * 60 * 1000L)
                    )
                }
                // Under three days shows a whole day count, so 2.9 days shows 2; three days or
                // more shows month, day and time instead.
                elapsed < 3 * 24 * 60 * 60 * 1000L -> {
                    context.resources.getString(
                        R.string.comment_days_tips,
                        elapsed / (24 * 60 * 60 * 1000L)
                    )
                }
                else -> {
                    timestamp2MonthAndHour(date)
                }
            }
        }

        /**
         * Takes total seconds: 3725 gives 3725 / 3600 = 1 hour, 3725 % 3600 / 60 = 2 minutes and
         * 3725 % 60 = 5 seconds, so "01:02:05"; over 99 hours the first field just grows wider.
         */
        fun second2HourMinute(seconds: Int): String {
            val hour = String.format("%02d", seconds / 3600)
            val minute = String.format("%02d", seconds % 3600 / 60)
            val second = String.format("%02d", seconds % 60)
            return "$hour:$minute:$second"
        }

        fun stringToDate(str: String): Date {
            // Date-only parse in the default zone, so the result is that day's midnight there.
            return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(str)!!
        }

        @Throws(ParseException::class)
        fun timeToDate(time: Long?): Date {
            // Takes seconds; formatting and then parsing back with a second-precision pattern in
            // the same zone yields the same instant as a Date.
            val realTime = (time as Long) * 1000
            val format = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
            return format.parse(format.format(realTime))!!
        }

        @SuppressLint("SimpleDateFormat")
        fun timeToString(time: Long?): String {
            // A null time gives an empty string.
            if (time == null) return ""
            // Takes seconds, unlike the millisecond formatters above.
            val realTime = time * 1000
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            return sdf.format(Date(realTime))
        }

        /**
         * The year is dropped; genCommentDate uses this for times three days old or more.
         */
        fun timestamp2MonthAndHour(date: Long): String {
            return SimpleDateFormat(
                "MM-dd HH:mm",
                Locale.getDefault()
            ).format(Date(date))
        }

        fun stringToDate(strTime: String, formatType: String): Date? {
            // Empty, null or unparseable input gives null.
            if (TextUtils.isEmpty(strTime)) {
                return null
            }
            val simpleDateFormat =
                SimpleDateFormat(formatType, Locale.CHINA)
            //时区设置
            simpleDateFormat.calendar =
                Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"), Locale.CHINA)
            return try {
                simpleDateFormat.parse(strTime)
            } catch (e: ParseException) {
                e.printStackTrace()
                null
            }
        }
    }
}

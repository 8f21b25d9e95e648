/*
 * Formats a millisecond duration as a clock-style string.
 */
package com.dmcbig.mediapicker.utils;

public class TimeUtils {
    public static String secToTim(Long mm) {
        String time = "00:00";
        // Leftover milliseconds below a whole second are dropped, and zero or negative seconds
        // return "00:00".
        long uu = mm / 1000;
        if (uu <= 0) {
            return time;
        }
        long second = uu < 60 ? uu : 0;
        long minute = 0, hour = 0;
        if (uu >= 60 && uu < 60 * 60) {
            second = uu % 60;
            minute = uu / 60;
        } else if (uu >= 60 * 60) {

            second = uu % (60 * 60) % 60;
            minute = uu % (60 * 60) / 60;
            hour = uu / 60 / 60;
        }
        if (hour == 0) {
            if (minute == 0) {
                // Under a minute the leading part is a single "0", so 5000 ms gives "0:05".
                return "0:" + timeFormat(second);
            } else {
                return timeFormat(minute) + ":" + timeFormat(second);
            }
        }
        // For example, 3725000 ms is 3725 s, which gives hour 1, minute 2 and second 5, so the
        // result is "01:02:05".
        return timeFormat(hour) + ":" + timeFormat(minute) + ":" + timeFormat(second);
    }

    /**
     * Values below 10 get one leading zero, and larger values such as 100 hours keep all their
     * digits.
     */
    private static String timeFormat(Long time) {
        if (time > 9) {
            return time + "";
        } else {
            return "0" + time;
        }
    }
}

package cn.seldenor.elhcsfc.client.apublic.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Display formats for the server's times, which are seconds since the epoch.
 */
public class TimeUtil {

    private TimeUtil() {
    }

    /**
     * Seconds to "yyyy-MM-dd HH:mm".
     */
    public static String formatDate(long seconds) {
        return format(seconds, "yyyy-MM-dd HH:mm");
    }

    /**
     * Seconds to "MM月dd日 HH:mm" (trip start and latest times).
     */
    public static String formatMonthDayTime(long seconds) {
        return format(seconds, "MM月dd日 HH:mm");
    }

    /**
     * Seconds to "yyyy-MM-dd".
     */
    public static String formatYearMonthDay(long seconds) {
        return format(seconds, "yyyy-MM-dd");
    }

    /**
     * Seconds to "HH:mm".
     */
    public static String formatHourMinute(long seconds) {
        return format(seconds, "HH:mm");
    }

    /**
     * The date's time of day as "HH:mm".
     */
    public static String formatTimeOfDay(Date date) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
    }

    /**
     * Milliseconds since the epoch.
     */
    public static long dateToLong(Date date) {
        return date.getTime();
    }

    /**
     * Seconds to text in the pattern; DateTimeUtil uses it too.
     */
    static String format(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }
}

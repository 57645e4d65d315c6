package cn.seldenor.elhcsfc.client.apublic.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Conversions between the server's times (seconds since the epoch) and display text.
 */
public class DateTimeUtil {

    private DateTimeUtil() {
    }

    /**
     * "yyyy-MM-dd HH:mm" in local time to seconds since the epoch, as text; "0" if the text
     * does not parse.
     */
    public static String changeTimeSeconds(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        try {
            Date date = format.parse(time);
            return String.valueOf(date.getTime() / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * Seconds to "yyyy.MM.dd".
     */
    public static String formatDateWithoutTime(long seconds) {
        return TimeUtil.format(seconds, "yyyy.MM.dd");
    }

    /**
     * Seconds to "yyyy-MM-dd HH:mm".
     */
    public static String getDateToString(long seconds) {
        return TimeUtil.formatDate(seconds);
    }
}

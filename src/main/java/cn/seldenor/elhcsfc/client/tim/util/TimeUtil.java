/*
 * Formats second-based timestamps as Chinese date labels. Both methods turn the seconds into
 * milliseconds, then move one Calendar backwards from a cutoff near now to today's midnight,
 * yesterday's midnight and the first day of that year, using a coarser pattern at each step.
 * getTimeStr gives date-only labels, while getChatTimeStr adds the clock time.
 */
package cn.seldenor.elhcsfc.client.tim.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Module:   TimeUtil.class
 * <p>
 * Function: 转化显示时间
 *
 */

public class TimeUtil {

    private TimeUtil() {
    }

    /**
     * 显示时间 今天只显示 时间，往前推一天就显示昨天，在往前就显示 “xx 月 xx 日”，超过一年显示“xxxx年xx月xx日 ”
     *
     * @param timeStamp 秒时间戳
     */
    public static String getTimeStr(long timeStamp) {

        // Zero stands for no time and yields an empty string.
        if (timeStamp == 0) {
            return "";
        }
        Calendar inputTime = Calendar.getInstance();
        // Seconds to milliseconds, e.g. 1500000000 becomes 1500000000000.
        inputTime.setTimeInMillis(timeStamp * 1000);
        Date inputDate = inputTime.getTime();

        // 当天最后一分钟
        Calendar todayEnd = Calendar.getInstance();
        // Only hour and minute are set, so the cutoff keeps the current seconds and milliseconds.
        // Anything later than today's 23:59 is treated as future and shown as a full date.
        todayEnd.set(Calendar.HOUR_OF_DAY, 23);
        todayEnd.set(Calendar.MINUTE, 59);
        if (todayEnd.before(inputTime)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            return sdf.format(inputDate);
        } else {
            // 当天第一秒
            todayEnd.set(Calendar.HOUR_OF_DAY, 0);
            todayEnd.set(Calendar.MINUTE, 0);
            todayEnd.set(Calendar.SECOND, 0);
            todayEnd.set(Calendar.MILLISECOND, 0);
            // Strictly after today's midnight gives just the time, e.g. "09:30". An input exactly
            // at midnight fails before() and drops to the yesterday branch.
            if (todayEnd.before(inputTime)) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                return sdf.format(inputDate);
            } else {
                todayEnd.add(Calendar.DATE, -1);
                if (todayEnd.before(inputTime)) {
                    return "昨天";
                } else {
                    // The year is that of yesterday, so on the first day of a year the cutoff is
                    // the first day of the previous year.
                    todayEnd.set(Calendar.DATE, 1);
                    todayEnd.set(Calendar.MONTH, 0);
                    if (todayEnd.before(inputTime)) {
                        // Earlier this year gives month and day without leading zeros.
                        SimpleDateFormat sdf = new SimpleDateFormat("M月d日");
                        return sdf.format(inputDate);
                    } else {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                        return sdf.format(inputDate);
                    }
                }
            }
        }
    }

    /**
     * 显示聊天时间 今天只显示 时间    往前推一天就显示 “(昨天 )+ 时间” ， 再往前 显示为 “ xx 月 xx 日 + 时间”，超过一年显示 “xxxx年xx月xx日 + 时间”
     *
     * @param timeStamp 秒时间戳
     */
    public static String getChatTimeStr(long timeStamp) {

        if (timeStamp == 0) {
            return "";
        }
        Calendar inputTime = Calendar.getInstance();
        inputTime.setTimeInMillis(timeStamp * 1000);
        Date inputDate = inputTime.getTime();

        // 当前时间
        Calendar todayEnd = Calendar.getInstance();

        // Here the cutoff is the current instant itself, so anything not strictly before now gets
        // the full date.
        if (!todayEnd.after(inputTime)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            return sdf.format(inputDate);
        } else {
            // 当天第一秒
            todayEnd.set(Calendar.HOUR_OF_DAY, 0);
            todayEnd.set(Calendar.MINUTE, 0);
            todayEnd.set(Calendar.SECOND, 0);
            todayEnd.set(Calendar.MILLISECOND, 0);
            if (todayEnd.before(inputTime)) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                return sdf.format(inputDate);
            } else {
                // 昨天
                todayEnd.add(Calendar.DATE, -1);
                if (todayEnd.before(inputTime)) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    return "昨天 " + sdf.format(inputDate);
                } else {
                    todayEnd.set(Calendar.DATE, 1);
                    todayEnd.set(Calendar.MONTH, 0);
                    if (todayEnd.before(inputTime)) {
                        SimpleDateFormat sdf = new SimpleDateFormat("M月d日 HH:mm");
                        return sdf.format(inputDate);
                    } else {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                        return sdf.format(inputDate);
                    }
                }
            }
        }
    }
}

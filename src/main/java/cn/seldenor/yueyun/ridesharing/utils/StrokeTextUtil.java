package cn.seldenor.yueyun.ridesharing.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.seldenor.elhcsfc.client.apublic.utils.TimeUtil;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;

/**
 * The texts of a passenger trip that no driver has taken yet, shown by its row in the trip lists
 * (StrokeStatusPublished) and by the waiting screen (WaitAcceptOrderActivity).
 */
public class StrokeTextUtil {

    private StrokeTextUtil() {
    }

    /**
     * The start time, followed by "-" and the latest time when that is later.
     */
    public static String timeWindow(StrokeBean stroke) {
        String time = TimeUtil.formatMonthDayTime(stroke.getStart_time());
        if (stroke.getLatest_time() > stroke.getStart_time()) {
            time = time + "-" + TimeUtil.formatHourMinute(stroke.getLatest_time());
        }
        return time;
    }

    /**
     * The number of people and the carpool choice.
     */
    public static String seats(Context context, StrokeBean stroke) {
        return stroke.getSeat_num() + context.getString(R.string.person) + "·"
                + context.getString(stroke.getIs_pooling() == 1 ? R.string.car_pooling : R.string.not_car_pooling);
    }

    /**
     * The price, followed by the thank fee when there is one.
     */
    public static String price(Context context, StrokeBean stroke) {
        String price = stroke.getPrice() + context.getString(R.string.rmb_yuan);
        if (!TextUtils.isEmpty(stroke.getThank_fee())) {
            price = price + "  " + context.getString(R.string.thanks_fee) + stroke.getThank_fee() + context.getString(R.string.rmb_yuan);
        }
        return price;
    }
}

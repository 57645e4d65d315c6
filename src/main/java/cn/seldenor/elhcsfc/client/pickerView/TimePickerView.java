/*
 * Builds year, month, hour and minute wheels with fixed labelled lists, plus a day wheel whose
 * list is rebuilt from the selected year and month. Wheel indexes map to values by offset: the
 * year index plus 1900, the month index as the zero-based Calendar month, the day index plus one,
 * and hours and minutes as they are. The type only decides which wheels are visible; getTime
 * always combines all five, so setTime's values fill in the hidden ones.
 */
package cn.seldenor.elhcsfc.client.pickerView;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.pickerView.adapter.ArrayWheelAdapter;
import cn.seldenor.elhcsfc.client.pickerView.lib.WheelView;
import cn.seldenor.elhcsfc.client.pickerView.listener.OnItemSelectedListener;

/**
 * 时间选择器：按类型显示 年/月/日 或 时/分 的滚轮，确定时回调所选时间。
 * 隐藏的滚轮保持 setTime 设置的值（默认为创建时的当前时间）。
 */
public class TimePickerView extends BasePickerView implements View.OnClickListener {

    public enum Type {
        YEAR_MONTH_DAY, HOURS_MINS
    }

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private WheelView wvYear;
    private WheelView wvMonth;
    private WheelView wvDay;
    private WheelView wvHours;
    private WheelView wvMins;

    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        super(context, R.layout.pickerview_time);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        wvYear = (WheelView) findViewById(R.id.year);
        wvMonth = (WheelView) findViewById(R.id.month);
        wvDay = (WheelView) findViewById(R.id.day);
        wvHours = (WheelView) findViewById(R.id.hour);
        wvMins = (WheelView) findViewById(R.id.min);

        // 1900 to 2100 inclusive gives 201 entries, so index 0 is 1900 and the last index is 200;
        // setTime expects a year in this range.
        wvYear.setAdapter(new ArrayWheelAdapter<String>(labels(START_YEAR, END_YEAR, R.string.pickerview_year)));
        wvMonth.setAdapter(new ArrayWheelAdapter<String>(labels(1, 12, R.string.pickerview_month)));
        wvHours.setAdapter(new ArrayWheelAdapter<String>(labels(0, 23, R.string.pickerview_hours)));
        wvMins.setAdapter(new ArrayWheelAdapter<String>(labels(0, 59, R.string.pickerview_minutes)));
        // The number of days follows the chosen year and month.
        OnItemSelectedListener monthChanged = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateDays();
            }
        };
        wvYear.setOnItemSelectedListener(monthChanged);
        wvMonth.setOnItemSelectedListener(monthChanged);

        // Only visibility changes with the type; every wheel keeps its adapter and listeners.
        boolean showDate = type == Type.YEAR_MONTH_DAY;
        wvYear.setVisibility(showDate ? View.VISIBLE : View.GONE);
        wvMonth.setVisibility(showDate ? View.VISIBLE : View.GONE);
        wvDay.setVisibility(showDate ? View.VISIBLE : View.GONE);
        wvHours.setVisibility(showDate ? View.GONE : View.VISIBLE);
        wvMins.setVisibility(showDate ? View.GONE : View.VISIBLE);

        setTime(new Date());
    }

    private ArrayList<String> labels(int from, int to, int unitRes) {
        String unit = context.getString(unitRes);
        ArrayList<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            // Each label is the number with the unit string appended; from and to are both
            // included, so 0 to 59 yields 60 labels.
            list.add(i + unit);
        }
        return list;
    }

    private int daysOfSelectedMonth() {
        Calendar calendar = Calendar.getInstance();
        // clear() resets all fields first, so only the year, the month and day 1 define the date
        // whose month length is read; February of a leap year gives 29.
        calendar.clear();
        calendar.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private void updateDays() {
        int day = wvDay.getCurrentItem();
        int days = daysOfSelectedMonth();
        wvDay.setAdapter(new ArrayWheelAdapter<String>(labels(1, days, R.string.pickerview_day)));
        // Keeps the day when it still exists, else picks the last day: moving from the 31st (index
        // 30) to a 30-day month gives min(30, 29) = 29, the 30th.
        wvDay.setCurrentItem(Math.min(day, days - 1));
    }

    /**
     * 设置选中时间
     */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        wvYear.setCurrentItem(calendar.get(Calendar.YEAR) - START_YEAR);
        wvMonth.setCurrentItem(calendar.get(Calendar.MONTH));
        // Year and month are set and the day list rebuilt before the day index is set, so a 31st
        // is not clamped against a shorter month that was selected before.
        updateDays();
        wvDay.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        wvHours.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        wvMins.setCurrentItem(calendar.get(Calendar.MINUTE));
    }

    /**
     * 当前选中的时间（秒为0）
     */
    private Date getTime() {
        // A year or month wheel stopped mid-scroll has not refreshed the day list yet.
        int day = Math.min(wvDay.getCurrentItem() + 1, daysOfSelectedMonth());
        Calendar calendar = Calendar.getInstance();
        // Clearing first zeroes the milliseconds and any fields left over from the current time.
        calendar.clear();
        calendar.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), day,
                wvHours.getCurrentItem(), wvMins.getCurrentItem(), 0);
        return calendar.getTime();
    }

    /**
     * 设置是否循环滚动
     */
    public void setCyclic(boolean cyclic) {
        wvYear.setCyclic(cyclic);
        wvMonth.setCyclic(cyclic);
        wvDay.setCyclic(cyclic);
        wvHours.setCyclic(cyclic);
        wvMins.setCyclic(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    @Override
    public void onClick(View v) {
        // Cancel and confirm both dismiss; only confirm with a listener set reports a time.
        if (v.getId() == R.id.btnSubmit && timeSelectListener != null) {
            timeSelectListener.onTimeSelect(getTime());
        }
        dismiss();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}

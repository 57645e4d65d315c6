/*
 * Builds and shows a three-column day, hour and minute picker whose first slot lies a configurable
 * delay after a start time or the current time, and reports the chosen slot as a label plus epoch
 * milliseconds. Chained setters only store configuration. show() creates a fresh
 * OptionsPickerView, wires the selection callback, fills three parallel lists through initData and
 * displays the picker. On selection, the day's value, hour label and minute label are joined into
 * one string, parsed back by changeStringTimeToMillisecond and formatted by getHourAndMinute for
 * the label. StringTimeBean pairs each day's shown name with the value used in that string.
 */
package cn.seldenor.elhcsfc.client.apublic.utils;

import android.content.Context;

import cn.seldenor.elhcsfc.client.pickerView.OptionsPickerView;
import cn.seldenor.elhcsfc.client.pickerView.model.IPickerViewData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 *   时间选择器
 */
public class StringTimePickerUtil {
    private OptionsPickerView pvOptions;

    private Context context;
    /**
     * 一级数据为日期
     * 二级数据为小时
     * 三级数据为分钟
     */
    private ArrayList<StringTimeBean> options1Items = new ArrayList<>();
    /**
     * Indexed by day position, then hour position, and options3Items adds the minute position. All
     * three outer lists therefore have the same length, and each day's hour list has as many
     * entries as its list of minute lists.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    //默认30天
    private int dayCount = 30;
    //默认10分钟一个单位
    private int minuteInterval = 10;
    //默认延后30分钟选择
    private int minuteDelayed = 30;
    //是否显示今天、明天和后天
    private boolean showAbbreviation;
    //选择器标题
    private String title;
    //选择后选择器是否可以被dismiss
    public boolean isDisMiss = true;

    private OnOptionsSelectListener listener;
    /**
     * Epoch milliseconds; 0 means the current time is used as the base.
     */
    private long startTime;//携带过来的时间

    public StringTimePickerUtil(Context context) {
        this.context = context;
    }

    //设置一共展示多少天
    public StringTimePickerUtil setDayCount(int dayCount) {
        // Number of day entries built; zero or less leaves the first column empty.
        this.dayCount = dayCount;
        return this;
    }

    //传入时间单位 1、5、10、15、20、30
    public StringTimePickerUtil setTimeInterval(int minuteInterval) {
        // Any other value is ignored and the previous interval stays. Every accepted value divides
        // 60, so the rounding loop's slots cover the hour exactly.
        if (minuteInterval == 1 || minuteInterval == 5 || minuteInterval == 10 || minuteInterval == 15 || minuteInterval == 20 || minuteInterval == 30) {
            this.minuteInterval = minuteInterval;
        }
        return this;
    }

    //设置延后的时间
    public StringTimePickerUtil setDelayedTime(int minuteDelayed) {
        // Minutes added to the base time before rounding up to the interval.
        this.minuteDelayed = minuteDelayed;
        return this;
    }

    public StringTimePickerUtil setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public StringTimePickerUtil isShowAbbreviation(boolean showAbbreviation) {
        this.showAbbreviation = showAbbreviation;//true时今天、明天、后天以这三个名称来显示
        return this;
    }

    //设置title
    public StringTimePickerUtil setTitle(String title) {
        this.title = title;
        return this;
    }

    //创建选择器
    public void show() {
        pvOptions = new OptionsPickerView<>(context);
        pvOptions.setTitle(title != null ? title : "");
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (listener != null) {//拼接时间
                    // The three indices select parallel entries, so the concatenation has the form
                    // shown in the @param of changeStringTimeToMillisecond, which that method's
                    // pattern parses.
                    String stringTime = options1Items.get(options1).getValue() + options2Items.get(options1).get(option2) + options3Items.get(options1).get(option2).get(options3);
                    long millisecond = changeStringTimeToMillisecond(stringTime);//将字符串时间转化为毫秒值
                    //将options1的名称和时分拼接返回给listener
                    String content = options1Items.get(options1).getName() + " " + getHourAndMinute(millisecond);
                    listener.onOptionsSelect(content, millisecond);

                    // 设置选择器最终是否dismiss
                    pvOptions.isDisMiss = isDisMiss;
                    isDisMiss = true;
                }
            }
        });
        // Must run before setPicker, which receives the lists it fills. It clears them first, so
        // repeated show() calls rebuild the lists instead of appending to them.
        initData();
        pvOptions.setPicker(options1Items, options2Items, options3Items, true);
        pvOptions.setCyclic(false);
        pvOptions.show();
    }

    private void initData() {
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();
        Calendar instance = Calendar.getInstance();
        // Formatting in the default time zone and splitting on colons yields the local year,
        // month, day, hour and minute as separate integers.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy:MM:dd:HH:mm", Locale.CHINA);
        // For example, at 14:25 with the default 30-minute delay the delayed time is 14:55.
        Date date = new Date((startTime != 0 ? startTime : System.currentTimeMillis()) + minuteDelayed * 60 * 1000);
        String delayedDateTime = simpleDateFormat.format(date);//延后之后的时间
        LUtil.e("delayedDateTime = " + delayedDateTime);
        String[] split = delayedDateTime.split(":");
        int year = Integer.parseInt(split[0]);
        int month = Integer.parseInt(split[1]);
        int day = Integer.parseInt(split[2]);
        int hour = Integer.parseInt(split[3]);
        int minute = Integer.parseInt(split[4]);
        //日历从延后之后的日期开始逐天递增
        instance.set(year, month - 1, day);

        //计算第一个可选的分钟数
        int slotsPerHour = 60 / minuteInterval;

        // Rounds the minute up to the next interval boundary. With interval 10, minute 37 falls in
        // slot i=3, (30, 40], and becomes 40. Minute 55 falls in the last slot, becomes 60 and is
        // then turned into minute 0 of the next hour. A minute already on a boundary, such as 20,
        // stays unchanged.
        for (int i = 0; i < slotsPerHour; i++) {
            if (minute == 0) break;
            if (minute > minuteInterval * i && minute <= minuteInterval * (i + 1)) {
                minute = minuteInterval * (i + 1);//向上取整到时间单位
                if (i == slotsPerHour - 1) {
                    minute = 0;
                    hour += 1;//延时到下一小时
                    // Rolling past midnight moves the date forward one day through the Calendar,
                    // which also handles month and year ends.
                    if (hour == 24) {
                        hour = 0;
                        instance.set(Calendar.YEAR, year);
                        instance.set(Calendar.MONTH, month - 1);
                        instance.set(Calendar.DAY_OF_MONTH, day);
                        instance.add(Calendar.DAY_OF_MONTH, 1);
                        year = instance.get(Calendar.YEAR);
                        month = instance.get(Calendar.MONTH) + 1;
                        day = instance.get(Calendar.DAY_OF_MONTH);
                    }
                }
            }
        }
        // Days from today to the first day, so that the abbreviations name the real days.
        int firstDay = (int) Math.round((instance.getTimeInMillis() - System.currentTimeMillis()) / (24 * 60 * 60 * 1000d));
        for (int i = 0; i < dayCount; i++) {//一共dayCount天
            StringTimeBean stringTimeBean = new StringTimeBean();
            // Abbreviations cover only offsets 0 to 2 from today; other days, and every day when
            // showAbbreviation is false, get month and day.
            if (showAbbreviation && firstDay + i >= 0 && firstDay + i < 3) {
                if (firstDay + i == 0) {
                    stringTimeBean.setName("\u4eca\u5929");
                } else if (firstDay + i == 1) {
                    stringTimeBean.setName("\u660e\u5929");
                } else if (firstDay + i == 2) {
                    stringTimeBean.setName("\u540e\u5929");
                }
            } else {
                stringTimeBean.setName(month + "\u6708" + day + "\u65e5");
            }
            // The value must keep the shape of the parse pattern in changeStringTimeToMillisecond,
            // or a selection parses to 0.
            stringTimeBean.setValue(year + "\u5e74" + month + "\u6708" + day + "\u65e5");//返回值的时候value的值为 2017年6月21日
            options1Items.add(stringTimeBean);

            ArrayList<String> hourLabels = new ArrayList<>();
            ArrayList<ArrayList<String>> minuteLabelsByHour = new ArrayList<>();
            // Only the first day starts at the rounded hour; later days start at 0 because hour is
            // reset below.
            for (int j = hour; j < 24; j++) {//遍历小时
                hourLabels.add(Integer.toString(j).concat("\u65f6"));
                ArrayList<String> minuteLabels = new ArrayList<>();
                // The first hour starts at the rounded minute; for example, 40 with interval 10
                // yields 40 and 50.
                for (int k = minute; k < 60; k = k + minuteInterval) {//按时间单位遍历分钟
                    minuteLabels.add(Integer.toString(k).concat("\u5206"));
                }
                minuteLabelsByHour.add(minuteLabels);
                minute = 0;//之后的小时从0分开始
            }
            options2Items.add(hourLabels);
            options3Items.add(minuteLabelsByHour);
            hour = 0;//之后的日期从0时开始
            instance.add(Calendar.DAY_OF_MONTH, 1);//增加一天
            year = instance.get(Calendar.YEAR);
            month = instance.get(Calendar.MONTH) + 1;
            day = instance.get(Calendar.DAY_OF_MONTH);
        }
    }

    //设置选择监听
    public StringTimePickerUtil setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
        return this;
    }


    //选择监听回调
    public interface OnOptionsSelectListener {
        /**
         *
         * @param content  日期名称和时分，如 "5月16日 15:30"
         * @param millisecond  2017:5:16:15:30  转化为：1494919800000
         */
        void onOptionsSelect(String content, long millisecond);
    }


    /**
     * 注意：装载的object必须是实现了IPickerViewData接口的，否则需要重写它的toString方法
     * IPickerViewData
     */
    public static class StringTimeBean implements IPickerViewData {
        String name;//选择器中显示的值
        String value;//返回的值

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Returns the name, so the picker shows the name while the value only feeds the selection
         * string.
         */
        @Override
        public String getPickerViewText() {
            return this.name;
        }
    }


    /**
     * 将字符串转化为毫秒值
     *
     * @param time "2017年8月1日9时30分"
     * @return 毫秒值，解析失败时为0
     */
    public long changeStringTimeToMillisecond(String time) {
        // Single-digit month, day and hour fields still parse, because SimpleDateFormat reads
        // numbers of any width when literal text separates the fields.
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5HH\u65f6mm\u5206", Locale.CHINA);
        long millisecond = 0;
        try {
            // On a parse failure the stack trace is printed and the initial 0 is returned.
            millisecond = sdr.parse(time).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return millisecond;
    }

    //将毫秒值转化为 HH:mm
    public String getHourAndMinute(long millisecond) {
        // Formats in the default time zone, the same zone used when the picker values were built.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
        return simpleDateFormat.format(new Date(millisecond));
    }

}

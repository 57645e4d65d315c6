/*
 * Builds and publishes a passenger trip from a form whose values all live in the single
 * PublishStrokeInfoBean mInfo. The form is filled by the location fix and reverse geocode, by
 * address picks, by the time and seat pickers, by the remark window, and optionally by a trip
 * passed in the intent. requestPrice asks for a quote once both ends and the seat count are set.
 * onGetStrokePriceSuccess stores the quote and picks carpool or not, which writes the price into
 * mInfo. publish checks the form and sends mInfo, and onPublishStrokeSuccess copies it into a
 * StrokeBean for the waiting screen.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.ui.SelectAddressActivity;
import cn.seldenor.elhcsfc.client.apublic.utils.SpannableUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.TimeUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.pickerView.OptionsPickerView;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.bean.GetStrokePriceBean;
import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeInfoBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.presenter.PublishStrokePresenter;
import cn.seldenor.yueyun.ridesharing.widget.StrokeRemarkWindow;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Publishes a passenger trip: local (type 1) or across regions (type 2). The start is the current
 * position until the user picks another; the price is estimated whenever both ends and the number
 * of people are known, and the user chooses carpool or not. After publishing, the waiting screen
 * opens.
 */
public class PublishStrokeActivity extends BaseActivity<PublishStrokeActivity, PublishStrokePresenter> implements View.OnClickListener {

    /**
     * Extra keys used by both actionStart and initData.
     */
    private static final String PARAM_TYPE = "type";
    private static final String PARAM_STROKE = "stroke";

    /**
     * Distinct request codes let onActivityResult tell apart the start pick, the end pick and the
     * book-for-another result.
     */
    private static final int REQUEST_SELECT_START = 2;
    private static final int REQUEST_SELECT_END = 3;
    private static final int REQUEST_CALL_FOR_OTHER = 4;

    /** 最晚出发 = 出发时间 + 30 分钟. */
    private static final int WINDOW_SECONDS = 30 * 60;

    private TextView mTvStart;
    private TextView mTvEnd;
    private TextView mTvTime;
    private TextView mTvSeat;
    private TextView mTvRemark;
    private LinearLayout mLlPrice;
    private TextView mTvCarpool;
    private TextView mTvNotCarpool;
    private TextView mTvPublish;

    private OptionsPickerView<String> mPvTime;
    private OptionsPickerView<String> mPvSeat;
    private StrokeRemarkWindow mRemarkWindow;

    private int mType;
    /**
     * City of the last fix or reverse geocode; it is null until then, and address picking waits
     * for it.
     */
    private String mCity;
    /**
     * Set by every setStart call, including the one from the reverse geocode, so after the first
     * start no later geocode replaces it.
     */
    private boolean mStartChosen;
    private boolean mEndChosen;
    /**
     * The one request object for both the price quote and publishing; it is never replaced, only
     * filled.
     */
    private final PublishStrokeInfoBean mInfo = new PublishStrokeInfoBean();
    /**
     * Last quote; it is null until the first answer, and both changeCarpool and publish need it.
     */
    private GetStrokePriceBean.DataBean mPrice;

    /**
     * @param type   1 本地出行, 2 跨区出行
     * @param stroke a trip whose ends, time, people and remark fill the form (publishing it anew), or null
     */
    public static void actionStart(Context context, int type, StrokeBean stroke, CommonrouteBean.DataBean.RouteBean route) {
        // The stroke is read back in initData with getSerializableExtra.
        Intent intent = new Intent(context, PublishStrokeActivity.class);
        intent.putExtra(PARAM_TYPE, type);
        intent.putExtra(PARAM_STROKE, stroke);
        context.startActivity(intent);
    }

    @Override
    protected PublishStrokePresenter initPresenter() {
        return new PublishStrokePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_publish_stroke;
    }

    @Override
    protected void initView() {
        super.initView();
        mTvStart = (TextView) findViewById(R.id.tv_start_address);
        mTvEnd = (TextView) findViewById(R.id.tv_end_address);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvSeat = (TextView) findViewById(R.id.tv_seat);
        mTvRemark = (TextView) findViewById(R.id.tv_remark);
        mLlPrice = (LinearLayout) findViewById(R.id.ll_price);
        mTvCarpool = (TextView) findViewById(R.id.tv_carpool);
        mTvNotCarpool = (TextView) findViewById(R.id.tv_not_carpool);
        mTvPublish = (TextView) findViewById(R.id.tv_publish);

        mTvStart.setOnClickListener(this);
        mTvEnd.setOnClickListener(this);
        mTvTime.setOnClickListener(this);
        mTvSeat.setOnClickListener(this);
        mTvRemark.setOnClickListener(this);
        mTvCarpool.setOnClickListener(this);
        mTvNotCarpool.setOnClickListener(this);
        mTvPublish.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing type means local, and any value but 2 takes the local title.
        mType = getIntent().getIntExtra(PARAM_TYPE, 1);
        setTitle(mType == 2 ? R.string.trans_regional_travel : R.string.local_travel, "", false, 0, null);
        // Empty defaults keep showRemarkText from building on null, since new StringBuilder(null)
        // throws, and give publishing a defined remark, thank fee and toll choice.
        mInfo.setRemark("");
        mInfo.setThankFee("");
        mInfo.setTollFee(0);

        StrokeBean stroke = (StrokeBean) getIntent().getSerializableExtra(PARAM_STROKE);
        if (stroke != null) {
            // A passed trip sets both ends and marks them chosen, so the location callbacks leave
            // its start alone.
            setStart(Double.parseDouble(stroke.getOrigin_lat()), Double.parseDouble(stroke.getOrigin_lon()),
                    stroke.getOrigin_city(), stroke.getOrigin_citycode(), stroke.getOrigin_district(), stroke.getOrigin());
            setEnd(Double.parseDouble(stroke.getDestination_lat()), Double.parseDouble(stroke.getDestination_lon()),
                    stroke.getDestination_city(), stroke.getDestination_citycode(), stroke.getDestination_district(), stroke.getDestination());
            // Start times are epoch seconds; a time already past is dropped, and the user must
            // pick a new one.
            if (stroke.getStart_time() > System.currentTimeMillis() / 1000) {
                setTime(stroke.getStart_time());
            }
            setSeat(stroke.getSeat_num());
            // No price is asked for here; the location fix calls requestPrice, which then finds
            // both ends and the seat count set.
            setRemark(stroke.getRemark(), stroke.getToll_fee());
        }

        // The geocoder is prepared before location starts, because each fix leads to
        // queryLocationAsyn.
        mPresenter.initGeocoderSearch();
        mPresenter.initLocationClient();
    }

    // ---- location

    /**
     * The position fix: its city is where addresses are searched, and a reverse geocode finds the
     * place to start from.
     */
    public void onLocationChangedSuccess(double lat, double lng, String city, String cityCode, String district, String poiName) {
        mCity = city;
        // Before any start is set, the fix's city fills the origin city; once setStart has run,
        // the origin city is no longer null and this step is skipped.
        if (mInfo.getOriginCity() == null) {
            mInfo.setOriginCity(city);
            mInfo.setOriginCityCode(cityCode);
            mInfo.setOriginDistrict(district);
        }
        // Fills the destination city from the fix only when an end is chosen but came without a
        // city.
        if (mInfo.getDestinationCity() == null && mEndChosen) {
            mInfo.setDestinationCity(city);
            mInfo.setDestinationCityCode(cityCode);
            mInfo.setDestinationDistrict(district);
        }
        mPresenter.queryLocationAsyn(new LatLng(lat, lng));
        // Called on every fix; it sends nothing until both ends and the seat count are set.
        requestPrice();
    }

    /**
     * The place nearest the position becomes the start, unless the user already chose one.
     */
    public void onQueryLocationAsynSuccess(double lat, double lng, String city, String cityCode, String district, String poiTitle) {
        mCity = city;
        // Only a geocode that arrives before any start is set moves the start; later ones only
        // update mCity.
        if (!mStartChosen) {
            setStart(lat, lng, city, cityCode, district, poiTitle);
        }
    }

    // ---- form

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_start_address) {
            toSelectAddress(REQUEST_SELECT_START);
        } else if (id == R.id.tv_end_address) {
            toSelectAddress(REQUEST_SELECT_END);
        } else if (id == R.id.tv_time) {
            showTimePicker();
        } else if (id == R.id.tv_seat) {
            showSeatPicker();
        } else if (id == R.id.tv_remark) {
            showRemarkWindow();
        } else if (id == R.id.tv_carpool) {
            changeCarpool(1);
        } else if (id == R.id.tv_not_carpool) {
            changeCarpool(0);
        } else if (id == R.id.tv_publish) {
            publish();
        }
    }

    private void toSelectAddress(int requestCode) {
        // Before the first fix there is no city to search addresses in, so the user is asked to
        // wait.
        if (TextUtils.isEmpty(mCity)) {
            ToastSingleUtil.showShort(getApplicationContext(), "正在获取当前位置，请稍候...");
            return;
        }
        if (requestCode == REQUEST_SELECT_START) {
            SelectAddressActivity.actionStart(this, 1, mCity, requestCode);
        } else {
            // Across regions the destination's city is chosen first.
            SelectAddressActivity.actionStart(this, mType == 2 ? 2 : 1, mCity, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both address picks share one result path and differ only in which end they set;
        // coordinates default to 0 when missing.
        if ((requestCode == REQUEST_SELECT_START || requestCode == REQUEST_SELECT_END)
                && resultCode == SelectAddressActivity.RESULT_SELECTED && data != null) {
            double lat = data.getDoubleExtra(SelectAddressActivity.RESULT_LAT, 0);
            double lng = data.getDoubleExtra(SelectAddressActivity.RESULT_LNG, 0);
            String city = data.getStringExtra(SelectAddressActivity.RESULT_CITY);
            String cityCode = data.getStringExtra(SelectAddressActivity.RESULT_CITYCODE);
            String district = data.getStringExtra(SelectAddressActivity.RESULT_DISTRICT);
            String address = data.getStringExtra(SelectAddressActivity.RESULT_ADDRESS);
            if (requestCode == REQUEST_SELECT_START) {
                setStart(lat, lng, city, cityCode, district, address);
            } else {
                setEnd(lat, lng, city, cityCode, district, address);
            }
            requestPrice();
        } else if (requestCode == REQUEST_CALL_FOR_OTHER && resultCode == Activity.RESULT_OK && data != null) {
            // Marks the trip as booked for someone else; is_inform defaults to 0 when it is
            // absent.
            mInfo.setIsChange(1);
            mInfo.setChangeName(data.getStringExtra(CallForOtherPersonActivity.NAME));
            mInfo.setChangeMobile(data.getStringExtra(CallForOtherPersonActivity.PHONE));
            mInfo.setIs_inform(data.getIntExtra("is_inform", 0));
            // Keeps the remark window's choice in step with the booking just made.
            if (mRemarkWindow != null) {
                mRemarkWindow.setCallForOtherPersonSelected();
            }
            // The remark line is redrawn so the other person's name shows.
            showRemarkText();
        }
    }

    /**
     * The passed trip, the reverse geocode and the address picker all go through here, and this is
     * what sets mStartChosen.
     */
    private void setStart(double lat, double lng, String city, String cityCode, String district, String name) {
        mStartChosen = true;
        mInfo.setOrigin(name);
        mInfo.setOriginCity(city);
        mInfo.setOriginCityCode(cityCode);
        mInfo.setOriginDistrict(district);
        mInfo.setOriginLat(lat);
        mInfo.setOriginLon(lng);
        mTvStart.setText(name);
    }

    /**
     * Works like setStart; a destination picked without a city gets one from the next fix.
     */
    private void setEnd(double lat, double lng, String city, String cityCode, String district, String name) {
        mEndChosen = true;
        mInfo.setDestination(name);
        mInfo.setDestinationCity(city);
        mInfo.setDestinationCityCode(cityCode);
        mInfo.setDestinationDistrict(district);
        mInfo.setDestinationLat(lat);
        mInfo.setDestinationLon(lng);
        mTvEnd.setText(name);
    }

    /**
     * 出发时间: today, tomorrow or the day after, the hour and the minute (every 10 minutes).
     */
    private void showTimePicker() {
        // Built on first use and reused afterwards.
        if (mPvTime == null) {
            final ArrayList<String> days = new ArrayList<>();
            days.add("今天");
            days.add("明天");
            days.add("后天");
            ArrayList<String> hours = new ArrayList<>();
            for (int i = 0; i < 24; i++) {
                hours.add(String.format("%02d点", i));
            }
            ArrayList<String> minutes = new ArrayList<>();
            // Six entries, 00 to 50; the selected index is multiplied by 10 when it is read.
            for (int i = 0; i < 60; i += 10) {
                minutes.add(String.format("%02d分", i));
            }
            ArrayList<ArrayList<String>> hourColumn = new ArrayList<>();
            hourColumn.add(hours);
            ArrayList<ArrayList<ArrayList<String>>> minuteColumn = new ArrayList<>();
            ArrayList<ArrayList<String>> minuteLists = new ArrayList<>();
            minuteLists.add(minutes);
            minuteColumn.add(minuteLists);

            mPvTime = new OptionsPickerView<>(this);
            mPvTime.setPicker(days, hourColumn, minuteColumn, false);
            mPvTime.setCyclic(false);
            mPvTime.setTitle("出发时间");
            mPvTime.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int day, int hour, int minute) {
                    Calendar calendar = Calendar.getInstance();
                    // Example: day 1, hour 8 and minute index 3 give tomorrow at 08:30:00 local
                    // time.
                    calendar.add(Calendar.DAY_OF_YEAR, day);
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute * 10);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    long seconds = calendar.getTimeInMillis() / 1000;
                    // Only a time earlier today can fail this check, and the set time is then left
                    // as it was.
                    if (seconds < System.currentTimeMillis() / 1000) {
                        ToastSingleUtil.showShort(getApplicationContext(), "出发时间不能早于当前时间");
                        return;
                    }
                    setTime(seconds);
                }
            });
        }
        mPvTime.show();
    }

    private void setTime(long startSeconds) {
        mInfo.setStartTime(String.valueOf(startSeconds));
        // The latest departure is 1800 seconds after the start; for example, 08:30 gives 09:00,
        // shown after the month-day start time.
        mInfo.setLatestTime(String.valueOf(startSeconds + WINDOW_SECONDS));
        mTvTime.setText(TimeUtil.formatMonthDayTime(startSeconds) + "-" + TimeUtil.formatHourMinute(startSeconds + WINDOW_SECONDS));
    }

    private void showSeatPicker() {
        if (mPvSeat == null) {
            mPvSeat = new OptionsPickerView<>(this);
            mPvSeat.setPicker(mPresenter.getSeatData());
            mPvSeat.setCyclic(false);
            mPvSeat.setTitle("乘车人数");
            // The first row is selected at first.
            mPvSeat.setSelectOptions(0);
            mPvSeat.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // Row index 0 stands for one person, so the index is shifted by one before the
                    // price is asked for.
                    setSeat(options1 + 1);
                    requestPrice();
                }
            });
        }
        mPvSeat.show();
    }

    private void setSeat(int seatNum) {
        mInfo.setSeatNum(seatNum);
        // The seat count followed by the person label, for example 2 with the label.
        mTvSeat.setText(seatNum + getString(R.string.person));
    }

    /**
     * 备注: requirement tags, who pays the tolls, and booking for another person.
     */
    private void showRemarkWindow() {
        // Created once, so its tag and toll choices carry over between openings.
        if (mRemarkWindow == null) {
            mRemarkWindow = new StrokeRemarkWindow(this);
            // A new trip starts from the window's default tags; a trip published anew starts
            // from its remark.
            if (!TextUtils.isEmpty(mInfo.getRemark()) || mInfo.getIsChange() == 1) {
                // The stored remark and the booking flag are given to the presenter to build the
                // window's tag list.
                mRemarkWindow.setTags(mPresenter.getTagList(mInfo.getRemark(), mInfo.getIsChange()));
            }
            // Restores the toll choice: 0 by default, or the value from a passed trip.
            mRemarkWindow.setPaySelected(mInfo.getTollFee());
            mRemarkWindow.setOnRemarkSelectedCompleteListener(new StrokeRemarkWindow.OnRemarkSelectedCompleteListener() {
                @Override
                public void onConfirm(String tags, int flag) {
                    // The flag becomes the toll fee choice in mInfo.
                    setRemark(tags, flag);
                }

                @Override
                public void onChangePassenger() {
                    // The current name and mobile prefill the screen; its answer returns under
                    // REQUEST_CALL_FOR_OTHER.
                    CallForOtherPersonActivity.actionStart(PublishStrokeActivity.this,
                            mInfo.getChangeName(), mInfo.getChangeMobile(), REQUEST_CALL_FOR_OTHER);
                }
            });
        }
        mRemarkWindow.show();
    }

    private void setRemark(String remark, int tollFee) {
        mInfo.setRemark(remark);
        mInfo.setTollFee(tollFee);
        showRemarkText();
    }

    private void showRemarkText() {
        // Example: remark "A" with a booking for "B" shows "A," then the book-for-another label, a
        // space and "B"; with an empty remark no comma is added.
        StringBuilder text = new StringBuilder(mInfo.getRemark());
        if (mInfo.getIsChange() == 1) {
            if (text.length() > 0) {
                text.append(",");
            }
            text.append(getString(R.string.call_for_other_person)).append(" ").append(mInfo.getChangeName());
        }
        mTvRemark.setText(text);
    }

    // ---- price and publishing

    /** Asks the price once both ends and the number of people are known. */
    private void requestPrice() {
        // The city codes come from the location fix or the chosen addresses; without both of them
        // no quote is asked for.
        if (mStartChosen && mEndChosen && mInfo.getSeatNum() > 0
                && mInfo.getOriginCityCode() != null && mInfo.getDestinationCityCode() != null) {
            mPresenter.getStrokePrice(mInfo);
        }
    }

    public void onGetStrokePriceSuccess(GetStrokePriceBean.DataBean data) {
        mPrice = data;
        mLlPrice.setVisibility(View.VISIBLE);
        // Each button shows its label, a line break and the price with the yuan label, with the
        // price part sized 26.
        String carpool = getString(R.string.car_pooling) + "\n" + data.getPinzuo_price() + getString(R.string.rmb_yuan);
        mTvCarpool.setText(SpannableUtil.changePartText(this, SpannableUtil.TYPE_SIZE, 26, carpool, data.getPinzuo_price()));
        String notCarpool = getString(R.string.not_car_pooling) + "\n" + data.getPrice() + getString(R.string.rmb_yuan);
        mTvNotCarpool.setText(SpannableUtil.changePartText(this, SpannableUtil.TYPE_SIZE, 26, notCarpool, data.getPrice()));
        // Carpool is chosen on the first quote; later quotes keep the user's last choice, so
        // mInfo's price follows the new quote.
        changeCarpool(mInfo.getPrice() == null || mInfo.getIsPooling() == 1 ? 1 : 0);
    }

    private void changeCarpool(int carpool) {
        // Taps before the first quote do nothing, since there is no price to write into mInfo.
        if (mPrice == null) {
            return;
        }
        mInfo.setIsPooling(carpool);
        // The price sent on publishing is the quote for the chosen mode.
        mInfo.setPrice(carpool == 1 ? mPrice.getPinzuo_price() : mPrice.getPrice());
        mTvCarpool.setSelected(carpool == 1);
        mTvNotCarpool.setSelected(carpool == 0);
    }

    private void publish() {
        // Checks run in form order, and only the first failing one is shown.
        if (!mStartChosen || TextUtils.isEmpty(mInfo.getOriginCityCode())) {
            ToastSingleUtil.showShort(getApplicationContext(), "请选择出发地");
        } else if (!mEndChosen || TextUtils.isEmpty(mInfo.getDestinationCityCode())) {
            ToastSingleUtil.showShort(getApplicationContext(), "请选择目的地");
        } else if (TextUtils.isEmpty(mInfo.getStartTime())) {
            ToastSingleUtil.showShort(getApplicationContext(), "请选择出发时间");
        } else if (Long.parseLong(mInfo.getStartTime()) < System.currentTimeMillis() / 1000) {
            ToastSingleUtil.showShort(getApplicationContext(), "出发时间不能早于当前时间");
        } else if (mInfo.getSeatNum() <= 0) {
            ToastSingleUtil.showShort(getApplicationContext(), "请选择乘车人数");
        } else if (mPrice == null) {
            ToastSingleUtil.showShort(getApplicationContext(), "请等待价格计算完成");
        } else {
            // The loader shows while the request runs; onPublishStrokeSuccess handles the answer.
            showLoading();
            mPresenter.publishStroke(mInfo);
        }
    }

    /**
     * The trip is published: the waiting screen opens with it.
     */
    public void onPublishStrokeSuccess(int strokeId) {
        StrokeBean stroke = new StrokeBean();
        stroke.setStroke_id(strokeId);
        // A passenger trip (is_driver 0), with is_start 0.
        stroke.setIs_driver(0);
        stroke.setIs_start(0);
        // The times are epoch seconds, stored as strings in mInfo and as ints in the bean.
        stroke.setStart_time(Integer.parseInt(mInfo.getStartTime()));
        stroke.setLatest_time(Integer.parseInt(mInfo.getLatestTime()));
        stroke.setOrigin(mInfo.getOrigin());
        stroke.setOrigin_city(mInfo.getOriginCity());
        stroke.setOrigin_citycode(mInfo.getOriginCityCode());
        stroke.setOrigin_district(mInfo.getOriginDistrict());
        stroke.setOrigin_lat(String.valueOf(mInfo.getOriginLat()));
        stroke.setOrigin_lon(String.valueOf(mInfo.getOriginLon()));
        stroke.setDestination(mInfo.getDestination());
        stroke.setDestination_city(mInfo.getDestinationCity());
        stroke.setDestination_citycode(mInfo.getDestinationCityCode());
        stroke.setDestination_district(mInfo.getDestinationDistrict());
        stroke.setDestination_lat(String.valueOf(mInfo.getDestinationLat()));
        stroke.setDestination_lon(String.valueOf(mInfo.getDestinationLon()));
        stroke.setSeat_num(mInfo.getSeatNum());
        stroke.setIs_pooling(mInfo.getIsPooling());
        stroke.setPrice(mInfo.getPrice());
        stroke.setThank_fee(mInfo.getThankFee());
        stroke.setRemark(mInfo.getRemark());
        stroke.setToll_fee(mInfo.getTollFee());
        stroke.setIs_change(mInfo.getIsChange());
        stroke.setIs_transregional(mInfo.getIsTransregional());
        WaitAcceptOrderActivity.actionStart(this, stroke);
        // The form closes, so going back from the waiting screen does not return to it.
        finish();
    }
}

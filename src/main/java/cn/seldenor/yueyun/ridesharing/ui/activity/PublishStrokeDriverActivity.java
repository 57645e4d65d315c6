/*
 * Collects a driver's trip offer on a map screen and hands it to the presenter for publishing. A
 * start point can come from three places: the first location fix, the address under the map centre
 * after a drag, or the address search result. Each of these goes through setStart into the shared
 * mStrokeInfo, while the destination goes through setEnd. The date, time and seat pickers fill the
 * remaining fields, and publish checks everything in a fixed order before calling publishStroke,
 * whose success callback closes the screen. The mSkipCameraQuery flag ties moveStartMarker to the
 * camera listener, so camera moves made in code do not start a new address lookup.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.ui.SelectAddressActivity;
import cn.seldenor.elhcsfc.client.apublic.utils.TimeUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.apublic.widget.HeadLayout;
import cn.seldenor.elhcsfc.client.pickerView.OptionsPickerView;
import cn.seldenor.elhcsfc.client.pickerView.TimePickerView;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeInfoBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.presenter.PublishStrokeDriverPresenter;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 车主发布行程, within the city (type 1) or across cities (type 2). The start is the driver's
 * position at first, then the place at the map's centre (drag the map) or a place picked from the
 * address search; the destination, the start time, the free seats and the price per seat are
 * chosen below the map. The trip is checked, then published; status 21 means the driver has no
 * certified car. On success the screen closes and the driver home lists the trip.
 */
public class PublishStrokeDriverActivity extends BaseActivity<PublishStrokeDriverActivity, PublishStrokeDriverPresenter> implements View.OnClickListener {

    /**
     * Intent extra key read back in initData; a missing value falls back to TYPE_LOCAL.
     */
    private static final String PARAM_TYPE = "type";
    private static final int TYPE_LOCAL = 1;
    private static final int TYPE_CROSS_CITY = 2;
    /**
     * Request codes for the address search; onActivityResult uses them to decide whether a result
     * sets the start or the destination.
     */
    private static final int REQUEST_SELECT_START = 1;
    private static final int REQUEST_SELECT_END = 2;

    private HeadLayout mHlHead;
    private MapView mMapView;
    private AMap aMap;
    private Marker mStartMarker;
    private TextView mTvStartAddress;
    private TextView mTvEndAddress;
    private TextView mTvStartTime;
    private TextView mTvSeat;
    private EditText mEtPrice;
    private EditText mEtRemark;
    private TextView mTvPublish;

    private TimePickerView mDatePicker;
    private TimePickerView mTimePicker;
    private OptionsPickerView<String> mSeatPicker;
    private ArrayList<String> mSeatData;

    private int mType;
    /** True while a camera move made by this screen (not a drag) is under way. */
    private boolean mSkipCameraQuery;
    /**
     * Each is set once a start or destination has been stored and is never cleared; publish and
     * toSelectAddress rely on these flags instead of checking the bean's fields.
     */
    private boolean mHasStart;
    private boolean mHasEnd;
    /**
     * The one bean that setStart, setEnd, setSeats and publish all write into and that publish
     * finally hands to publishStroke, so each of its fields holds the latest choice of its kind.
     */
    private final PublishStrokeInfoBean mStrokeInfo = new PublishStrokeInfoBean();
    /**
     * Day chosen in the date picker; the time picker keeps its year, month and day and replaces
     * only the hour and minute.
     */
    private Date mStartDate;
    /** Start time in seconds; 0 until chosen. */
    private long mStartTime;

    /**
     * @param type   1 within the city, 2 across cities
     * @param stroke unused: the form always starts empty (callers pass null)
     */
    public static void actionStart(Context context, int type, StrokeBean stroke) {
        Intent intent = new Intent(context, PublishStrokeDriverActivity.class);
        intent.putExtra(PARAM_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected PublishStrokeDriverPresenter initPresenter() {
        return new PublishStrokeDriverPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_publish_stroke_driver;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map view needs the activity's lifecycle forwarded to it; this call and those in
        // onResume, onPause, onDestroy and onSaveInstanceState do that, and mMapView has to be set
        // by this point.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        mHlHead = (HeadLayout) findViewById(R.id.hl_head);
        mMapView = (MapView) findViewById(R.id.map);
        mTvStartAddress = (TextView) findViewById(R.id.tv_start_address);
        mTvEndAddress = (TextView) findViewById(R.id.tv_end_address);
        mTvStartTime = (TextView) findViewById(R.id.tv_start_time);
        mTvSeat = (TextView) findViewById(R.id.tv_seat);
        mEtPrice = (EditText) findViewById(R.id.et_price);
        mEtRemark = (EditText) findViewById(R.id.et_remark);
        mTvPublish = (TextView) findViewById(R.id.tv_publish);
        mTvStartAddress.setOnClickListener(this);
        mTvEndAddress.setOnClickListener(this);
        mTvStartTime.setOnClickListener(this);
        mTvSeat.setOnClickListener(this);
        mTvPublish.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        mType = getIntent().getIntExtra(PARAM_TYPE, TYPE_LOCAL);
        // Any type other than 2 gets the local title.
        mHlHead.setTitle(getString(mType == TYPE_CROSS_CITY ? R.string.ride_publish_cross_title : R.string.ride_publish_local_title));
        aMap = mMapView.getMap();
        aMap.getUiSettings().setLogoBottomMargin(-50);
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // While the camera moves, the start marker follows the map centre, so after a drag
                // it sits where the new start will be looked up; the marker is null until the
                // first moveStartMarker, so nothing follows before then.
                if (mStartMarker != null) {
                    mStartMarker.setPosition(cameraPosition.target);
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // A drag of the map picks the place at its centre as the start.
                if (mSkipCameraQuery) {
                    // Clearing the flag here means only the one camera move started by
                    // moveStartMarker is skipped, and the next drag queries again.
                    mSkipCameraQuery = false;
                } else {
                    mPresenter.queryLocationAsyn(cameraPosition.target);
                }
            }
        });
        mPresenter.initGeocoderSearch();
        // The seat list is fetched once here and reused by showSeatPicker when it first builds the
        // picker.
        mSeatData = mPresenter.getSeatData();
        mPresenter.initLocationClient();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * The driver's position: the start, unless one was chosen meanwhile.
     */
    public void onLocationChangedSuccess(double lat, double lng, String city, String cityCode, String district, String poiName) {
        // Once a start exists, whether from an earlier fix, a drag or the search, later location
        // fixes leave both it and the map alone.
        if (!mHasStart) {
            setStart(lat, lng, city, cityCode, district, poiName);
            moveStartMarker(lat, lng);
        }
    }

    /**
     * The place at the map's centre after a drag: the new start.
     */
    public void onQueryLocationAsynSuccess(double lat, double lng, String city, String cityCode, String district, String poiTitle) {
        // No moveStartMarker here: the camera already sits on this point after the drag, and the
        // marker followed it in onCameraChange.
        setStart(lat, lng, city, cityCode, district, poiTitle);
    }

    public void onPublishStrokeSuccess(int strokeId) {
        ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.ride_publish_success));
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_start_address) {
            toSelectAddress(REQUEST_SELECT_START);
        } else if (id == R.id.tv_end_address) {
            toSelectAddress(REQUEST_SELECT_END);
        } else if (id == R.id.tv_start_time) {
            hideInput();
            showDatePicker();
        } else if (id == R.id.tv_seat) {
            hideInput();
            showSeatPicker();
        } else if (id == R.id.tv_publish) {
            hideInput();
            publish();
        }
    }

    /**
     * The checks, in order: start, destination, the cities against the trip type, the start time,
     * the seats, the price.
     */
    private void publish() {
        // The price text is read before the checks but parsed only after isPositive has accepted
        // it, so the parseDouble further down cannot throw.
        String price = mEtPrice.getText().toString().trim();
        if (!mHasStart) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.ride_publish_no_start));
        } else if (!mHasEnd) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.ride_publish_no_end));
        } else if (mType == TYPE_LOCAL && !sameCity()) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.ride_publish_local_other_city));
        } else if (mType == TYPE_CROSS_CITY && sameCity()) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.ride_publish_cross_same_city));
        } else if (mStartTime == 0) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.ride_publish_no_time));
        } else if (mStartTime < System.currentTimeMillis() / 1000) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.ride_publish_time_passed));
        } else if (mStrokeInfo.getSeatNum() == 0) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.ride_publish_no_seat));
        } else if (!isPositive(price)) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.ride_publish_no_price));
        } else {
            mStrokeInfo.setStartTime(String.valueOf(mStartTime));
            // The price is normalised to two decimals, so an entry of 12.5 is sent as 12.50 and 8
            // as 8.00.
            mStrokeInfo.setPrice(String.format("%.2f", Double.parseDouble(price)));
            mStrokeInfo.setRemark(mEtRemark.getText().toString().trim());
            showLoading();
            mPresenter.publishStroke(mStrokeInfo);
        }
    }

    private boolean sameCity() {
        // TextUtils.equals also counts two null codes as equal, so a missing code on both ends
        // passes as the same city.
        return TextUtils.equals(mStrokeInfo.getOriginCityCode(), mStrokeInfo.getDestinationCityCode());
    }

    private static boolean isPositive(String number) {
        try {
            // Empty or non-numeric text throws NumberFormatException and gives false, as do 0,
            // negatives and NaN; "0.01" passes.
            return Double.parseDouble(number) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void toSelectAddress(int requestCode) {
        // The destination search is refused until a start exists, because the city it opens with
        // is taken from the start.
        if (requestCode == REQUEST_SELECT_END && !mHasStart) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.ride_publish_locating));
            return;
        }
        // For the destination, the search opens in the destination city once one was chosen, and
        // otherwise in the start city; for the start it always uses the start city.
        String city = requestCode == REQUEST_SELECT_END && mHasEnd ? mStrokeInfo.getDestinationCity() : mStrokeInfo.getOriginCity();
        SelectAddressActivity.actionStart(this, 2, city, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search or a result without data leaves start and destination unchanged.
        if (resultCode != SelectAddressActivity.RESULT_SELECTED || data == null) {
            return;
        }
        // Missing coordinates read as 0.
        double lat = data.getDoubleExtra(SelectAddressActivity.RESULT_LAT, 0);
        double lng = data.getDoubleExtra(SelectAddressActivity.RESULT_LNG, 0);
        String city = data.getStringExtra(SelectAddressActivity.RESULT_CITY);
        String cityCode = data.getStringExtra(SelectAddressActivity.RESULT_CITYCODE);
        String district = data.getStringExtra(SelectAddressActivity.RESULT_DISTRICT);
        String address = data.getStringExtra(SelectAddressActivity.RESULT_ADDRESS);
        if (requestCode == REQUEST_SELECT_START) {
            setStart(lat, lng, city, cityCode, district, address);
            // Unlike a drag result, a searched start moves the map and the marker; the camera
            // query is skipped so the searched name is not replaced by a lookup of the same point.
            moveStartMarker(lat, lng);
        } else if (requestCode == REQUEST_SELECT_END) {
            setEnd(lat, lng, city, cityCode, district, address);
        }
    }

    private void setStart(double lat, double lng, String city, String cityCode, String district, String name) {
        // Each call overwrites all origin fields together, so name, city, code and coordinates
        // always describe the same place.
        mHasStart = true;
        mStrokeInfo.setOrigin(name);
        mStrokeInfo.setOriginCity(city);
        mStrokeInfo.setOriginCityCode(cityCode);
        mStrokeInfo.setOriginDistrict(district);
        mStrokeInfo.setOriginLat(lat);
        mStrokeInfo.setOriginLon(lng);
        // The label is the city and the name joined by " · ".
        mTvStartAddress.setText(city + " · " + name);
    }

    private void setEnd(double lat, double lng, String city, String cityCode, String district, String name) {
        mHasEnd = true;
        mStrokeInfo.setDestination(name);
        mStrokeInfo.setDestinationCity(city);
        mStrokeInfo.setDestinationCityCode(cityCode);
        mStrokeInfo.setDestinationDistrict(district);
        mStrokeInfo.setDestinationLat(lat);
        mStrokeInfo.setDestinationLon(lng);
        mTvEndAddress.setText(city + " · " + name);
    }

    private void setSeats(int seats) {
        mStrokeInfo.setSeatNum(seats);
        // The label is the count followed by the seat string, for example 3 followed by that text.
        mTvSeat.setText(seats + getString(R.string.seat));
    }

    /**
     * Centres the map on the start (without asking for the place there again) and puts the start
     * marker on it.
     */
    private void moveStartMarker(double lat, double lng) {
        LatLng latLng = new LatLng(lat, lng);
        // The marker is created on the first call and only moved afterwards, so at most one start
        // marker exists.
        if (mStartMarker == null) {
            mStartMarker = aMap.addMarker(new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.route_staring_point)));
        } else {
            mStartMarker.setPosition(latLng);
        }
        // Set before moveCamera so that onCameraChangeFinish for this move clears the flag instead
        // of querying the address.
        mSkipCameraQuery = true;
        // Zooms to three levels below the map's maximum, for example 16 when the maximum is 19.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, aMap.getMaxZoomLevel() - 3));
    }

    /**
     * The day first, then the time of day; both make the start time.
     */
    private void showDatePicker() {
        // The date picker is built once and reused; only the date it shows changes each time it
        // opens.
        if (mDatePicker == null) {
            mDatePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
            mDatePicker.setCyclic(false);
            mDatePicker.setCancelable(true);
            mDatePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    mStartDate = date;
                    showTimePicker();
                }
            });
        }
        // It opens on the day chosen last, otherwise on today.
        mDatePicker.setTime(mStartDate != null ? mStartDate : new Date());
        mDatePicker.show();
    }

    private void showTimePicker() {
        if (mTimePicker == null) {
            mTimePicker = new TimePickerView(this, TimePickerView.Type.HOURS_MINS);
            mTimePicker.setCyclic(false);
            mTimePicker.setCancelable(true);
            mTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date time) {
                    Calendar day = Calendar.getInstance();
                    // mStartDate is always set here, because this picker is only shown from the
                    // date picker's selection callback.
                    day.setTime(mStartDate);
                    Calendar clock = Calendar.getInstance();
                    clock.setTime(time);
                    day.set(Calendar.HOUR_OF_DAY, clock.get(Calendar.HOUR_OF_DAY));
                    day.set(Calendar.MINUTE, clock.get(Calendar.MINUTE));
                    day.set(Calendar.SECOND, 0);
                    day.set(Calendar.MILLISECOND, 0);
                    // Picking 14:05 gives the chosen day at 14:05:00, stored as epoch seconds to
                    // match the check in publish.
                    mStartTime = day.getTimeInMillis() / 1000;
                    mTvStartTime.setText(TimeUtil.formatMonthDayTime(mStartTime));
                }
            });
        }
        // Each opening proposes a time half an hour from now, whatever was picked before.
        mTimePicker.setTime(new Date(System.currentTimeMillis() + 30 * 60 * 1000L));
        mTimePicker.show();
    }

    private void showSeatPicker() {
        // Built on first use from mSeatData, starting on the first row.
        if (mSeatPicker == null) {
            mSeatPicker = new OptionsPickerView<>(this);
            mSeatPicker.setPicker(mSeatData);
            mSeatPicker.setCyclic(false);
            mSeatPicker.setTitle(getString(R.string.ride_publish_pick_seat));
            mSeatPicker.setSelectOptions(0);
            mSeatPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // Row i stands for i + 1 seats.
                    setSeats(options1 + 1);
                }
            });
        }
        mSeatPicker.show();
    }
}

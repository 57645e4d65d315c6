/*
 * Screen for adding a common route or editing one passed in as routeBean: the user picks start and
 * end addresses, a time of day and a required remark, then commits through
 * AddCommonRoutePresenter. A map shows a marker at the screen centre; each pan after the first
 * makes it bounce and look up its point, and public callbacks receive located and geocoded
 * results. Two coordinate sets are kept: origin and destination fields from the current location
 * and selections, and edited fields seeded from routeBean, which are the ones committed when
 * editing.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.ui.SelectAddressActivity;
import cn.seldenor.elhcsfc.client.apublic.utils.DateTimeUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.DensityUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.TimeUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.apublic.widget.HeadLayout;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.presenter.AddCommonRoutePresenter;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import cn.seldenor.elhcsfc.client.pickerView.TimePickerView;

import java.util.Date;

public class AddCommonRouteAty extends BaseActivity<AddCommonRouteAty, AddCommonRoutePresenter> implements View.OnClickListener {
    HeadLayout mHlhead;
    TextView tvStartAddress;
    TextView tvEndAddress;
    TextView tvTime;
    EditText tvRemark;
    ImageView routeReversing;
    TextView addRouteCommit;

    private AMap aMap;
    /**
     * Request codes for the address picker; onActivityResult uses them to tell start results from
     * end results.
     */
    private static int REQUEST_SELECT_START = 0x02;
    private static int REQUEST_SELECT_END = 0x03;
    private MarkerAnimInterpolator mMarkerAnimInterpolator;
    private Marker mLocationMarker;
    private boolean isFirstCameraChange = true;
    //要传递的参数
    String originName;
    String originCity;
    String originCityCode;
    String origindistrict;
    double originlocationLat;
    double originlocationLng;

    String destinationName;
    String destinationCity;
    String destinationCityCode;
    String destinationdistrict;
    double destinationlocationLat;
    double destinationlocationLng;
    MapView mMapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMapView = (MapView) findViewById(R.id.map);
        // The AMap MapView needs onCreate with the saved state before its map is used; resume,
        // pause and destroy are forwarded further down.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        // is_driver comes from shared preferences with a default of 0; a null routeBean means add
        // mode, otherwise edit mode.
        is_driver = (int) SPUtils.get(this, "is_driver", 0);
        routeBean = (CommonrouteBean.DataBean.RouteBean) getIntent().getSerializableExtra("routeBean");
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.getUiSettings().setLogoBottomMargin(-50);//隐藏logo
        //初始化定位与地理编码
        mPresenter.initLocationClient();
        mPresenter.initGeocoderSearch();
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (isFirstCameraChange) { //首次点击进入不跳动标注点
                    isFirstCameraChange = false;
                } else if (mLocationMarker != null) {
                    markerJumpAndGetLocation();
                }
            }
        });
        // In edit mode the views and the edited coordinates start from the bean; its coordinates
        // are strings and must hold numeric text for Double.parseDouble. starttime also starts
        // from the bean, so an unchanged time is resent as is.
        if (routeBean != null) {
            mHlhead.setTitle("修改常用路线");
            tvStartAddress.setText(routeBean.getOrigin());
            tvEndAddress.setText(routeBean.getDestination());
            tvTime.setText(TimeUtil.formatHourMinute(routeBean.getStart_time()));
            starttime = routeBean.getStart_time();
            tvRemark.setText(routeBean.getLabel());
            editedOriginName = routeBean.getOrigin();
            editedOriginLat = Double.parseDouble(routeBean.getOrigin_lat());
            editedOriginLng = Double.parseDouble(routeBean.getOrigin_lon());
            editedDestinationName = routeBean.getDestination();
            editedDestinationLat = Double.parseDouble(routeBean.getDestination_lat());
            editedDestinationLng = Double.parseDouble(routeBean.getDestination_lon());
        } else {
            mHlhead.setTitle("添加常用路线");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mMapView = (MapView) findViewById(R.id.map);
        mHlhead = (HeadLayout) findViewById(R.id.hl_head);
        tvStartAddress = (TextView) findViewById(R.id.tv_start_address);
        tvEndAddress = (TextView) findViewById(R.id.tv_end_address);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvRemark = (EditText) findViewById(R.id.tv_remark);
        routeReversing = (ImageView) findViewById(R.id.route_reversing);
        addRouteCommit = (TextView) findViewById(R.id.add_route_commit);

        tvStartAddress.setOnClickListener(this);
        tvEndAddress.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        routeReversing.setOnClickListener(this);
        addRouteCommit.setOnClickListener(this);
        tvRemark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Whenever the remark field loses focus it requests focus again, so it keeps
                // focus.
                if (!hasFocus) {
                    tvRemark.setFocusable(true);
                    tvRemark.setFocusableInTouchMode(true);
                    tvRemark.requestFocus();
                }
            }
        });

    }


    @Override
    protected AddCommonRoutePresenter initPresenter() {
        return new AddCommonRoutePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_common_route;
    }

    /**
     * Closes the screen once a commit succeeds; nothing else is refreshed.
     */
    public void onGetAddrouteSuccess() {
        finish();
    }

    /**
     * Unlike onLocationChangedSuccess, this also overwrites the edited origin and does not move
     * the map, so in edit mode the committed start changes.
     */
    public void onQueryLocationAsynSuccess(double locationLat, double locationLng, String city, String cityCode, String district, String poiName) {
        setOriginInfo(locationLat, locationLng, city, cityCode, district, poiName);
        changeLocationAddress(city, poiName);
        editedOriginName = poiName;
        editedOriginLat = locationLat;
        editedOriginLng = locationLng;
    }

    /**
     * Recentres the map and marker and sets the origin fields, but leaves the edited origin alone,
     * so in edit mode the saved start stays until another origin is chosen.
     */
    public void onLocationChangedSuccess(double locationLat, double locationLng, String city, String cityCode, String district, String poiName) {
        updateLocation(locationLat, locationLng);
        setOriginInfo(locationLat, locationLng, city, cityCode, district, poiName);
        changeLocationAddress(city, poiName);
    }

    /**
     * 移动位置
     *
     * @param locationLat
     * @param locationLng
     */
    private void updateLocation(double locationLat, double locationLng) {
        LatLng latLng = new LatLng(locationLat, locationLng);
        // Zooms to two levels below the map's maximum, e.g. 18 when the maximum is 20.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, aMap.getMaxZoomLevel() - 2));
        aMap.clear();//清除所有的覆盖物,不然就重复了、
        mLocationMarker = null;
        if (mLocationMarker == null) {
            mLocationMarker = aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.starting_address))));
            // The new marker is placed at the screen pixel of the camera target, so it sits at the
            // map centre while the map moves under it.
            Point screenPosition = aMap.getProjection().toScreenLocation(aMap.getCameraPosition().target);
            mLocationMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
        }
    }

    /**
     * 位置变换后更新本地地址
     *
     * @param city
     * @param poiName
     */
    public void changeLocationAddress(String city, String poiName) {
        tvStartAddress.setText(city + " · " + poiName);
    }

    /**
     * 更新目的地地址
     *
     * @param city
     * @param poiName
     */
    public void changeDestinationAddress(String city, String poiName) {
        tvEndAddress.setText(city + " · " + poiName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mMapView.onDestroy();
    }

    /**
     * Stores only the origin fields used by add-mode commits and the picker's city; the edited
     * origin is set separately by each caller that should change it.
     */
    private void setOriginInfo(double locationLat, double locationLng, String city, String cityCode, String district, String poiName) {
        this.originName = poiName;
        this.originCity = city;
        this.originCityCode = cityCode;
        this.origindistrict = district;
        this.originlocationLat = locationLat;
        this.originlocationLng = locationLng;
    }

    /**
     * Unlike setOriginInfo, this also updates the edited destination, so a chosen destination is
     * committed in both add and edit modes.
     */
    private void setDestinationInfo(double locationLat, double locationLng, String city, String cityCode, String district, String poiName) {
        this.destinationName = poiName;
        this.destinationCity = city;
        this.destinationCityCode = cityCode;
        this.destinationdistrict = district;
        this.destinationlocationLat = locationLat;
        this.destinationlocationLng = locationLng;

        this.editedDestinationName = poiName;
        this.destinationCity = city;
        this.editedDestinationLat = locationLat;
        this.editedDestinationLng = locationLng;
    }

    /**
     * 标注点跳动并重新获取位置
     */
    private void markerJumpAndGetLocation() {
        // The target is 50 dp above the marker on screen; with the interpolator below the marker
        // rises and comes back within 500 ms, and the lookup uses the position read before the
        // animation.
        LatLng markerLatLng = mLocationMarker.getPosition();
        Point point = aMap.getProjection().toScreenLocation(markerLatLng);
        point.y -= DensityUtils.dpTopx(getApplicationContext(), 50);
        Animation animation = new TranslateAnimation(aMap.getProjection().fromScreenLocation(point));
        if (mMarkerAnimInterpolator == null) {
            mMarkerAnimInterpolator = new MarkerAnimInterpolator();
        }
        animation.setInterpolator(mMarkerAnimInterpolator);
        animation.setDuration(500L);
        mLocationMarker.setAnimation(animation);
        mLocationMarker.startAnimation();
        //不要忘记的查询位置
        mPresenter.queryLocationAsyn(markerLatLng);
    }

    /**
     * Turns elapsed fraction into a fraction of the way to the target that climbs from 0 to 0.5
     * and falls back to 0, so the marker rises at most half of the 50 dp and lands where it began.
     * Examples: 0.25 gives 0.5 - 2 * 0.0625 = 0.375, 0.5 gives 0.5, 0.75 gives 0.5 - sqrt(0.25 *
     * 0.75), about 0.067, and 1 gives 0.
     */
    private static class MarkerAnimInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            float result;
            if (input <= 0.5) {
                result = (float) (0.5 - 2 * (0.5 - input) * (0.5 - input));
            } else {
                result = (float) (0.5 - Math.sqrt((input - 0.5f) * (1.5f - input)));
            }
            return result;
        }
    }


    @Override  //出发地目的地点击事件定义接受请求请求码
    public void onClick(View view) {
        if (view.getId() == R.id.tv_start_address) {
            toSelectAddress(REQUEST_SELECT_START);
        } else if (view.getId() == R.id.tv_end_address) {
            toSelectAddress(REQUEST_SELECT_END);
        } else if (view.getId() == R.id.tv_time) {
            showDatePicker();
        } else if (view.getId() == R.id.route_reversing) {
        } else if (view.getId() == R.id.add_route_commit) {
            // The remark is the only field checked; in add mode an unset origin, destination or
            // time goes out as null or 0, and the id passed is -1, while edit mode passes the
            // bean's id.
            if (TextUtils.isEmpty(tvRemark.getText().toString())) {
                ToastSingleUtil.showShort(getBaseContext(), "请输入常用路线备注");
            } else {
                showLoading();
                if (routeBean != null) {
                    mPresenter.getAddRouteCommit(editedOriginLat, editedOriginLng, editedOriginName, editedDestinationLat, editedDestinationLng, editedDestinationName, starttime, tvRemark.getText().toString(), is_driver, routeBean.getId());

                } else {

                    mPresenter.getAddRouteCommit(originlocationLat, originlocationLng, originName, destinationlocationLat, destinationlocationLng, destinationName, starttime, tvRemark.getText().toString(), is_driver, -1);
                }

            }
        }


    }

    /**
     * Created on first use and then reused, so the select listener is registered once.
     */
    private TimePickerView mTimePickerWindow;
    long starttime;

    /**
     * 选择时间的控件
     */
    private void showDatePicker() {
        if (mTimePickerWindow == null) {
            mTimePickerWindow = new TimePickerView(this, TimePickerView.Type.HOURS_MINS);
            //监听确定选择按钮
            mTimePickerWindow.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

                @Override
                public void onTimeSelect(Date date) {
                    tvTime.setText(TimeUtil.formatTimeOfDay(date));
                    // The chosen time is put on one fixed calendar day before conversion, so the
                    // same clock time always yields the same starttime whenever it was picked.
                    String timeOnFixedDay = "2017-01-01 " + tvTime.getText().toString();
                    starttime = Long.parseLong(DateTimeUtil.changeTimeSeconds(timeOnFixedDay));
                    Log.i("starttime", "onTimeSelect:timeOnFixedDay== " + timeOnFixedDay);
                    Log.i("starttime", "onTime Select:starttime== " + starttime);
                }
            });
        }
        mTimePickerWindow.show();
    }

    /**
     * 判断是地址选择还是起始地
     *
     * @param requestCode
     */
    private void toSelectAddress(int requestCode) {
        // originCity stays empty until a location result or selection sets the origin, so both
        // pickers are blocked until then.
        if (TextUtils.isEmpty(originCity)) {
            ToastSingleUtil.showShort(getApplicationContext(), "正在获取当前位置，请稍候...");

        } else {
            if (requestCode == REQUEST_SELECT_START) {
                SelectAddressActivity.actionStart(this, 2, originCity, requestCode);
            } else if (requestCode == REQUEST_SELECT_END) {

                // The end picker opens in the chosen destination's city, falling back to the
                // origin city before any destination is set.
                SelectAddressActivity.actionStart(this, 2, TextUtils.isEmpty(destinationCity) ? originCity : destinationCity, requestCode);
            }
        }
    }

    /**
     * 地址选择结果处理
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_START || requestCode == REQUEST_SELECT_END) {
            if (resultCode == SelectAddressActivity.RESULT_SELECTED) {
                // Only a RESULT_SELECTED reply is used; missing coordinates default to 0.
                double lat = data.getDoubleExtra("lat", 0);
                double lng = data.getDoubleExtra("lng", 0);
                String city = data.getStringExtra("city");
                String poiAddress = data.getStringExtra("address");
                if (requestCode == REQUEST_SELECT_START) {
                    // A new start recentres the map and marker and updates both origin sets; a new
                    // end only changes text and destination fields and leaves the map as it is.
                    updateLocation(lat, lng);
                    changeLocationAddress(city, poiAddress);
                    setOriginInfo(lat, lng, city, data.getStringExtra("cityCode"), data.getStringExtra("district"), poiAddress);
                    editedOriginName = poiAddress;
                    editedOriginLat = lat;
                    editedOriginLng = lng;
                } else if (requestCode == REQUEST_SELECT_END) {
                    changeDestinationAddress(city, poiAddress);
                    setDestinationInfo(lat, lng, city, data.getStringExtra("cityCode"), data.getStringExtra("district"), poiAddress);

                }

            }
        }
    }


    /**
     * Values committed in edit mode: seeded from routeBean in initData, then replaced by origins
     * from marker lookups or the start picker and by any chosen destination.
     */
    String editedOriginName;
    double editedOriginLat;
    double editedOriginLng;

    String editedDestinationName;
    double editedDestinationLat;
    double editedDestinationLng;
    CommonrouteBean.DataBean.RouteBean routeBean;
    /**
     * Read from shared preferences in initData and sent unchanged with every commit.
     */
    int is_driver = 0;
}

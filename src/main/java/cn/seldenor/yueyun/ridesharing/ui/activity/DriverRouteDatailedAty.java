/*
 * Shows a driver's pick-up screen for a trip. It loads either one order or a whole driver trip,
 * then fills the passenger card, map markers and a driving route from the first entry of
 * ordersBeen. That list is shared by the card, the horizontal passenger RecyclerView adapter and
 * the broadcast receiver. A blank OrdersBean is appended while seats remain, so list sizes count
 * that placeholder. setStatus turns the numeric stroke status into button text, enabled state, a
 * spoken prompt and the status code used by the remark popup, and onClick picks the server action
 * by comparing a button's current text.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.GlideCircleTransformer;
import cn.seldenor.elhcsfc.client.apublic.ui.ComplainAty;
import cn.seldenor.elhcsfc.client.apublic.utils.AMapUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.BigDecimalUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.DensityUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.SpannableUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.TTSController;
import cn.seldenor.elhcsfc.client.apublic.utils.TimeUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.apublic.widget.CustomPopupWindow;
import cn.seldenor.elhcsfc.client.apublic.widget.DrivingRouteOverlay;
import cn.seldenor.elhcsfc.client.apublic.widget.HeadLayout;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.RoutePassengerListAdapter;
import cn.seldenor.yueyun.ridesharing.bean.DriverRouteDetailedBean;
import cn.seldenor.yueyun.ridesharing.bean.MeethimBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.presenter.DriverRouteDetailedPresenter;
import cn.seldenor.yueyun.ridesharing.service.LocationService;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.bumptech.glide.Glide;
import com.hy.router.Router;
import com.tencent.imsdk.TIMConversationType;

import java.util.ArrayList;
import java.util.List;

/**
 * @ Describe:车主路线详情
 */

public class DriverRouteDatailedAty extends BaseActivity<DriverRouteDatailedAty, DriverRouteDetailedPresenter> implements AMap.OnMapClickListener, AMap.OnMarkerClickListener, RouteSearch.OnRouteSearchListener, View.OnClickListener {

    /**
     * Bound in initView. onCreate calls mapView.onCreate right after super.onCreate, so the
     * binding must already have run by then.
     */
    MapView mapView;

    ImageView ivAvatar;
    TextView tvName;
    ImageView ivGender;
    TextView tvCredit;
    TextView tvAge;
    ImageView ivTel;
    ImageView ivChat;
    TextView tvPrice;
    TextView tvThankFee;
    TextView tvReleaseTime;
    TextView tvRouteSimilar;
    TextView tvStart;
    TextView tvOriginDistrictAndDistance;
    TextView tvEnd;
    TextView tvDestinationDistrictAndDistance;
    TextView tvInvite;
    ImageView markedStatusRemark;
    TextView routeRemark;

    TextView tv_navigation;
    TextView tv_complain;
    TextView tv_cancel;
    LinearLayout stroke_function;

    LinearLayout passenger_list;
    TextView markedStatusRemark2;
    RecyclerView rv_passenger;

    HeadLayout hl_head;

    //高德地图
    private LatLng mLocatPoint;
    /**
     * Obtained once in initData and reused. It stays null until then, so marker and route code
     * must not run before initData.
     */
    private AMap aMap;
    /**
     * Reports its results to this activity through onDriveRouteSearched, because initData
     * registers the activity as the listener.
     */
    private RouteSearch mRouteSearch;
    //接乘客起点经纬度
    private LatLonPoint mStartPoint;
    //接乘客终点经纬度
    private LatLonPoint mEndPoint;
    //乘客起点经纬度
    private LatLng mStartpoint;

    /**
     * The last fix from onLocationChangedSuccess. Both values stay 0.0 until the first fix, and
     * onClick passes them to navigation as the start point.
     */
    double mLocationLat;
    double mLocationLng;
    /**
     * Copied from the displayed order in refresh. They are the navigation targets in onClick and
     * the requery targets in onActivityResult.
     */
    double mOriginLat;
    double mOriginLng;
    double mDestinationLat;
    double mDestinationLng;

    /**
     * The only route type searchRouteResult acts on. Any other value shows the loading indicator
     * but issues no query.
     */
    private final int ROUTE_TYPE_DRIVE = 2;
    /**
     * The location marker is created once and then moved. mLocationLatLng holds the position last
     * passed to updateLocationMarker.
     */
    private LatLng mLocationLatLng;
    private Marker mMarker;

    /**
     * REQUEST_NAVI_DETAILED is used when opening order details. ORIGIN and DESTINATION results
     * each trigger a delayed route requery in onActivityResult.
     */
    private static final int REQUEST_NAVI_DETAILED = 1;
    private static final int REQUEST_NAVI_ORIGIN = 2;
    private static final int REQUEST_NAVI_DESTINATION = 3;
    private static final int REQUEST_NAVI_FINISH = 4;
    /**
     * Both popups are built lazily and set back to null when closed, so the next show rebuilds
     * them.
     */
    private CustomPopupWindow mCancelOrderWindow;
    private CustomPopupWindow mRemarkWindow;
    protected TTSController mTtsManager;

    /**
     * user_id and order_id come from the order last passed to refresh. They feed the avatar,
     * complain, cancel and invite actions.
     */
    int user_id = 0;
    /**
     * Free seats on the trip. While it is above zero, ordersBeen ends with one blank placeholder
     * entry. Each cancellation raises it by one.
     */
    int driver_seat;
    int order_id = 0;
    int stroke_status = 0;
    int is_service = 0;
    private RoutePassengerListAdapter mAdapter;

    Intent intent;

    /**
     * Registered in initData and unregistered in onDestroy.
     */
    DynamicReceiver dynamicReceiver;
    private LinearLayoutManager mLayoutManager;
    private static final String PARAM_ORDER_ID = "orderId";
    private static final String PARAM_STROKE = "stroke";
    Drawable cancelIcon;
    Drawable navigationIcon;
    /**
     * Values 1 to 5, written by setStatus and read by the remark popup to choose its text.
     */
    int status = 1;
    /**
     * The passenger's mobile number. It is used for the phone call and also as the chat identity.
     */
    String phone = "";
    /**
     * True while this screen has not started LocationService. It flips to false on start and back
     * to true when onDestroy stops the service.
     */
    boolean isStartService = true;
    String carpoolText;
    long start_time;
    /**
     * The trip id. The order-details button and the passenger adapter receive the value held at
     * the time they are created or clicked.
     */
    int driverstoreId;

    /**
     * 按订单打开车主路线详情
     *
     * @param context 上下文
     * @param orderId 订单 id
     */
    public static void actionStart(Context context, int orderId) {
        // Only the order id extra is set, so initData takes the order path. An id of 0 would fall
        // through to the trip path, where driver_store_id also defaults to 0.
        Intent intent = new Intent(context, DriverRouteDatailedAty.class);
        intent.putExtra(PARAM_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    /**
     * Binds every view and listener. Several fields used later, such as mapView and rv_passenger,
     * are null until this runs.
     */
    @Override
    protected void initView() {
        super.initView();
        mapView = (MapView) findViewById(R.id.map);
        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        tvName = (TextView) findViewById(R.id.tv_name);
        ivGender = (ImageView) findViewById(R.id.iv_gender);
        tvCredit = (TextView) findViewById(R.id.tv_credit);
        tvAge = (TextView) findViewById(R.id.tv_age);
        ivTel = (ImageView) findViewById(R.id.iv_tel);
        ivChat = (ImageView) findViewById(R.id.iv_chat);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvThankFee = (TextView) findViewById(R.id.tv_thank_fee);
        tvReleaseTime = (TextView) findViewById(R.id.tv_release_time);
        tvRouteSimilar = (TextView) findViewById(R.id.tv_route_similar);
        tvStart = (TextView) findViewById(R.id.tv_start);
        tvOriginDistrictAndDistance = (TextView) findViewById(R.id.tv_origin_district_and_distance);
        tvEnd = (TextView) findViewById(R.id.tv_end);
        tvDestinationDistrictAndDistance = (TextView) findViewById(R.id.tv_destination_district_and_distance);
        routeRemark = (TextView) findViewById(R.id.route_remark);

        markedStatusRemark = (ImageView) findViewById(R.id.marked_status_remark);
        markedStatusRemark2 = (TextView) findViewById(R.id.marked_status_remark2);
        // Shows the status icon and hides the text variant. The icon's click opens the status
        // remark popup.
        markedStatusRemark.setVisibility(View.VISIBLE);
        markedStatusRemark2.setVisibility(View.GONE);

        ivTel.setOnClickListener(this);
        ivChat.setOnClickListener(this);

        tvInvite = (TextView) findViewById(R.id.tv_invite);

        // Turns on the driver-only sections of the shared layout: stroke functions and the
        // passenger list.
        routeRemark.setVisibility(View.GONE);
        stroke_function = (LinearLayout) findViewById(R.id.stroke_function);
        stroke_function.setVisibility(View.VISIBLE);
        tv_navigation = (TextView) findViewById(R.id.tv_navigation);
        tv_complain = (TextView) findViewById(R.id.tv_complain);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);

        markedStatusRemark.setOnClickListener(this);
        tv_navigation.setOnClickListener(this);
        tv_complain.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tvInvite.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);

        passenger_list = (LinearLayout) findViewById(R.id.passenger_list);
        passenger_list.setVisibility(View.VISIBLE);
        rv_passenger = (RecyclerView) findViewById(R.id.rv_passenger);
        hl_head = (HeadLayout) findViewById(R.id.hl_head);
        hl_head.setTitle("接乘客");
        hl_head.getRightTextView().setVisibility(View.VISIBLE);
        hl_head.getRightTextView().setText("订单详情");
        // Opens order details for a result. Its RESULT_OK reply carries a serializable trip under
        // "mstrokeListBean", which onActivityResult feeds back into onGetDetailedSuccess.
        hl_head.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DriverRouteDatailedAty.this, DriverOrderDeailedAty.class);
                intent.putExtra("driver_store_id", driverstoreId);
                startActivityForResult(intent, REQUEST_NAVI_DETAILED);
            }
        });
    }

    /**
     * Shared by the card, the adapter and the receiver. The order path appends to this list. The
     * trip path replaces it with the server's list, so the adapter must be rebuilt whenever the
     * reference changes.
     */
    List<DriverRouteDetailedBean.DataBean.OrdersBean> ordersBeen = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. super.onCreate must leave mapView bound, or mapView.onCreate would
        // hit null.
        super.onCreate(savedInstanceState);
        mapView.onCreate(savedInstanceState);
        // setStatus speaks through this instance, so it must exist before any loaded data reaches
        // refresh.
        mTtsManager = TTSController.getInstance(getApplicationContext());
    }

    @Override
    protected void initData() {
        super.initData();
        // Keeps an existing map if initData runs again rather than fetching it anew.
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        // A negative bottom margin pushes the map logo below the visible edge.
        aMap.getUiSettings().setLogoBottomMargin(-50);
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        //初始化导航
        mPresenter.initMapNavi();
        //初始化定位
        mPresenter.initLocationClient();
        //初始化轨迹纠偏
        mPresenter.initTrace();
        //语音初始化
        mPresenter.initTts();
        // Two actions are registered. The receiver treats every action other than PASSENGER_GET_ON
        // as a cancellation.
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.seldenor.elhcsfc.client.PASSENGER_GET_ON");
        filter.addAction("DriverCancelorder");
        dynamicReceiver = new DynamicReceiver();
        registerReceiver(dynamicReceiver, filter);

        // A non-zero order id loads a single order. Otherwise the trip id from the
        // "driver_store_id" extra loads the whole trip. The two paths fill ordersBeen differently.
        int orderId = getIntent().getIntExtra(PARAM_ORDER_ID, 0);
        Log.e("---1", "" + orderId);
        if (orderId != 0) {
            mPresenter.getOrderDetail(orderId);
        } else {

            driverstoreId = getIntent().getIntExtra("driver_store_id", 0);
            mPresenter.getDriverDetailed(driverstoreId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AMap's MapView must receive the activity's lifecycle calls to render and release
        // correctly. The same applies in onPause and onDestroy.
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops LocationService only if this screen started it, then resets the flag.
        if (isStartService == false) {
            Intent intent = new Intent(this, LocationService.class);
            stopService(intent);
            isStartService = true;
        }
        super.onDestroy();
        mapView.onDestroy();
        // Unregisters the receiver so broadcasts no longer reach a destroyed activity.
        if (dynamicReceiver != null) {
            unregisterReceiver(dynamicReceiver);
        }
        // Stops speech, releases the engine and clears the field.
        if (mTtsManager != null) {
            mTtsManager.stopSpeaking();
            mTtsManager.destroy();
            mTtsManager = null;
        }

    }

    @Override
    protected void onStop() {
        // Adds nothing beyond the base class.
        super.onStop();
    }

    /**
     * 更新定位时 Marker 并使 Marker 居屏幕中间
     *
     * @param locationLatLng 定位经纬度
     */
    public void updateLocationMarker(LatLng locationLatLng) {
        // The first call creates the marker. Later calls only move it. Every call animates the
        // camera so the new position is centred.
        mLocationLatLng = locationLatLng;
        if (mMarker == null) {
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(mLocationLatLng)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.mipmap.location_marker2))
                    .title("");

            mMarker = aMap.addMarker(markerOption);
        } else {
            mMarker.setPosition(mLocationLatLng);
        }
        aMap.animateCamera(CameraUpdateFactory.newLatLng(mLocationLatLng));
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false lets the map's default marker handling still run.
        return false;
    }

    public void onLocationChangedSuccess(double locationLat, double locationLng, String city, String cityCode, String district, String poiName) {
        // Only the coordinates are kept. The city, district and POI arguments are ignored.
        mLocationLat = locationLat;
        mLocationLng = locationLng;
        mLocatPoint = new LatLng(mLocationLat, mLocationLng);
    }

    private void setfromandtoMarker() {
        // Draws the start and end icons for the current order. When the route result arrives, the
        // aMap.clear() in onDriveRouteSearched removes them again.
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mStartPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.route_staring_point)));
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mEndPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.route_end_point)));
    }

    public AMap getMap() {
        // Returns the map built in initData, or null before initData.
        return aMap;
    }

    public void searchRouteResult(int routeType, int mode) {
        // With no start point it shows a toast and searches nothing.
        if (mStartPoint == null) {
            ToastSingleUtil.showShort(this, "起点未设置");
        } else {
            if (mEndPoint == null) {
                ToastSingleUtil.showShort(this, "终点未设置");
            }
            // The loading indicator is hidden again in onDriveRouteSearched.
            showLoading();
            final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                    mStartPoint, mEndPoint);
            if (routeType == ROUTE_TYPE_DRIVE) {
                // The query has no waypoints and no avoid areas. refresh passes mode 0.
                RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, null, null, "");
                mRouteSearch.calculateDriveRouteAsyn(query);
            }
        }

    }

    @Override
    protected DriverRouteDetailedPresenter initPresenter() {
        return new DriverRouteDetailedPresenter();
    }

    @Override
    protected int getLayoutResId() {
        // Reuses the passenger route layout. initView shows the driver-only parts.
        return R.layout.activity_ride_passenger_route;
    }

    public void refresh(DriverRouteDetailedBean.DataBean.OrdersBean ordersBean, int type) {
        // Type 1 is used after ordersBeen has changed, so the adapter is told first. Type 0 is the
        // initial load, where the adapter may not exist yet.
        if (type == 1) {
            mAdapter.notifyDataSetChanged();
        }
        mOriginLat = ordersBean.getOrigin_lat();
        mOriginLng = ordersBean.getOrigin_lon();
        mDestinationLat = ordersBean.getDestination_lat();
        mDestinationLng = ordersBean.getDestination_lon();
        // Sets the search endpoints and markers to this order's origin and destination. This must
        // happen before setfromandtoMarker and searchRouteResult read them.
        mStartPoint = new LatLonPoint(ordersBean.getOrigin_lat(), ordersBean.getOrigin_lon());
        mEndPoint = new LatLonPoint(ordersBean.getDestination_lat(), ordersBean.getDestination_lon());
        mStartpoint = new LatLng(ordersBean.getOrigin_lat(), ordersBean.getOrigin_lon());
        phone = ordersBean.getMobile();
        setfromandtoMarker();
        searchRouteResult(ROUTE_TYPE_DRIVE, 0);
        user_id = ordersBean.getUser_id();
        order_id = ordersBean.getOrder_id();
        // skipMemoryCache forces a fresh decode, so a changed avatar at the same URL can still
        // show.
        Glide.with(this)
                .load(ordersBean.getAvatar())
                .transform(new GlideCircleTransformer(this))
                .skipMemoryCache(true)
                .into(ivAvatar);
        tvName.setText(ordersBean.getNickname());
        // A gender of 1 shows the male icon. Any other value shows the female icon.
        ivGender.setImageResource(ordersBean.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        tvCredit.setText(getString(R.string.credit_value) + ordersBean.getCredit() + getString(R.string.score));
        tvAge.setVisibility(View.VISIBLE);
        tvAge.setText(ordersBean.getDecade() + getString(R.string.after));

        tvPrice.setText(ordersBean.getPrice() + getString(R.string.rmb_yuan));
        tvThankFee.setText(getString(R.string.tip) + "  " + ordersBean.getThank_fee() + getString(R.string.rmb_yuan));
        start_time = ordersBean.getStart_time();
        tvReleaseTime.setText(TimeUtil.formatMonthDayTime(ordersBean.getStart_time()));

        // An is_pooling value other than 0 or 1 leaves carpoolText as before, which is null until
        // the first assignment.
        if (ordersBean.getIs_pooling() == 0) {
            carpoolText = getString(R.string.not_car_pooling);
        } else if (ordersBean.getIs_pooling() == 1) {
            carpoolText = getString(R.string.car_pooling);
        }

        String text = ordersBean.getSeat_num() + getString(R.string.person) + "  " + carpoolText + "   " + getString(R.string.the_way_similar) + ordersBean.getSimilarity();
        String similarityText = getString(R.string.the_way_similar) + ordersBean.getSimilarity();
        // Colours only the similarity part of the full line black. similarityText must appear
        // verbatim inside text for that to match.
        tvRouteSimilar.setText(SpannableUtil
                .changePartText(this, SpannableUtil.TYPE_COLOR, R.color.black, text, similarityText));
        tvStart.setText(ordersBean.getOrigin_city() + "·" + ordersBean.getOrigin());
        // For example, an origin_distance of 2300 becomes 2300 / 1000.0 at one decimal place,
        // shown as "2.3km".
        tvOriginDistrictAndDistance.setText(ordersBean.getOrigin_district() + "  " + BigDecimalUtil.div(ordersBean.getOrigin_distance(), 1000.0, 1) + "km");//距离单位由m  转换为km,保留1位小数

        tvEnd.setText(ordersBean.getDestination_city() + "·" + ordersBean.getDestination());
        tvDestinationDistrictAndDistance.setText(ordersBean.getDestination_district() + "  " + BigDecimalUtil.div(ordersBean.getDestination_distance(), 1000.0, 1) + "km");//距离单位由m  转换为km
        // setStatus runs last so the buttons reflect this order's status.
        stroke_status = ordersBean.getStroke_status();
        is_service = ordersBean.getIs_service();
        setStatus(stroke_status);
    }

    private void setStatus(int stroke_status) {
        // Status ranges: up to 90 gives 1, exactly 100 gives 2, exactly 105 gives 3, 106 to 129
        // gives 4, and 130 or more gives 5. Values 91 to 99 and 101 to 104 match no branch and
        // leave the buttons and status unchanged. For example, 110 gives branch 4, where the
        // invite button says arrive_passenger_destination.
        if (stroke_status <= 90) {
            //准备接单/待出发
            //语音播报
            mTtsManager.startSpeaking(getString(R.string.wait_passenger_arrive));
            // onClick recognises this text and sends action 1.
            tvInvite.setText(getString(R.string.driver_arrive2));
            tvInvite.setBackgroundResource(R.drawable.bg_rectangle_a4);
            tvInvite.setEnabled(true);

            // Cancel is enabled only in the first two branches, before the passenger has boarded.
            cancelIcon = getResources().getDrawable(R.mipmap.icon_xc_cancel_ysuj);
            tv_cancel.setTextColor(getResources().getColor(R.color.gray_666));
            tv_cancel.setCompoundDrawablesWithIntrinsicBounds(null, cancelIcon, null, null);
            tv_cancel.setEnabled(true);
            tv_navigation.setText(getString(R.string.navigation_join_passenger));
            navigationIcon = getResources().getDrawable(R.mipmap.icon_avigation);
            tv_navigation.setTextColor(getResources().getColor(R.color.gray_666));
            tv_navigation.setCompoundDrawablesWithIntrinsicBounds(null, navigationIcon, null, null);
            tv_navigation.setEnabled(true);
            status = 1;
        } else if (stroke_status == 100) {
            //待付款
            //语音播报
            mTtsManager.startSpeaking(getString(R.string.remind_passenger_pay));
            // The text is the same as in the 105 branch, but here the button is disabled.
            tvInvite.setText(getString(R.string.passenger_confirm_and_pay));
            tvInvite.setBackgroundResource(R.drawable.bg_rectangle_gray2);
            tvInvite.setEnabled(false);

            cancelIcon = getResources().getDrawable(R.mipmap.icon_xc_cancel_ysuj);
            tv_cancel.setTextColor(getResources().getColor(R.color.gray_666));
            tv_cancel.setCompoundDrawablesWithIntrinsicBounds(null, cancelIcon, null, null);
            tv_cancel.setEnabled(true);
            tv_navigation.setText(getString(R.string.navigation_join_passenger));
            navigationIcon = getResources().getDrawable(R.mipmap.icon_avigation);
            tv_navigation.setTextColor(getResources().getColor(R.color.gray_666));
            tv_navigation.setCompoundDrawablesWithIntrinsicBounds(null, navigationIcon, null, null);
            tv_navigation.setEnabled(true);
            status = 2;
        } else if (stroke_status == 105) {
            //服务中
            //语音播报
            mTtsManager.startSpeaking(getString(R.string.open_stroke));
            // An enabled button with this text makes onClick send action 2.
            tvInvite.setText(getString(R.string.passenger_confirm_and_pay));
            tvInvite.setBackgroundResource(R.drawable.bg_rectangle_a4);
            tvInvite.setEnabled(true);

            // From 105 on, cancel uses the greyed icon and is disabled.
            cancelIcon = getResources().getDrawable(R.mipmap.icon_xc_cancel);
            tv_cancel.setTextColor(getResources().getColor(R.color.gray_999));
            tv_cancel.setCompoundDrawablesWithIntrinsicBounds(null, cancelIcon, null, null);
            tv_cancel.setEnabled(false);
            // From here on, navigation targets the destination instead of the origin.
            tv_navigation.setText(getString(R.string.navigation_connect_passenger));
            navigationIcon = getResources().getDrawable(R.mipmap.icon_avigation);
            tv_navigation.setTextColor(getResources().getColor(R.color.gray_666));
            tv_navigation.setCompoundDrawablesWithIntrinsicBounds(null, navigationIcon, null, null);
            tv_navigation.setEnabled(true);

            status = 3;
        } else if (stroke_status > 105 && stroke_status < 130) {
            //送乘客中
            //语音播报
            mTtsManager.startSpeaking(getString(R.string.passenger_money_arrive));
            // onClick maps this text to action 3.
            tvInvite.setText(getString(R.string.arrive_passenger_destination));
            tvInvite.setBackgroundResource(R.drawable.bg_rectangle_a4);
            tvInvite.setEnabled(true);

            cancelIcon = getResources().getDrawable(R.mipmap.icon_xc_cancel);
            tv_cancel.setTextColor(getResources().getColor(R.color.gray_999));
            tv_cancel.setCompoundDrawablesWithIntrinsicBounds(null, cancelIcon, null, null);
            tv_cancel.setEnabled(false);
            tv_navigation.setText(getString(R.string.navigation_connect_passenger));
            navigationIcon = getResources().getDrawable(R.mipmap.icon_avigation);
            tv_navigation.setTextColor(getResources().getColor(R.color.gray_666));
            tv_navigation.setCompoundDrawablesWithIntrinsicBounds(null, navigationIcon, null, null);
            tv_navigation.setEnabled(true);
            status = 4;
        } else if (stroke_status >= 130) {
            //待评价/已评价
            //语音播报
            mTtsManager.startSpeaking(getString(R.string.passenger_arrive_and_get_off));
            tvInvite.setText(getString(R.string.passenger_arrive_and_get_off));
            tvInvite.setBackgroundResource(R.drawable.bg_rectangle_gray2);
            tvInvite.setEnabled(false);

            cancelIcon = getResources().getDrawable(R.mipmap.icon_xc_cancel);
            tv_cancel.setTextColor(getResources().getColor(R.color.gray_999));
            tv_cancel.setCompoundDrawablesWithIntrinsicBounds(null, cancelIcon, null, null);
            tv_cancel.setEnabled(false);
            // This text matches neither navigation case in onClick, and the button is disabled
            // anyway.
            tv_navigation.setText(getString(R.string.navigation));
            navigationIcon = getResources().getDrawable(R.mipmap.icon_avigation);
            tv_navigation.setTextColor(getResources().getColor(R.color.gray_999));
            tv_navigation.setCompoundDrawablesWithIntrinsicBounds(null, navigationIcon, null, null);
            tv_navigation.setEnabled(false);
            // Feeds the remark popup.
            status = 5;
        }
    }

    public void onGetPickUpSuccess(MeethimBean.DataBean.OrderBean orderBean, int type) {
        // Updates the matching order's status. setStatus then restyles the shared buttons even
        // when the matched order is not the one shown on the card. The card fields stay as refresh
        // last set them.
        for (int i = 0; i < ordersBeen.size(); i++) {
            if (orderBean.getOrder_id() == ordersBeen.get(i).getOrder_id()) {
                DriverRouteDetailedBean.DataBean.OrdersBean ordersBean = ordersBeen.get(i);
                ordersBean.setStroke_status(orderBean.getStroke_status());
                setStatus(ordersBean.getStroke_status());
                mAdapter.notifyDataSetChanged();
                // Type 3 passes the updated order on to NotEvaluateAty.
                if (type == 3) {
                    Intent intent = new Intent(getBaseContext(), NotEvaluateAty.class);
                    intent.putExtra("ordersBean", ordersBean);
                    startActivity(intent);
                }
            }
        }
    }

    public void onGetCancelorderSuccess(int order_id) {
        // The size thresholds count the placeholder. With free seats, two entries mean at most one
        // real order, so the screen closes. With no free seats, one entry means one real order.
        if (driver_seat > 0) {
            if (ordersBeen.size() <= 2) {
                finish();
            } else if (ordersBeen.size() > 2) {
                for (int i = 0; i < ordersBeen.size(); i++) {
                    if (ordersBeen.get(i).getOrder_id() == order_id) {
                        ordersBeen.remove(ordersBeen.get(i));
                    }
                }
                // The freed seat is counted, and the first remaining entry becomes the displayed
                // order.
                driver_seat += 1;
                refresh(ordersBeen.get(0), 1);
            }
        } else if (driver_seat == 0) {
            // Example: with seats at 0 and the list [A, B], cancelling A leaves [B]. Seats become
            // 1, a placeholder is added, giving [B, placeholder], and B is shown. A negative seat
            // count matches neither branch, so nothing happens.
            if (ordersBeen.size() == 1) {
                finish();
            } else if (ordersBeen.size() > 1) {
                for (int i = 0; i < ordersBeen.size(); i++) {
                    if (ordersBeen.get(i).getOrder_id() == order_id) {
                        ordersBeen.remove(ordersBeen.get(i));
                    }
                }
                driver_seat += 1;
                // The placeholder is added only here, because with zero seats the list had none
                // before.
                ordersBeen.add(new DriverRouteDetailedBean.DataBean.OrdersBean());
                refresh(ordersBeen.get(0), 1);
            }
        }
    }

    /**
     * 行程详情网络获取成功
     */
    public void onGetOrderDetailSuccess(StrokeBean strokeBean) {
        // Starts location reporting once, with the stroke id as a string. Later loads skip this.
        if (isStartService) {
            int stroke_id = strokeBean.getStroke_id();
            Intent intent = new Intent(this, LocationService.class);
            intent.putExtra("stroke_id", "" + stroke_id);
            startService(intent);
            isStartService = false;
        }
        // Copies the stroke into an OrdersBean so refresh and the adapter can treat it like a trip
        // order. Fields such as decade, gender, order id and stroke status come from driver_info.
        DriverRouteDetailedBean.DataBean.OrdersBean orderinfo = new DriverRouteDetailedBean.DataBean.OrdersBean();
        orderinfo.setAvatar(strokeBean.getAvatar());
        orderinfo.setCreated_at(strokeBean.getCreated_at());
        orderinfo.setDecade(strokeBean.getDriver_info().getDecade());
        orderinfo.setDestination(strokeBean.getDestination());
        orderinfo.setDestination_city(strokeBean.getDestination_city());
        orderinfo.setDestination_distance(strokeBean.getDestination_distance());
        orderinfo.setOrigin_distance(strokeBean.getOrigin_distance());
        orderinfo.setSimilarity(strokeBean.getSimilarity());
        orderinfo.setDestination_district(strokeBean.getDestination_district());
        orderinfo.setDestination_lat(Double.valueOf(strokeBean.getDestination_lat()));
        orderinfo.setDestination_lon(Double.valueOf(strokeBean.getDestination_lon()));
        orderinfo.setGender(strokeBean.getDriver_info().getGender());
        orderinfo.setIs_pooling(strokeBean.getIs_pooling());
        orderinfo.setIs_transregional(strokeBean.getIs_transregional());
        orderinfo.setLatest_time(strokeBean.getLatest_time());
        orderinfo.setMobile(strokeBean.getMobile());
        orderinfo.setNickname(strokeBean.getNickname());
        orderinfo.setOrder_id(strokeBean.getDriver_info().getOrder_id());
        orderinfo.setOrder_status(strokeBean.getDriver_info().getOrder_status());
        orderinfo.setOrigin(strokeBean.getOrigin());
        orderinfo.setOrigin_city(strokeBean.getOrigin_city());
        orderinfo.setOrigin_district(strokeBean.getOrigin_district());
        orderinfo.setOrigin_lat(Double.valueOf(strokeBean.getOrigin_lat()));
        orderinfo.setPrice(strokeBean.getPrice());
        orderinfo.setOrigin_lon(Double.valueOf(strokeBean.getOrigin_lon()));
        orderinfo.setRemark(strokeBean.getRemark());
        orderinfo.setSeat_num(strokeBean.getSeat_num());
        orderinfo.setService_type(strokeBean.getService_type());
        orderinfo.setStart_time(strokeBean.getStart_time());
        orderinfo.setStroke_id(strokeBean.getStroke_id());
        orderinfo.setStroke_status(strokeBean.getDriver_info().getStroke_status());
        orderinfo.setThank_fee(strokeBean.getThank_fee());
        orderinfo.setUser_id(strokeBean.getUser_id());
        // Appends rather than replacing, so every further call adds another entry.
        ordersBeen.add(orderinfo);

        driver_seat = strokeBean.getSeat_num();
        if (ordersBeen == null) {
            finish();
        } else if (driver_seat > 0) {
            // Adds the blank seat placeholder that the cancellation size checks depend on.
            ordersBeen.add(new DriverRouteDetailedBean.DataBean.OrdersBean());
        }
        // Uses sj_stroke_id as the trip id for order details and the adapter.
        driverstoreId = strokeBean.getSj_stroke_id();
        refresh(orderinfo, 0);

        // The first load creates the adapter. Later loads only notify it, which works here because
        // the same list object is kept.
        if (mAdapter == null) {
            mLayoutManager = new LinearLayoutManager(this);
            rv_passenger.setLayoutManager(mLayoutManager);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mAdapter = new RoutePassengerListAdapter(this, ordersBeen, driverstoreId);
            rv_passenger.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取用车详情成功
     */
    public void onGetDetailedSuccess(DriverRouteDetailedBean.DataBean detailedData) {
        // Same one-time service start as the order path, using the trip's stroke id.
        if (isStartService) {
            int stroke_id = detailedData.getDriver_stroke().getStroke_id();
            Intent intent = new Intent(this, LocationService.class);
            intent.putExtra("stroke_id", "" + stroke_id);
            startService(intent);
            isStartService = false;
        }
        // Replaces the shared list with the server's list. The placeholder below is added to that
        // list.
        ordersBeen = detailedData.getOrders();
        driver_seat = detailedData.getDriver_stroke().getSeat_num();
        if (ordersBeen == null) {
            finish();
            return;
        } else if (driver_seat > 0) {
            ordersBeen.add(new DriverRouteDetailedBean.DataBean.OrdersBean());
        }
        driverstoreId = detailedData.getDriver_stroke().getStroke_id();
        // The same list object as ordersBeen, so index 0 is the first server entry.
        refresh(detailedData.getOrders().get(0), 0);
        if (mAdapter == null) {
            mLayoutManager = new LinearLayoutManager(this);
            rv_passenger.setLayoutManager(mLayoutManager);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mAdapter = new RoutePassengerListAdapter(this, ordersBeen, driverstoreId);
            rv_passenger.setAdapter(mAdapter);
        } else {
            // The list reference has changed, so notifying the old adapter would keep showing the
            // old list. A new adapter is bound instead.
            rv_passenger.setAdapter(mAdapter = new RoutePassengerListAdapter(this, ordersBeen, driverstoreId));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_avatar) {
            MyHomepageAty.actionStart(this, user_id, 2);
        } else if (v.getId() == R.id.tv_invite) {
            // The action is chosen by the button's current text. Branches 3 and 4 of setStatus
            // both lead here, so the three texts must stay distinct.
            if (getString(R.string.driver_arrive2).equals(tvInvite.getText().toString())) {
                //点击  “司机到达” 请求
                mPresenter.getArriveOrigin(order_id, 1);
            } else if (getString(R.string.passenger_confirm_and_pay).equals(tvInvite.getText().toString())) {
                //点击  “乘客上车” 请求
                mPresenter.getArriveOrigin(order_id, 2);
            } else if (getString(R.string.arrive_passenger_destination).equals(tvInvite.getText().toString())) {
                //点击  “乘客到达” 请求
                mPresenter.getArriveOrigin(order_id, 3);
            }
        } else if (v.getId() == R.id.tv_cancel) {
            // Opens the cancel screen directly for the displayed order.
            DriverCancelOrderActivity.actionStart(this,order_id);
        } else if (v.getId() == R.id.marked_status_remark) {
            // Shows the prompt for the status last set by setStatus.
            showAuthenticationWindow(status);
        } else if (v.getId() == R.id.tv_navigation) {
            // Releases the presenter's navigation before handing off to the navigation screen.
            mPresenter.destoryNavi();
            if (getString(R.string.navigation_join_passenger).equals(tv_navigation.getText().toString())) {
                // Navigates from the last fix to the passenger's origin, with the codes 1 and 2.
                NavigateActivity.actionStart(this, mLocationLat, mLocationLng, mOriginLat, mOriginLng, 1, 2);
            }
            if (getString(R.string.navigation_connect_passenger).equals(tv_navigation.getText().toString())) {
                // Navigates from the last fix to the destination, with the codes 2 and 3.
                NavigateActivity.actionStart(this, mLocationLat, mLocationLng, mDestinationLat, mDestinationLng, 2, 3);
            }
        } else if (v.getId() == R.id.iv_tel) {
            callMobile(phone);
        } else if (v.getId() == R.id.iv_chat) {
            // The router returns the chat intent, which is filled with the passenger's phone as a
            // one-to-one conversation id.
            Intent intent = (Intent) Router.invoke(this, "activity://app.ChatActivity");
            intent.putExtra("identify", phone);
            intent.putExtra("nickName", tvName.getText().toString());
            intent.putExtra("type", TIMConversationType.C2C);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_complain) {
            Intent intent = new Intent(this, ComplainAty.class);
            intent.putExtra("user_id", user_id);
            intent.putExtra("order_id", order_id);
            // Type 1 marks the complaint as coming from the car owner.
            intent.putExtra("type", 1);//1== 车主，2 乘客
            startActivity(intent);
        }
    }

    private void showCancelRouteWindow(final int order_id) {
        // Built once. "cancel" dismisses the popup and clears it, while "commit" opens the cancel
        // screen and leaves the popup showing.
        if (mCancelOrderWindow == null) {
            mCancelOrderWindow = new CustomPopupWindow(this)
                    .setPopLayoutId(R.layout.pop_ride_driver_cancel)
                    .setPopGravity(Gravity.CENTER)
                    .create();
            View view = mCancelOrderWindow.getContentView();
            // This local shadows the tv_cancel field. It is the popup's button, not the bottom
            // bar's.
            TextView tv_cancel = (TextView) view.findViewById(R.id.cancel_action);
            TextView tv_cancelcommit = (TextView) view.findViewById(R.id.cancel_commit);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCancelOrderWindow.dismiss();
                    mCancelOrderWindow = null;
                }
            });
            tv_cancelcommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DriverCancelOrderActivity.actionStart(DriverRouteDatailedAty.this,order_id);
                }
            });
        }
        mCancelOrderWindow.show();
    }


    private void showAuthenticationWindow(int type) {
        // The text is chosen only when the popup is built. Since dismissal clears the field, every
        // reopen rebuilds it with the current type.
        if (mRemarkWindow == null) {
            mRemarkWindow = new CustomPopupWindow(this)
                    .setPopLayoutId(R.layout.pop_remark)
                    .setPopAnchor(markedStatusRemark)
                    .setPopBackgroundAlpha(1f)
                    .create();
            View view = mRemarkWindow.getContentView();
            TextView remark = (TextView) view.findViewById(R.id.remark);
            if (type == 1) {
                remark.setText(getString(R.string.wait_passenger_arrive));
            } else if (type == 2) {
                remark.setText(getString(R.string.remind_passenger_pay));
            } else if (type == 3) {
                remark.setText(getString(R.string.open_stroke));
            } else if (type == 4) {
                remark.setText(getString(R.string.passenger_money_arrive));
            } else if (type == 5) {
                remark.setText(getString(R.string.passenger_arrive_and_get_off));
            }
            int[] contentSize = mRemarkWindow.getContentViewSize();
            // A negative y offset lifts the popup above its anchor, minus a 20dp overlap. Example:
            // an icon 60px tall, content 100px tall and dpTopx returning 40 give an offset of -(60
            // + 100 - 40) = -120.
            mRemarkWindow.setOffset(0, -(markedStatusRemark.getHeight() + contentSize[1] - DensityUtils.dpTopx(DriverRouteDatailedAty.this, 20)));
            mRemarkWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clears the field on dismiss so the next tap rebuilds the popup with fresh
                    // text.
                    mRemarkWindow.dismiss();
                    mRemarkWindow = null;
                }
            });
            mRemarkWindow.show();
        } else {
            mRemarkWindow.show();
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        // Always hides the loading indicator first, whatever the outcome.
        hideLoading();
        // Removes everything drawn before, including the start, end and location markers, before
        // the route is drawn.
        aMap.clear();
        // 1000 is AMap's success code. Any other code is shown as a bare number in a toast.
        if (errorCode == 1000) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                if (driveRouteResult.getPaths().size() > 0) {
                    // Only the first suggested path is drawn. An empty but non-null path list
                    // draws nothing and shows no toast.
                    final DrivePath drivePath = driveRouteResult.getPaths()
                            .get(0);
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                            this, aMap, drivePath,
                            driveRouteResult.getStartPos(),
                            driveRouteResult.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(false);//是否用颜色展示交通拥堵情况
                    drivingRouteOverlay.setPolylineTexture(cn.seldenor.elhcsfc.client.apublic.R.mipmap.map_alr);
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    // Moves the camera so the whole route fits on screen.
                    drivingRouteOverlay.zoomToSpan();
                } else if (driveRouteResult != null && driveRouteResult.getPaths() == null) {
                    ToastSingleUtil.showShort(getApplicationContext(), "未查询到路线");
                }
            }
        } else {
            ToastSingleUtil.showShort(this, String.valueOf(errorCode));
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards pause to the map view, as AMap requires.
        mapView.onPause();
    }

    /**
     * An inner class, so it can reach the activity's list, seats and views. Registered without a
     * handler, it runs on the main thread.
     */
    public class DynamicReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("cn.seldenor.elhcsfc.client.PASSENGER_GET_ON".equals(intent.getAction())) {
                // Logs "broadcast received" in Chinese when the action arrives.
                Log.i("收到广播", "onReceive: 收到广播");
                // Both extras default to 0. An event_type of 0, or any value other than 5, 15, 16
                // or 17, does nothing.
                int order_id = intent.getIntExtra("order_id", 0);
                int event_type = intent.getIntExtra("event_type", 0);
                //乘客上车
                if (event_type == 16) {
                    //若用户上车 在“ordersBeen”找到，改变状态
                    for (int i = 0; i < ordersBeen.size(); i++) {
                        // Event 16 means the passenger boarded. The matching order is set to 105
                        // and the buttons restyle to the in-service state.
                        if (order_id == ordersBeen.get(i).getOrder_id()) {
                            DriverRouteDetailedBean.DataBean.OrdersBean ordersBean = ordersBeen.get(i);
                            ordersBean.setStroke_status(105);
                            //语音播报,改变状态
                            setStatus(ordersBean.getStroke_status());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (event_type == 5 || event_type == 17) {
                    //订单取消,移除这个订单，保留其他乘客订单
                    if (driver_seat > 0) {
                        // The same placeholder-aware size rules as onGetCancelorderSuccess,
                        // applied to events 5 and 17.
                        if (ordersBeen.size() <= 2) {
                            finish();
                        } else if (ordersBeen.size() > 2) {
                            for (int i = 0; i < ordersBeen.size(); i++) {
                                if (order_id == ordersBeen.get(i).getOrder_id()) {
                                    ordersBeen.remove(ordersBeen.get(i));
                                }
                            }
                            // The freed seat is counted and the first remaining order is shown
                            // again.
                            driver_seat += 1;
                            refresh(ordersBeen.get(0), 1);

                        }
                    } else if (driver_seat == 0) {
                        if (ordersBeen.size() == 1) {
                            finish();
                        } else if (ordersBeen.size() > 1) {
                            for (int i = 0; i < ordersBeen.size(); i++) {
                                if (ordersBeen.get(i).getOrder_id() == order_id) {
                                    ordersBeen.remove(ordersBeen.get(i));
                                }
                            }
                            driver_seat += 1;
                            // With no seats before, a placeholder is now needed for the freed
                            // seat.
                            ordersBeen.add(new DriverRouteDetailedBean.DataBean.OrdersBean());
                            refresh(ordersBeen.get(0), 1);
                        }
                    }
                } else if (event_type == 15) {
                    //订单完成
                    for (int i = 0; i < ordersBeen.size(); i++) {
                        if (order_id == ordersBeen.get(i).getOrder_id()) {
                            // Event 15 means the order is complete. Order status 5 or 7 opens the
                            // finished-evaluation screen. Status 4 or 6 opens evaluation with the
                            // whole order. Other statuses do nothing.
                            int order_status = ordersBeen.get(i).getOrder_status();
                            if (order_status == 5 || order_status == 7) {
                                //待评价，已评价
                                Intent finishIntent = new Intent(getBaseContext(), EvaluateFinishAty.class);
                                finishIntent.putExtra("order_id", order_id);
                                finishIntent.putExtra("user_id", ordersBeen.get(i).getUser_id());
                                startActivity(finishIntent);
                            } else if (order_status == 4 || order_status == 6) {
                                //带服务费支付，不带服务费支付
                                Intent evaluatingIntent = new Intent(getBaseContext(), EvaluatingAty.class);
                                evaluatingIntent.putExtra("ordersBean", ordersBeen.get(i));
                                startActivity(evaluatingIntent);
                            }
                        }
                    }
                }
            } else {
                // Every other registered action, here "DriverCancelorder", goes down the
                // cancellation path. A missing extra gives an order id of 0.
                onGetCancelorderSuccess(intent.getIntExtra("order_id", 0));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After returning from navigation to the origin, waits one second, then rebuilds
        // navigation and requeries the route to the origin.
        if (requestCode == REQUEST_NAVI_ORIGIN && resultCode == RESULT_OK) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPresenter.initMapNavi();
                    mPresenter.queryRoute(mOriginLat, mOriginLng);
                }
            }, 1000);
        } else if (requestCode == REQUEST_NAVI_DESTINATION && resultCode == RESULT_OK) {
            // The same delayed rebuild, targeting the destination.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPresenter.initMapNavi();
                    mPresenter.queryRoute(mDestinationLat, mDestinationLng);
                }
            }, 1000);
        } else if (requestCode == REQUEST_NAVI_DETAILED && resultCode == RESULT_OK) {
            // Details may send back the trip. If present, it reloads the list and adapter through
            // onGetDetailedSuccess.
            DriverRouteDetailedBean.DataBean detailedData = (DriverRouteDetailedBean.DataBean) data.getSerializableExtra("mstrokeListBean");
            if (detailedData != null) {
                onGetDetailedSuccess(detailedData);
            }
        }
    }

    public void onDriveRouteSearchedSuccess(float distance, int duration) {
    }
}

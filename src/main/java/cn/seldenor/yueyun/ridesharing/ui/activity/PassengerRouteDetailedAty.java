/*
 * Shows one passenger ride request to a driver and lets the driver act on it. initView reads the
 * passenger stroke and the driver stroke id from the launching intent and fills the header, price,
 * route and remark views. initData then places start and end markers and starts an asynchronous
 * driving-route search, whose result onDriveRouteSearched draws. Tapping the invite button picks a
 * flow from the "from" extra: a direct confirmation popup, or a seat picker followed by a
 * confirmation popup, each ending in a presenter call. strokeBean, from, driverstoreId and
 * seat_num are shared fields that the click handlers read at tap time, and a broadcast receiver
 * registered in onCreate can replace from and strokeBean while the screen is open.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.GlideCircleTransformer;
import cn.seldenor.elhcsfc.client.apublic.utils.AMapUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.BigDecimalUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.SpannableUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.TimeUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.apublic.widget.CustomPopupWindow;
import cn.seldenor.elhcsfc.client.apublic.widget.DrivingRouteOverlay;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.bean.InviteBean;
import cn.seldenor.yueyun.ridesharing.presenter.DriverRequestPassengerpeerPresenter;

import com.amap.api.maps.AMap;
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
import cn.seldenor.elhcsfc.client.pickerView.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.hy.router.Router;
import com.tencent.imsdk.TIMConversationType;

import java.util.ArrayList;

public class PassengerRouteDetailedAty extends BaseActivity<PassengerRouteDetailedAty, DriverRequestPassengerpeerPresenter>
        implements
        AMap.OnMapClickListener,
        AMap.OnMarkerClickListener,
        RouteSearch.OnRouteSearchListener,
        View.OnClickListener {

    /**
     * Fetched from mapView in initData. onDriveRouteSearched clears it before drawing, so anything
     * added earlier is removed.
     */
    private AMap aMap;
    //用于规划路径
    private RouteSearch mRouteSearch;
    /**
     * Built in initView from the stroke's origin coordinates, latitude first and longitude second,
     * and used for the start marker and the route query.
     */
    private LatLonPoint mStartPoint;
    private LatLonPoint mEndPoint;
    /**
     * searchRouteResult sends a query only when the requested route type equals this value.
     */
    private final int ROUTE_TYPE_DRIVE = 2;
    /**
     * Built lazily by showDriverInviteWindow. Null means the next call builds a new popup, and
     * cancel and onInviteSuccess both reset it to null.
     */
    private CustomPopupWindow mInviteWindow;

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
    TextView routeRemark;
    ImageView markedStatusRemark;
    TextView markedStatusRemark2;
    TextView tvInvite;
    /**
     * The passenger stroke every view and handler reads. It comes from the launching intent and
     * can later be replaced by DynamicReceiver.
     */
    FellowtravelerBean.DataBean.StrokeBean strokeBean;
    /**
     * Confirmation popup for the nearby and search flows. While it is non-null, a new seat choice
     * only updates seat_num and does not open it again.
     */
    private CustomPopupWindow mShowInviteWindow;
    LinearLayout stroke_function;
    Drawable remarkIcon;
    String carpoolText;
    /**
     * Read from the "driver_store_id" extra with 0 as the default, and passed to the presenter as
     * the driver stroke id.
     */
    int driverstoreId;
    /**
     * Built once on the first seat selection and reused afterwards, so its listener keeps the from
     * value of that first call.
     */
    private OptionsPickerView mPvSeatSelect = null;
    /**
     * Selects the invite flow in onClick. Any value other than the four checked strings, including
     * null, makes the invite button do nothing.
     */
    String from= "";
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only receives broadcasts while
     * the activity exists.
     */
    DynamicReceiver dynamicReceiver;
    /**
     * Takes "from" and "stroke" from the broadcast's intent.
     */
    public class DynamicReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Views are not refreshed here, so the screen and any popup already built keep showing
            // the old stroke, while later clicks use the new bean. A broadcast without these
            // extras sets both fields to null.
            Log.i("收到广播", "onReceive: 收到广播");
            from = intent.getStringExtra("from");
            strokeBean = (FellowtravelerBean.DataBean.StrokeBean) intent.getSerializableExtra("stroke");

        }
    }

    @Override
    protected void initView() {
        // Caches every view first, because the rest of this method and onCreate use them right
        // away.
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
        // The status image is hidden and the text status is shown instead. Its text is set further
        // down, and onInviteSuccess replaces it.
        markedStatusRemark.setVisibility(View.GONE);
        markedStatusRemark2.setVisibility(View.VISIBLE);
        tvInvite = (TextView) findViewById(R.id.tv_invite);
        stroke_function = (LinearLayout) findViewById(R.id.stroke_function);
        stroke_function.setVisibility(View.GONE);
        tvInvite.setOnClickListener(this);
        ivTel.setOnClickListener(this);
        ivChat.setOnClickListener(this);
        // The phone icon starts disabled, so touches never reach its branch in onClick. Chat stays
        // usable.
        ivTel.setEnabled(false);
        ivChat.setEnabled(true);
        // from and the stroke come from the launching intent here, and DynamicReceiver may
        // overwrite them later.
        from = getIntent().getStringExtra("from");
        strokeBean = (FellowtravelerBean.DataBean.StrokeBean) getIntent().getSerializableExtra("stroke");
        Log.i("qqjjbb", "dianhua ==: "+strokeBean.getMobile());
        // An absent extra yields 0, which is then sent to the presenter as the driver stroke id.
        driverstoreId = getIntent().getIntExtra("driver_store_id", 0);
        mStartPoint = new LatLonPoint(strokeBean.getOrigin_lat(),strokeBean.getOrigin_lon());
        mEndPoint = new LatLonPoint(strokeBean.getDestination_lat(),strokeBean.getDestination_lon());
        if (strokeBean != null) {
            Glide.with(this)
                    .load(strokeBean.getAvatar())
                    .transform(new GlideCircleTransformer(this))
                    .skipMemoryCache(true)
                    .into(ivAvatar);
            tvName.setText(strokeBean.getNickname());
            // Gender 1 selects the male icon, and any other value selects the other icon.
            ivGender.setImageResource(strokeBean.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
            tvCredit.setText(getString(R.string.credit_value) + strokeBean.getCredit() + getString(R.string.score));
            tvAge.setVisibility(View.VISIBLE);
            tvAge.setText(strokeBean.getDecade() + getString(R.string.after));
            tvPrice.setText(strokeBean.getPrice() + getString(R.string.rmb_yuan));
            tvThankFee.setText(getString(R.string.tip) + "  " + strokeBean.getThank_fee() + getString(R.string.rmb_yuan));
            tvReleaseTime.setText(TimeUtil.formatMonthDayTime(strokeBean.getStart_time()));
            // Only 0 and 1 set carpoolText. The same text is reused in the invite popup built in
            // showDriverInviteWindow.
            if (strokeBean.getIs_pooling() == 0) {
                carpoolText = "不拼座";
            } else if (strokeBean.getIs_pooling() == 1) {
                carpoolText = "愿拼座";
            }
            // The full line is seats, the person unit, carpoolText and the similarity label with
            // its value. For example, 2 seats and similarity 85 give "2" plus the unit, the
            // carpool text, then the label followed by "85". An unset carpoolText is rendered as
            // "null" by string concatenation.
            String content = strokeBean.getSeat_num() + getString(R.string.person) + "  " + carpoolText + "   " + getString(R.string.the_way_similar) + strokeBean.getSimilarity();
            String changePart = getString(R.string.the_way_similar) + strokeBean.getSimilarity();
            // Only changePart, the trailing similarity segment, is recoloured black, so it has to
            // match the end of content exactly.
            tvRouteSimilar.setText(SpannableUtil.changePartText(this, SpannableUtil.TYPE_COLOR, R.color.black, content, new String[]{changePart}));
            tvStart.setText(strokeBean.getOrigin_city() + "·" + strokeBean.getOrigin());
            // The distance is divided by 1000 to one decimal place and shown with a km suffix, so
            // a value of 1500 displays as "1.5km".
            tvOriginDistrictAndDistance.setText(strokeBean.getOrigin_district() + "  " + BigDecimalUtil.div(strokeBean.getOrigin_distance(), 1000f, 1) + "km");
            tvEnd.setText(strokeBean.getDestination_city() + "·" + strokeBean.getDestination());
            tvDestinationDistrictAndDistance.setText(strokeBean.getDestination_district() + "  " + BigDecimalUtil.div(strokeBean.getDestination_distance(), 1000f, 1) + "km");
            // TextUtils.isEmpty is true for both null and "", so either one hides the remark row.
            if (TextUtils.isEmpty(strokeBean.getRemark())) {
                routeRemark.setVisibility(View.GONE);
            } else {
                routeRemark.setVisibility(View.VISIBLE);
                routeRemark.setText(strokeBean.getRemark());
            }
            markedStatusRemark2.setText("乘客正在寻找司机");
            tvInvite.setText("立即同行");
            // The avatar click listener is only attached when a stroke is present. Its branch in
            // onClick opens that user's homepage.
            ivAvatar.setOnClickListener(this);
        }
    }

    @Override
    protected DriverRequestPassengerpeerPresenter initPresenter() {
        return new DriverRequestPassengerpeerPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_passenger_route;
    }

    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mapView is assigned only in initView, so super.onCreate must already have run initView,
        // or this call would fail on a null view.
        mapView.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.seldenor.elhcsfc.client.SEND_ORDERS"); //只有持有相同的action的接受者才能接收此广播
        dynamicReceiver = new DynamicReceiver();
        // Registered on this activity's context, which is why onDestroy has to unregister it.
        registerReceiver(dynamicReceiver,intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AMap's MapView needs each activity lifecycle call forwarded to it, and the same applies
        // to onPause, onSaveInstanceState and onDestroy below.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Balances the registerReceiver call in onCreate. Unregistering an activity-scoped
        // receiver at destroy time avoids leaking it.
        unregisterReceiver(dynamicReceiver);
    }

    @Override
    protected void initData() {
        super.initData();
        // initData depends on initView having run first, for mapView and both route points.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        //构造 RouteSearch 对象
        mRouteSearch = new RouteSearch(this);
        //注册监听
        mRouteSearch.setRouteSearchListener(this);
        // These markers are removed by aMap.clear() once the route result arrives.
        setfromandtoMarker();
        // Mode 0 is the driving-mode argument of DriveRouteQuery, and the call requests a route
        // between the stroke's origin and destination.
        searchRouteResult(ROUTE_TYPE_DRIVE, 0);
    }

    /**
     * 给起点和终点设置图标
     */
    private void setfromandtoMarker() {
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mStartPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.route_staring_point)));
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mEndPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.route_end_point)));
    }


    /**
     * 开始搜索路径规划方案
     */
    public void searchRouteResult(int routeType, int mode) {
        // Shows a toast and sends no query when the start point is missing.
        if (mStartPoint == null) {
            ToastSingleUtil.showShort(this, "起点未设置");
        } else {
            if (mEndPoint == null) {
                ToastSingleUtil.showShort(this, "终点未设置");
            }
            // Paired with hideLoading at the top of onDriveRouteSearched, which runs when the
            // asynchronous query returns.
            showLoading();
            final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
            if (routeType == ROUTE_TYPE_DRIVE) {// 驾车路径规划
                RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, null,
                        null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
                // Returns immediately, and the result is delivered to onDriveRouteSearched through
                // the listener registered in initData.
                mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
            }
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) {
        hideLoading();
        // Wipes the start and end markers and any earlier overlay before the new route is drawn.
        aMap.clear();
        // Only rCode 1000 draws a route. Any other code is shown as a plain number in a toast.
        if (rCode == 1000) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                // Only the first path is drawn, and an empty path list draws nothing and shows no
                // message.
                if (driveRouteResult.getPaths().size() > 0) {
                    final DrivePath drivePath = driveRouteResult.getPaths()
                            .get(0);
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(this,
                            aMap, drivePath,
                            driveRouteResult.getStartPos(),
                            driveRouteResult.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(false);//是否用颜色展示交通拥堵情况
                    drivingRouteOverlay.setPolylineTexture(cn.seldenor.elhcsfc.client.apublic.R.mipmap.map_alr);//设置路线纹理
                    // Removing before adding keeps the overlay from drawing its polylines twice if
                    // it already held any.
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    // Moves the camera so that the whole drawn route fits on screen.
                    drivingRouteOverlay.zoomToSpan();
                } else if (driveRouteResult != null && driveRouteResult.getPaths() == null) {
                    ToastSingleUtil.showShort(getApplicationContext(), "未查询到路线");
                }
            }
        } else {
            ToastSingleUtil.showShort(this, String.valueOf(rCode));
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    public void onGetInviteSuccess(InviteBean inviteBean) {
        // Opens the driver route screen for the stroke id in the response, then closes this one.
        Intent intent = new Intent(this, DriverRouteDatailedAty.class);
        intent.putExtra("driver_store_id", inviteBean.getData().getStroke_id());
        // NEW_TASK puts the new activity in a new task rather than this activity's own stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    public void onGetInviteFail() {
        //邀请失败，关闭当前页
        finish();
    }

    @Override
    public void onClick(View v) {
        // The button ids are checked in order. The invite branch further dispatches on from, which
        // was captured at load time or by the last broadcast.
        if (v.getId() == R.id.tv_invite) {
            if ("driverMain".equals(from)) {
                // "driverMain" maps to type 1 and "ckMain" to type 2, which decides the presenter
                // call used on confirm.
                showDriverInviteWindow(1);
            }else if ("ckMain".equals(from)) {
                showDriverInviteWindow(2);
            }else if ("nearby".equals(from)){
                // The "nearby" and "search" flows both ask for a seat count first, and the from
                // value passed in decides the final presenter call.
                showSeatSelectWindow(from);
            }else if ("search".equals(from)){
                showSeatSelectWindow(from);
            }
        }else if (v.getId() == R.id.iv_avatar) {
            MyHomepageAty.actionStart(this,strokeBean.getUser_id(),2);
        }else if (v.getId() == R.id.iv_tel) {
            // Only reachable if ivTel is enabled somewhere, since initView disables it.
            callMobile(strokeBean.getMobile());
        }else if(v.getId() == R.id.iv_chat){
            // Router.invoke returns an Object that is cast to Intent. The chat is keyed by the
            // passenger's mobile number, with the displayed name as the nickname.
            Intent intent = (Intent) Router.invoke(this, "activity://app.ChatActivity");
            intent.putExtra("identify", strokeBean.getMobile());
            intent.putExtra("nickName", tvName.getText().toString());
            intent.putExtra("type", TIMConversationType.C2C);
            startActivity(intent);
        }
    }

    /**
     * 邀请成功
     */
    public void onInviteSuccess() {
        // Dismissed and set to null so the next showDriverInviteWindow builds a fresh popup.
        if (mInviteWindow != null) {
            // The confirm listener in showDriverInviteWindow does not dismiss the popup, so this
            // is where it closes after a successful invite.
            mInviteWindow.dismiss();
            mInviteWindow = null;
        }
        // Hides the invite button so the same stroke cannot be invited twice from this screen.
        tvInvite.setVisibility(View.GONE);
        // The status line combines two string resources with the stroke's start time, formatted as
        // month, day and time.
        markedStatusRemark2.setText(getString(R.string.you_have_successfully_sent_an_invitation_ck) + TimeUtil.formatMonthDayTime(strokeBean.getStart_time()) + getString(R.string.fail));
    }

    /**
     * The type is captured by the confirm listener when the popup is first built. Later calls
     * reuse that popup with the first type unless cancel or onInviteSuccess has reset
     * mInviteWindow.
     */
    private void showDriverInviteWindow(int type) {
        TextView tv_cancel;
        TextView tv_cancelcommit;
        TextView tv_remark;
        if (mInviteWindow == null) {
            mInviteWindow = new CustomPopupWindow(this)
                    .setPopLayoutId(R.layout.pop_ride_driver_invite)
                    .create();
            View view = mInviteWindow.getContentView();
            tv_remark = view.findViewById(R.id.passenger_remark);
            tv_cancel = view.findViewById(R.id.cancel_action);
            tv_cancelcommit = view.findViewById(R.id.cancel_commit);
            // The text is fixed when the popup is first built, using carpoolText and the remark as they
            // were at that moment.
            tv_remark.setText("乘客" + TimeUtil.formatMonthDayTime(strokeBean.getStart_time()) + "出发," + strokeBean.getSeat_num() + "人" + carpoolText + "," + strokeBean.getRemark() + ",是否确认同行？");
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resetting to null here means the next invite tap builds a new popup, with
                    // fresh text and the current type.
                    mInviteWindow.dismiss();
                    mInviteWindow = null;
                }
            });
            // Confirm only calls the presenter and leaves the popup open until onInviteSuccess
            // closes it.
            tv_cancelcommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 1 calls invitePassenger with the driver stroke id first, while type 2
                    // calls getInviteList with the passenger stroke id first and 0 last.
                    // Keep this argument order if either branch changes.
                    switch (type){
                        case 1:
                            mPresenter.invitePassenger(driverstoreId, strokeBean.getId());
                            break;
                        case 2:
                            mPresenter.getInviteList(strokeBean.getId(),driverstoreId,0);
                            break;
                    }
                }
            });
        }
        //显示popupwindow
        mInviteWindow.show();
    }
    /**
     * 选择座位数
     */
    int seat_num = 0;
    /**
     * The picker is created and given its data only once, and later calls just show it again.
     */
    private void showSeatSelectWindow(String from) {
        if (mPvSeatSelect == null) {
            mPvSeatSelect = new OptionsPickerView(this);
            // The seat options come from the presenter, and their order maps to seat_num through
            // the selected row index.
            ArrayList<String> data = mPresenter.getSeatData();
            mPvSeatSelect.setPicker(data);
            mPvSeatSelect.setCyclic(false);
            mPvSeatSelect.setTitle("剩余座位数");
            // The first row is preselected, which maps to one seat.
            mPvSeatSelect.setSelectOptions(0);
            mPvSeatSelect.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(final int options1, int option2, int options3) {
                    // options1 is the zero-based row index, so the first row gives 1 seat and the
                    // third row gives 3.
                    seat_num = options1 + 1;
                    //弹出同行确认窗口
                    if (mShowInviteWindow == null) {
                        // This runs only when no confirmation popup exists. If one is already
                        // open, picking again just updates seat_num, which confirm reads at tap
                        // time.
                        showInviteRouteWindow(from);
                    }
                }
            });
        }
        mPvSeatSelect.show();
    }
    /**
     * Builds the confirmation popup once with the current stroke's time, route, price, tip and
     * remark. Cancel resets it to null so it can be built again.
     */
    private void showInviteRouteWindow(String from) {
        if (mShowInviteWindow == null) {
            mShowInviteWindow = new CustomPopupWindow(this)
                    .setPopLayoutId(R.layout.pop_ride_invite_confirm)
                    .create();
            View view = mShowInviteWindow.getContentView();

            TextView tv_title = view.findViewById(R.id.pop_invite_title);
            tv_title.setText("请确认行程信息");

            //出发时间
            TextView tv_release_time = view.findViewById(R.id.tv_release_time);
            tv_release_time.setText(TimeUtil.formatMonthDayTime(strokeBean.getStart_time()));

            //剩余座位
            TextView tv_seat_number = view.findViewById(R.id.tv_seat_number);

            //起点
            TextView tv_start = view.findViewById(R.id.tv_start);
            // The district-and-distance suffix is drawn grey at size 10. For example, origin "A",
            // district "B" and 1500 give "A  B  1.5km", and only "B  1.5km" is restyled.
            tv_start.setText(SpannableUtil.changePartText(getBaseContext(), SpannableUtil.TYPE_COLOR_AND_SIZE, R.color.gray_999, 10,
                    strokeBean.getOrigin() + "  " + strokeBean.getOrigin_district() + "  " + BigDecimalUtil.div(strokeBean.getOrigin_distance(), 1000f, 1) + "km",
                    new String[]{strokeBean.getOrigin_district() + "  " + BigDecimalUtil.div(strokeBean.getOrigin_distance(), 1000f, 1) + "km"}));

            //终点
            TextView tv_end = view.findViewById(R.id.tv_end);
            tv_end.setText(SpannableUtil.changePartText(getBaseContext(), SpannableUtil.TYPE_COLOR_AND_SIZE, R.color.gray_999, 10,
                    strokeBean.getDestination() + "  " + strokeBean.getDestination_district() + "  " + BigDecimalUtil.div(strokeBean.getDestination_distance(), 1000f, 1) + "km",
                    new String[]{strokeBean.getDestination_district() + "  " + BigDecimalUtil.div(strokeBean.getDestination_distance(), 1000f, 1) + "km"}));

            //价格
            TextView tv_stroke_price = view.findViewById(R.id.tv_stroke_price);
            // The price is set as the raw string, without the currency unit the main screen
            // appends.
            tv_stroke_price.setText(strokeBean.getPrice());

            //小费
            TextView tv_stroke_tip = view.findViewById(R.id.tv_stroke_tip);
            tv_stroke_tip.setVisibility(View.VISIBLE);
            tv_stroke_tip.setText(getString(R.string.tip) + "   " + strokeBean.getThank_fee() + getString(R.string.rmb_yuan));
            //备注
            TextView pop_ride_remark = view.findViewById(R.id.pop_ride_remark);
            if (TextUtils.isEmpty(strokeBean.getRemark())) {
                pop_ride_remark.setVisibility(View.GONE);
            } else {
                pop_ride_remark.setVisibility(View.VISIBLE);
                // The remark icon is placed to the left of the text, and the leading spaces in the
                // text separate the two.
                remarkIcon = getResources().getDrawable(R.mipmap.order_remarks);
                pop_ride_remark.setCompoundDrawablesWithIntrinsicBounds(remarkIcon, null, null, null);
                pop_ride_remark.setText("  " + strokeBean.getRemark());
            }


            TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            TextView tv_confirm_invite = (TextView) view.findViewById(R.id.tv_confirm_invite);

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resetting to null lets the next seat selection open a newly built
                    // confirmation popup.
                    mShowInviteWindow.dismiss();
                    mShowInviteWindow = null;
                }
            });

            tv_confirm_invite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("nearby".equals(from)){
                        // From "nearby", the passenger stroke id goes first and 0 is passed as the
                        // driver stroke. From "search", getCommonRouteInviteList takes driverstoreId
                        // first. seat_num is read when the button is tapped, so it reflects the
                        // latest picker choice.
                        mPresenter.getInviteList(strokeBean.getId(), 0, seat_num);
                    }else if ("search".equals(from)){
                        // The search flow uses a different presenter method and puts driverstoreId
                        // before the passenger stroke id.
                        mPresenter.getCommonRouteInviteList(driverstoreId, strokeBean.getId(), seat_num);
                    }
                }
            });
        }
        //显示popupwindow
        mShowInviteWindow.show();
    }
}

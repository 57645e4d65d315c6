/*
 * Shows a passenger's ride-sharing trip: it loads the order detail through StrokeDetailPresenter,
 * fills the driver, route, price and fellow-passenger views, and asks the presenter for a route
 * search between origin and destination. updateStrokeStatus maps the driver's numeric stroke
 * status onto the title, the voice prompt, the confirm and cancel buttons and the prompt popup
 * text. It re-runs when a status broadcast arrives, when payment returns, and when arrival is
 * confirmed. Alongside this, a self-rescheduling RedisTask polls a Redis list of the driver's
 * positions every three seconds on a single worker thread and moves a SmoothMoveMarker along the
 * newest segment, posting map work to the UI thread. Cancelling first fetches system configuration
 * to decide between a breach-of-contract payment and a direct cancel.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerMultiAdapter;
import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.elhcsfc.client.apublic.common.constant.NetConfig;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.GlideCircleTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.entity.JedisBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.SystemconfigurationBean;
import cn.seldenor.elhcsfc.client.apublic.ui.AppealAty;
import cn.seldenor.elhcsfc.client.apublic.ui.ComplainAty;
import cn.seldenor.elhcsfc.client.apublic.utils.BigDecimalUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.DensityUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.JsonUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.LUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.StringUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.TTSController;
import cn.seldenor.elhcsfc.client.apublic.utils.TimeUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.UmengUtil;
import cn.seldenor.elhcsfc.client.apublic.widget.CustomPopupWindow;
import cn.seldenor.elhcsfc.client.apublic.widget.HeadLayout;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.PassingPassengerAdapter;
import cn.seldenor.yueyun.ridesharing.bean.BreachOfContractBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.presenter.StrokeDetailPresenter;
import cn.seldenor.yueyun.ridesharing.widget.PassingPassengerInfoWindow;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.LatLonPoint;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.hy.router.Router;
import com.tencent.imsdk.TIMConversationType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import redis.clients.jedis.Jedis;

/**
 * 行程详情
 */

public class StrokeDetailActivity extends BaseActivity<StrokeDetailActivity, StrokeDetailPresenter> implements View.OnClickListener {
    /**
     * Request codes that onActivityResult matches: payment from the confirm button, and payment of
     * the cancellation fee.
     */
    private static final int REQUEST_PAY = 1001;
    private static final int REQUEST_CANCEL_PAY = 1002;
    /**
     * Extra key for a whole serialized StrokeBean; initData reads it only when no order id extra
     * is present.
     */
    private static final String PARAM_STROKE = "stroke";

    /**
     * Extra key for an int order id; initData treats the default 0 as absent.
     */
    public static final String PARAM_ORDER_ID = "strokeId";
    private MapView mMapView;
    private AMap aMap;
    protected TTSController mTtsManager; // 语音播报类
    private BroadcastReceiver mOrderStatusUpdateReceiver;
    /**
     * Single-thread executor running the Redis poll; onDestroy clears it, and the task's finally
     * block checks it before rescheduling itself.
     */
    private ExecutorService mReidsService;
    /**
     * The one RedisTask instance, which resubmits itself while this field and the executor are
     * non-null.
     */
    private RedisTask task;
    private CustomPopupWindow mRemarkWindow;
    /**
     * Prompt popup text; updateStrokeStatus clears and rewrites it on each status change, and
     * showPromptWindow reads it.
     */
    private StringBuilder mPromptBuilder = new StringBuilder();

    private HeadLayout mHlHead;
    private ImageView mIvAvatar;
    private ImageView mIvGender;
    private ImageView mIvTel;
    private ImageView mIvChat;
    private TextView mTvName;
    private TextView mTvCredit;
    private TextView mTvAge;
    private TextView mTvCar;
    private TextView mTvLicensePlate;
    private TextView mTvReleaseTime;
    private TextView mTvSeat;
    private TextView mTvStart;
    private TextView mTvEnd;
    private TextView mTvPrice;
    private TextView mTvThankFee;
    private RelativeLayout mRlPriceInstruction;
    private View mVLineTwo;
    private RecyclerView mRvPassengers;
    private TextView mTvComplaints;
    private TextView mTvHelp;
    private TextView mTvShare;
    private TextView mTvCancel;
    private View mVLineThree;
    private LinearLayout mLlFunction;
    private LinearLayout mLlOperation;
    private TextView mTvConfirm;
    private ImageView mIvHelp;
    private TextView mTvAppeals;

    private ImageView mIvPrompt;
    private ImageView mIvClose;
    private RelativeLayout mRlStrokeInfo;
    private View mVLineOne;
    private LinearLayout mLlBottom;
    private LinearLayout mLlAppeals;

    private StrokeBean mStroke;
    private SmoothMoveMarker smoothMarker;
    private PassingPassengerInfoWindow mPassengerInfoWindow; // 同行乘客详情
    RelativeLayout jjjjj;
    /**
     * Stroke id from the loaded order detail; while it is 0 the Redis poll skips reading and only
     * sleeps and reschedules.
     */
    private int stroke_id = 0;
    /**
     * Redis connection, opened lazily on the poll thread, reset to null after any poll error so
     * the next poll reconnects, and closed from a separate thread in onDestroy.
     */
    Jedis jedis;
    /**
     * Rebuilt from scratch on every poll, so it always holds the full stored track as of the
     * latest read.
     */
    List<LatLng> latLngs = new ArrayList<>(); // 保存从 Redis 读取的位置点
    /**
     * Newest point from the previous poll, saved before the list is cleared; the task compares it
     * with the newest point just read to decide whether to move.
     */
    private LatLng latLng;
    /**
     * These three flags are only read and set on the poll thread and are never reset, so each
     * first-time action happens at most once per activity.
     */
    private boolean isStartMove = true; // 未开始移动
    private boolean isOnlyPoint = true; // 只有起点,首次移动
    private boolean isStartLine = true; // 未画线,首次画线

    /**
     * Starts the screen from an already built stroke; the detail is still refetched using the
     * stroke's driver order id.
     */
    public static void actionStart(Context context, StrokeBean stroke) {
        Intent intent = new Intent(context, StrokeDetailActivity.class);
        intent.putExtra(PARAM_STROKE, stroke);
        context.startActivity(intent);
    }

    /**
     * Starts the screen from an order id alone; the full stroke arrives later through
     * onGetOrderDetailSuccess.
     */
    public static void actionStart(Context context, int orderId) {
        Intent intent = new Intent(context, StrokeDetailActivity.class);
        intent.putExtra(StrokeDetailActivity.PARAM_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mMapView must already be assigned here (initView sets it), because MapView needs
        // onCreate before its map can be used in initData.
        mMapView.onCreate(savedInstanceState);
        // Polling starts right away; until the order detail sets stroke_id, each run reads nothing
        // and only waits three seconds.
        initRedis();
        mTtsManager = TTSController.getInstance(getApplicationContext());
    }

    @Override
    protected StrokeDetailPresenter initPresenter() {
        return new StrokeDetailPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_stroke_detail;
    }

    @Override
    protected void initView() {
        mMapView = (MapView) findViewById(R.id.map);
        mHlHead = (HeadLayout) findViewById(R.id.hl_head);
        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mIvGender = (ImageView) findViewById(R.id.iv_gender);
        mIvTel = (ImageView) findViewById(R.id.iv_tel);
        mIvChat = (ImageView) findViewById(R.id.iv_chat);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvCredit = (TextView) findViewById(R.id.tv_credit);
        mTvAge = (TextView) findViewById(R.id.tv_age);
        mTvCar = (TextView) findViewById(R.id.tv_car);
        mTvLicensePlate = (TextView) findViewById(R.id.tv_license_plate);
        mTvReleaseTime = (TextView) findViewById(R.id.tv_release_time);
        mTvSeat = (TextView) findViewById(R.id.tv_seat_number);
        mTvStart = (TextView) findViewById(R.id.tv_start);
        mTvEnd = (TextView) findViewById(R.id.tv_end);
        mTvPrice = (TextView) findViewById(R.id.tv_stroke_price);
        mTvThankFee = (TextView) findViewById(R.id.tv_thank_fee);
        mRlPriceInstruction = (RelativeLayout) findViewById(R.id.rl_price_instruction);
        mRvPassengers = (RecyclerView) findViewById(R.id.rv_other_passengers);
        mTvComplaints = (TextView) findViewById(R.id.tv_complaints);
        mTvHelp = (TextView) findViewById(R.id.tv_help);
        mTvShare = (TextView) findViewById(R.id.tv_share);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mIvPrompt = (ImageView) findViewById(R.id.iv_prompt);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mRlStrokeInfo = (RelativeLayout) findViewById(R.id.rl_stroke_info);
        mVLineOne = findViewById(R.id.h_line1);
        mVLineTwo = findViewById(R.id.h_line2);
        mLlBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        mVLineThree = findViewById(R.id.h_line3);
        mLlFunction = (LinearLayout) findViewById(R.id.ll_function);
        mLlOperation = (LinearLayout) findViewById(R.id.ll_operation);
        mLlAppeals = (LinearLayout) findViewById(R.id.ll_appeals);
        mTvAppeals = (TextView) findViewById(R.id.tv_appeals);
        mIvHelp = (ImageView) findViewById(R.id.iv_help);
        jjjjj = (RelativeLayout) findViewById(R.id.jjjjj);
        mTvThankFee.setVisibility(View.VISIBLE);
        mIvTel.setOnClickListener(this);
        mIvChat.setOnClickListener(this);
        mRlPriceInstruction.setOnClickListener(this);
        mTvComplaints.setOnClickListener(this);
        mTvHelp.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        mIvPrompt.setOnClickListener(this);
        mTvAppeals.setOnClickListener(this);
        mIvHelp.setOnClickListener(this);
        mIvAvatar.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        super.initData();
        // The map, the moving car marker and the UI settings are created only once; a later
        // initData call reuses them.
        if (aMap == null) {
            aMap = mMapView.getMap();
            smoothMarker = new SmoothMoveMarker(aMap);
            smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.mipmap.express_car));
            // This duration is replaced by 5 in movePoint before each smooth move starts.
            smoothMarker.setTotalDuration(3);
            aMap.getUiSettings().setZoomControlsEnabled(false);  // 缩放按钮
            aMap.getUiSettings().setRotateGesturesEnabled(false);  // 设置为false，禁止手势旋转。
        }
        // A negative margin pushes the map logo below the visible edge.
        aMap.getUiSettings().setLogoBottomMargin(-50);
        // The route search must be set up before initStrokeData calls queryRoute on the presenter.
        mPresenter.initRouteSearch();
        mOrderStatusUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts that arrive before the order detail loads are dropped. Event 10
                // becomes status 100 (arrived at pickup), event 3 becomes 130 (arrived at
                // destination), and any other event replays the current status, including its
                // voice prompt.
                if (mStroke != null) {
                    int eventType = intent.getIntExtra("event_type", 0);
                    if (eventType == 10) {
                        // 司机已到达
                        mStroke.getDriver_info().setStroke_status(100);
                    } else if (eventType == 3) {
                        mStroke.getDriver_info().setStroke_status(130);
                    }
                    updateStrokeStatus();
                }
            }
        };
        // Registered here and unregistered in onDestroy; the receiver reads mStroke, so it must
        // not outlive the activity.
        registerReceiver(mOrderStatusUpdateReceiver, new IntentFilter("cn.seldenor.elhcsfc.client.DRIVER_ARRIVE"));
        int order_id = getIntent().getIntExtra(PARAM_ORDER_ID, 0);
        Log.e("---1",order_id+"");
        // An order id extra wins; otherwise the serialized stroke must be present, or reading its
        // driver info fails.
        if (order_id != 0) {
            mPresenter.getOrderDetail(order_id);
        } else {
            // This stroke is only a placeholder, replaced when the detail request succeeds.
            mStroke = (StrokeBean) getIntent().getSerializableExtra(PARAM_STROKE);
            int mOPrderId = mStroke.getDriver_info().getOrder_id();
            mPresenter.getOrderDetail(mOPrderId);
        }
    }

    // 取消订单: 查询违约金结果
    public void onGetBreachOfContractMoneySuccess(BreachOfContractBean.DataBean data) {
        // The amount is a decimal string, so "0.00" parses to 0 and takes the no-fee branch
        // straight to the cancel-reason page.
        if (Double.parseDouble(data.getAmount()) > 0) { // 大于0，去支付违约金
            PayBreachOfContractActivity.actionStart(this, data.getAmount(), mStroke.getDriver_info().getOrder_id(), data.getOrder_sn(), REQUEST_CANCEL_PAY);
        } else {
            // 无违约金，跳转原因页面
            PassengerCancelOrderActivity.actionStart(this, mStroke.getDriver_info().getOrder_id(), 1);
        }
    }

    /**
     * Needs a non-null mStroke with driver info and parseable price and coordinate strings;
     * Double.parseDouble or Float.parseFloat throw on empty or malformed values. It finishes by
     * asking the presenter to plan the route from the origin to the destination coordinates.
     */
    private void initStrokeData() {
        StrokeBean.DriverInfoBean driverInfo = mStroke.getDriver_info();
        // 司机信息
        Glide.with(this)
                .load(driverInfo.getAvatar())
                .transform(new GlideCircleTransformer(this))     // 圆形
                .skipMemoryCache(true)//禁止Glide内存缓存
                .into(mIvAvatar);
        mIvGender.setImageResource(driverInfo.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        mTvName.setText(driverInfo.getNickname());
        mTvCredit.setText(getString(R.string.credit_value) + driverInfo.getCredit() + getString(R.string.score));
        // The age tag stays in its layout default visibility when the decade is empty.
        if (!TextUtils.isEmpty(driverInfo.getDecade())) {
            mTvAge.setText(driverInfo.getDecade() + getString(R.string.after));
            mTvAge.setVisibility(View.VISIBLE);
        }
        mTvLicensePlate.setText(driverInfo.getLicense_plate());
        mTvLicensePlate.setVisibility(View.VISIBLE);
        mTvCar.setText(driverInfo.getCar_color() + "·" + driverInfo.getCar_version());
        // 顺风车状态更新
        updateStrokeStatus();
        // 行程信息
        mTvReleaseTime.setText(TimeUtil.formatMonthDayTime(mStroke.getStart_time()));
        mTvSeat.setText(mStroke.getSeat_num() + getString(R.string.seat));
        mTvStart.setText(mStroke.getOrigin_city() + "-" + mStroke.getOrigin());
        mTvEnd.setText(mStroke.getDestination_city() + "-" + mStroke.getDestination());
        // 价格
        if (TextUtils.isEmpty(mStroke.getThank_fee())) {
            // With no thank fee the price string is shown unchanged and the thank-fee label reads
            // 0.
            mTvPrice.setText(mStroke.getPrice());
            mTvThankFee.setText(getString(R.string.thanks_fee) + "0" + getString(R.string.rmb_yuan));
        } else {
            // The displayed price includes the thank fee; for example, price "25" and thank fee
            // "5.5" show "30.50".
            mTvPrice.setText(String.format("%.2f", (Float.parseFloat(mStroke.getPrice()) + Float.parseFloat(mStroke.getThank_fee()))));
            // The thank-fee label drops the fraction through an int cast, so "5.5" shows as 5.
            mTvThankFee.setText(getString(R.string.thanks_fee) + (int) Float.parseFloat(mStroke.getThank_fee()) + getString(R.string.rmb_yuan));
        }
        // 其他乘客信息
        final List<StrokeBean.MemberInfoBean> memberInfo = mStroke.getMember_info();
        // The passenger list and its divider only become visible when there is at least one other
        // passenger.
        if (memberInfo != null && memberInfo.size() > 0) {
            mRvPassengers.setVisibility(View.VISIBLE);
            mVLineTwo.setVisibility(View.VISIBLE);
            mRvPassengers.setLayoutManager(new LinearLayoutManager(this));
            PassingPassengerAdapter adapter = new PassingPassengerAdapter(this, R.layout.item_passing_passenger, memberInfo);
            mRvPassengers.setAdapter(adapter);
            adapter.setOnItemClickListener(new RecyclerMultiAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerViewHolder holder, int position) {
                    // The captured final list is the one the adapter was given, so the position
                    // indexes the same entries.
                    showPassengerInfoWindow(memberInfo.get(position));
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerViewHolder holder, int position) {
                    return false;
                }
            });
        }
        // 路线规划
        mPresenter.queryRoute(
                new LatLonPoint(Double.parseDouble(mStroke.getOrigin_lat()), Double.parseDouble(mStroke.getOrigin_lon())),
                new LatLonPoint(Double.parseDouble(mStroke.getDestination_lat()), Double.parseDouble(mStroke.getDestination_lon())),
                null);
    }

    /**
     * Status ranges: below 100 waits for the driver; 100 means the driver has arrived and enables
     * pay; 101 to 129 is on the trip; 130 enables confirming arrival; 135 with order status 4 or 5
     * offers an evaluation, and any other order status closes the screen. Values 131 to 134 and
     * above 135 change nothing. Each branch speaks first, so any repeated call repeats the voice
     * prompt.
     */
    private void updateStrokeStatus() {
        int strokeStatus = mStroke.getDriver_info().getStroke_status();
        LUtil.e("strokeStatus = " + strokeStatus);
        if (strokeStatus < 100) {
            mTtsManager.startSpeaking(getString(R.string.driver_accept_order_voice));
            mHlHead.setTitle(getString(R.string.wait_driver_to_arrive));
            mTvConfirm.setText(R.string.confirm_and_pay);
            mTvConfirm.setEnabled(false);
            mTvCancel.setEnabled(true);
            // Clearing before appending leaves only the prompt for the current status.
            mPromptBuilder.delete(0, mPromptBuilder.length());
            mPromptBuilder.append(getString(R.string.wait_driver_arrive));
        } else if (strokeStatus == 100) {
            // Pay is enabled only at status 100, which matches the pay branch in onClick.
            mTtsManager.startSpeaking(getString(R.string.driver_arrive));
            mHlHead.setTitle(getString(R.string.wait_set_off));
            mTvConfirm.setText(R.string.confirm_and_pay);
            mTvConfirm.setEnabled(true);
            mTvCancel.setEnabled(true);
            mPromptBuilder.delete(0, mPromptBuilder.length());
            mPromptBuilder.append(getString(R.string.wait_driver_arrive));
        } else if (strokeStatus > 100 && strokeStatus < 130) {
            mTtsManager.startSpeaking(SPUtils.get(this, "nickname", "") + getString(R.string.passenger_open));
            mHlHead.setTitle(getString(R.string.in_the_trip));
            mTvConfirm.setText(R.string.confirm_arrive_and_get_off);
            mTvConfirm.setEnabled(false);
            mTvCancel.setEnabled(false);
            mPromptBuilder.delete(0, mPromptBuilder.length());
            mPromptBuilder.append(getString(R.string.wait_driver_arrive_destination));
        } else if (strokeStatus == 130) {
            mTtsManager.startSpeaking(SPUtils.get(this, "nickname", "") + getString(R.string.driver_arrive_destination));
            mHlHead.setTitle(getString(R.string.in_the_trip));
            mTvConfirm.setText(R.string.confirm_arrive_and_get_off);
            mTvConfirm.setEnabled(true);
            mTvCancel.setEnabled(false);
            mPromptBuilder.delete(0, mPromptBuilder.length());
            mPromptBuilder.append(getString(R.string.wait_driver_arrive_destination));
        } else if (strokeStatus == 135) {
            int orderStatus = mStroke.getDriver_info().getOrder_status();
            LUtil.e("orderStatus = " + orderStatus);
            // Only order statuses 4 and 5 pass this range check.
            if (orderStatus > 3 && orderStatus < 6) {
                mHlHead.setTitle(getString(R.string.waiting_to_evaluate));
                mTvConfirm.setText(R.string.to_evaluate);
                mTvConfirm.setEnabled(true);
                mTvCancel.setEnabled(false);
                mPromptBuilder.delete(0, mPromptBuilder.length());
                mPromptBuilder.append(getString(R.string.you_can_evaluate_driver));
                // Once the trip is over, calling and chatting with the driver are disabled.
                mIvTel.setEnabled(false);
                mIvChat.setEnabled(false);
            } else {
                finish();
            }
        }
    }

    /**
     * Replaces whatever stroke was held before, so later clicks and broadcasts use the fresh data.
     */
    public void onGetOrderDetailSuccess(StrokeBean strokeBean) {
        mLlBottom.setVisibility(View.VISIBLE);
        mStroke = strokeBean;
        // Setting the stroke id here is what lets the Redis poll start reading this stroke's
        // positions.
        stroke_id = mStroke.getSj_stroke_id();//获取到stroke_id
        initStrokeData();
    }


    private void showPassengerInfoWindow(StrokeBean.MemberInfoBean memberInfo) {
        // One window is created and reused; later taps only swap in the passenger's data before
        // showing it again.
        if (mPassengerInfoWindow == null) {
            mPassengerInfoWindow = new PassingPassengerInfoWindow(this, memberInfo);
            mPassengerInfoWindow.setOnIntoHomePageClickListener(new PassingPassengerInfoWindow.OnIntoHomePageClickListener() {
                @Override
                public void onClick(int userId) {
                    MyHomepageAty.actionStart(StrokeDetailActivity.this, userId, 2);
                }
            });
        } else {
            mPassengerInfoWindow.setPassengerInfo(memberInfo);
        }
        mPassengerInfoWindow.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view needs every activity lifecycle call forwarded to it, including pause,
        // destroy and state saving.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        if (mOrderStatusUpdateReceiver != null) {
            // Matches the registration in initData; unregistering stops status broadcasts from
            // touching the views after destroy.
            unregisterReceiver(mOrderStatusUpdateReceiver);
        }
        if (mTtsManager != null) {
            mTtsManager.stopSpeaking();
            mTtsManager.destroy();
            mTtsManager = null;
        }
        if (mReidsService != null) {
            if (task != null) {
                // Clearing task and mReidsService stops the poll loop: after its current
                // three-second sleep the task finds one of them null and does not resubmit.
                task = null;
            }
            // The Redis connection is closed on a new thread, which keeps its socket work off the
            // main thread.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    if (jedis != null) {
                        jedis.close();
                        jedis = null;
                    }
                }
            }.start();

            mReidsService = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Many branches dereference mStroke and its driver info, which are
        // only present once the stroke is loaded.
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            // The confirm action depends on the status: at 100 it pays, at 130 it confirms
            // arrival, at 135 it evaluates. Other statuses do nothing here, and updateStrokeStatus
            // disables the button for them.
            if (mStroke.getDriver_info().getStroke_status() == 100) {
                String price;
                if (!TextUtils.isEmpty(mStroke.getThank_fee())) {
                    // The amount to pay adds the thank fee through BigDecimalUtil.add and is
                    // passed on as a Float string; for example, "25" and "5.5" give "30.5".
                    price = Float.toString(BigDecimalUtil.add(Float.parseFloat(mStroke.getPrice()), Float.parseFloat(mStroke.getThank_fee())));
                } else {
                    price = mStroke.getPrice();
                }
                // The result returns to onActivityResult with REQUEST_PAY.
                PaymentMethodActivity.actionStart(this, mStroke.getDriver_info().getOrder_id(), price, mStroke.getCoupon_id(), REQUEST_PAY);
            } else if (mStroke.getDriver_info().getStroke_status() == 130) {
                // On success the presenter calls back onArriveAndGetOffSuccess.
                mPresenter.confirmArriveAndGetOff(mStroke.getDriver_info().getOrder_id());
            } else if (mStroke.getDriver_info().getStroke_status() == 135) {
                int orderStatus = mStroke.getDriver_info().getOrder_status();
                // Same order-status range check as updateStrokeStatus, so evaluation opens only
                // for statuses 4 or 5.
                if (orderStatus > 3 && orderStatus < 6) {

                    EvaluateDriverActivity.actionStart(this, mStroke);
                }
            }
        } else if (id == R.id.iv_tel) {
            callMobile(mStroke.getDriver_info().getMobile());
        } else if (id == R.id.iv_chat) {
            // Router.invoke is cast to an Intent, so the route string must resolve to one or
            // putExtra fails.
            Intent intent = (Intent) Router.invoke(this, "activity://app.ChatActivity");
            intent.putExtra("identify", mStroke.getDriver_info().getMobile());
            intent.putExtra("nickName", mStroke.getDriver_info().getNickname());
            intent.putExtra("type", TIMConversationType.C2C);
            startActivity(intent);
        } else if (id == R.id.rl_price_instruction) {
            Intent intent = (Intent) Router.invoke(this, "activity://app.AboutAty");
            intent.putExtra("type", 10);
            intent.putExtra("ccity", mStroke.getOrigin_citycode());
            startActivity(intent);
        } else if (id == R.id.tv_complaints) {
            Intent intent = new Intent(this, ComplainAty.class);
            intent.putExtra("user_id", mStroke.getDriver_info().getDriver_uid());
            intent.putExtra("order_id", mStroke.getDriver_info().getOrder_id());
            intent.putExtra("type", 0);
            startActivity(intent);
        } else if (id == R.id.tv_help) {
            mPresenter.getEmergencycalling();
        } else if (id == R.id.tv_share) {
            // The presenter returns the link through onGetStrokesharelinkSuccess.
            mPresenter.getStrokesharelink(mStroke.getDriver_info().getOrder_id());
        } else if (id == R.id.tv_cancel) {
            // Cancel first loads system configuration; onsystemconfigurationSuccess then chooses
            // between a penalty and a direct cancel.
            mPresenter.systemconfiguration();
        } else if (id == R.id.iv_close) {
            // The selected state is the collapse flag: selected hides the trip info, passenger
            // list and both dividers, and unselected shows them.
            v.setSelected(!v.isSelected());
            mRlStrokeInfo.setVisibility(v.isSelected() ? View.GONE : View.VISIBLE);
            mRvPassengers.setVisibility(v.isSelected() ? View.GONE : View.VISIBLE);
            mVLineOne.setVisibility(v.isSelected() ? View.GONE : View.VISIBLE);
            mVLineTwo.setVisibility(v.isSelected() ? View.GONE : View.VISIBLE);
        } else if (id == R.id.iv_prompt) {
            showPromptWindow();
        } else if (id == R.id.tv_appeals) {
            Intent appeal = new Intent(this, AppealAty.class);
            appeal.putExtra("user_id", mStroke.getDriver_info().getDriver_uid());
            appeal.putExtra("order_id", mStroke.getDriver_info().getOrder_id());
            appeal.putExtra("type", 0);
            startActivity(appeal);
        } else if (id == R.id.iv_help) {
            Intent intent = (Intent) Router.invoke(this, "activity://app.AboutAty");
            intent.putExtra("type", 8);
            startActivity(intent);
        } else if (id == R.id.iv_avatar) {//司机
            MyHomepageAty.actionStart(this, mStroke.getDriver_info().getDriver_uid(), 1);
        }
    }

    /**
     * 提示
     */
    private void showPromptWindow() {
        // The popup is built, measured, positioned and given its text only on first use; later
        // calls just show it again.
        if (mRemarkWindow == null) {
            mRemarkWindow = new CustomPopupWindow(this)
                    .setPopLayoutId(R.layout.pop_remark)
                    .setPopAnchor(mIvPrompt)
                    .setPopBackgroundAlpha(1.0f)
                    .create();
            int[] size = mRemarkWindow.getContentViewSize();
            // Centers the popup horizontally over the icon and lifts it above the icon with a 10
            // dp overlap; for example, a 40 px wide icon and a 200 px wide popup give an x offset
            // of -80.
            mRemarkWindow.setOffset((mIvPrompt.getWidth() - size[0]) / 2, -(mIvPrompt.getHeight() + size[1] - DensityUtils.dpTopx(this, 10)));

            View view = mRemarkWindow.getContentView();
            TextView tvRemark = (TextView) view.findViewById(R.id.remark);
            tvRemark.setText(mPromptBuilder.toString());

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRemarkWindow.dismiss();
                }
            });
        }
        // Tapping anywhere on the popup content dismisses it.
        mRemarkWindow.show();
    }

    /**
     * Returns null until initData has obtained the map from the view.
     */
    public AMap getMap() {
        return aMap;
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PAY && resultCode == RESULT_OK) {
            // Setting 105 after a successful payment falls into the on-trip range of
            // updateStrokeStatus.
            mStroke.getDriver_info().setStroke_status(105);
            updateStrokeStatus();
        } else if (requestCode == REQUEST_CANCEL_PAY && resultCode == RESULT_OK) {
            // After the cancellation fee is paid, the trip controls, phone and chat are hidden and
            // only the appeal entry remains.
            mVLineThree.setVisibility(View.GONE);
            mLlFunction.setVisibility(View.GONE);
            mLlOperation.setVisibility(View.GONE);
            mIvTel.setVisibility(View.GONE);
            mIvChat.setVisibility(View.GONE);
            mLlAppeals.setVisibility(View.VISIBLE);
        }
    }

    public void onArriveAndGetOffSuccess() {
        // Order status 4 satisfies the evaluation range before the evaluation screen opens and
        // this one closes.
        mStroke.getDriver_info().setOrder_status(4);
        updateStrokeStatus();
        EvaluateDriverActivity.actionStart(this, mStroke);
        finish();
    }

    // 取消订单
    public void onsystemconfigurationSuccess(SystemconfigurationBean.DataBean dataBean) {
        // 判断当前时间和行程开始时间的关系
        // 1.在开车前N分钟内取消，去收取违约金
        // 2.在开车前N分钟前取消，即直接取消
        if (dataBean.getSystem_time() + dataBean.getLiquidated_damages_time() * 60 >= mStroke.getStart_time()) {
            // Both times appear to share a unit, with the configured minutes scaled by 60; for
            // example, system time 1000 with 30 minutes gives 2800, so a start time of 2500 falls
            // inside the window and a penalty is requested.
            mPresenter.getBreachOfContractMoney();
        } else {
            PassengerCancelOrderActivity.actionStart(this,  mStroke.getDriver_info().getOrder_id(), 1);
        }
    }

    // 获取分享链接
    public void onGetStrokesharelinkSuccess(String url) {
        // The share text joins the driver's plate and nickname; the url comes from the presenter.
        UmengUtil.sharePlaneWithSms(this, "我正在使用示例出行，车牌：" + mStroke.getDriver_info().getLicense_plate() + "车主：" + mStroke.getDriver_info().getNickname(), "点击可查看行程动态", url);
    }

    // 获取紧急求助电话
    public void ongGetEmergencycallingSuccess(String phone) {
        // The number comes from the presenter's emergency-call request.
        StringUtils.callPhone(this, phone);
    }

    private void initRedis() {
        // A single thread means at most one poll runs at a time, so polls never overlap on latLngs
        // or jedis.
        mReidsService = Executors.newSingleThreadExecutor();
        task = new RedisTask();
        mReidsService.execute(task);

    }

    /**
     * One poll cycle: reconnect if needed, read the whole position list for stroke_id, turn it
     * into LatLng points, move the marker when the newest point changed, draw the full track once,
     * then sleep three seconds and resubmit itself.
     */
    class RedisTask implements Runnable {
        @Override
        public void run() {
            // The previous newest point is kept only when the last poll had at least two points;
            // otherwise latLng keeps its older value.
            if (latLngs.size() >= 2) {
                latLng = latLngs.get(latLngs.size() - 1);
            }
            latLngs.clear();
            try {
                if (jedis == null) {
                    // The host and port come from NetConfig, and Redis database 3 is selected once
                    // per new connection.
                    jedis = new Jedis(NetConfig.redis_host, Integer.parseInt(NetConfig.redis_port));
                    jedis.auth("REDIS_PASSWORD");
                    jedis.select(3);
                }
                if (stroke_id != 0) {
                    // Reads the whole list, from index 0 to -1, so every stored point is refetched
                    // on each poll.
                    List<String> list = jedis.lrange("yunda_stroke_location_" + stroke_id, 0, -1);
                    // List.toString joins the entries as "[a, b]", which parses as a JSON array
                    // when each stored entry is a JSON object.
                    String json = list.toString();
                    List<JedisBean> locations = JsonUtils.parseJsonToList(json, new TypeToken<List<JedisBean>>() {
                    }.getType());
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < locations.size(); i++) {
                            // Null entries from parsing are skipped, so latLngs can hold fewer
                            // points than the Redis list.
                            if (locations.get(i) != null) {
                                latLngs.add(new LatLng(locations.get(i).lat, locations.get(i).lon));
                            }
                        }

                        // With at least two points the marker moves on the first poll. After that
                        // it moves only when the newest latitude differs from the previous poll's;
                        // a change in longitude alone does not move it.
                        if (latLngs.size() >= 2) {
                            if (isStartMove) {
                                //移动点首次移动
                                move();
                                isStartMove = false;
                            } else {//判断位置是否变化
                                if (latLng.latitude != latLngs.get(latLngs.size() - 1).latitude) {
                                    //移动
                                    move();
                                }
                            }
                        } else if (latLngs.size() == 1 && isOnlyPoint) {
                            //画点
                            LatLng A = latLngs.get(0);
                            // A lone point becomes a zero-length segment, so movePoint still gets
                            // the two points it indexes and the marker is placed at the start;
                            // this happens only once.
                            LatLng B = latLngs.get(0);
                            double[] newoords = {A.longitude, A.latitude, B.longitude, B.latitude};
                            movePoint(newoords);
                            isOnlyPoint = false;
                        }
                    }
                    // The full track is attempted only on the first poll after stroke_id is known;
                    // if that poll found no points, polyline draws nothing and is not tried again.
                    if (isStartLine) {
                        polyline(latLngs);
                        isStartLine = false;
                    }

                }
            } catch (Exception e) {
                // Any failure, including parse errors, drops the connection so the next poll
                // reconnects.
                if (jedis != null) {
                    jedis.close();
                    jedis = null;
                }
                // The finally block still runs after this return, so polling goes on after errors.
                return;
            } finally {
                // The three-second wait runs on the worker thread, which sets the poll interval.
                SystemClock.sleep(3000);//通过sleep等待
                ExecutorService service = mReidsService; // onDestroy may clear it meanwhile
                // Rescheduling stops once onDestroy has cleared either task or the executor.
                if (task != null && service != null) {
                    service.execute(task);
                }
            }
        }

        /**
         * 画图
         */
        private void polyline(List<LatLng> latLngs) {
            // Nothing is drawn for an empty track.
            if (latLngs.size() > 0) {
                final List<LatLng> points = new ArrayList<>(latLngs); // 地图只在主线程更新
                runOnUiThread(new Runnable() { @Override public void run() {
                aMap.addPolyline(new PolylineOptions().
                        setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.map_alr)).width(30)
                        .addAll(points).width(10).color(Color.BLUE));//设置画线颜色
                }});
            }
        }

        /**
         * 控制移动
         */
        private void move() {
            LatLng moveStartLalng;
            // The first move starts from the second-to-last point. Later moves start where the
            // previous move ended, so consecutive segments join; for example, P2 to P3 first, then
            // P3 to P4.
            if (endpoints == null) {
                //首次移动，从倒数第二个点开始
                moveStartLalng = latLngs.get(latLngs.size() - 2);
            } else {
                //移动过
                moveStartLalng = endpoints;
            }
            // The newest point is always the target of the move.
            LatLng endLalng = latLngs.get(latLngs.size() - 1);
            //点列装换
            double[] newoords = {moveStartLalng.longitude, moveStartLalng.latitude, endLalng.longitude, endLalng.latitude};
            movePoint(newoords);
        }

    }

    //上一次移动的终点
    LatLng endpoints;


    /**
     * 控制移动
     */

    public void movePoint(double[] coords) {

        // Takes flat longitude and latitude pairs and expects at least two points, since it reads
        // indexes 0 and 1. Each call centers the camera on the end point, draws that segment, and
        // animates the marker along it over five seconds.
        List<LatLng> points;
        points = readLatLngs(coords);
        Log.e("points", points.get(0).latitude+"----"+points.get(0).longitude);
        Log.e("points", points.get(1).latitude+"----"+points.get(1).longitude);

        // The end point is stored as the start for the next move() call.
        endpoints = points.get(1);
        // The camera move, segment drawing and marker animation run on the UI thread.
        runOnUiThread(new Runnable() { @Override public void run() { // 地图只在主线程更新
        smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.mipmap.express_car));
        if(aMap!=null){
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(endpoints));
        }
        aMap.addPolyline(new PolylineOptions().setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.map_alr)).width(30).addAll(points).width(10).color(Color.BLUE));
        // Replacing the marker's points each time makes it animate only along the newest segment.
        smoothMarker.setPoints(points);
        smoothMarker.setTotalDuration(5);
        smoothMarker.startSmoothMove();
        }});
    }

    /**
     * 读取经纬度
     */
    private List<LatLng> readLatLngs(double[] coords) {
        // Coordinates arrive as longitude and latitude pairs, while LatLng takes latitude first;
        // for example, {113.2, 23.1, 113.3, 23.2} becomes LatLng(23.1, 113.2) and LatLng(23.2,
        // 113.3).
        List<LatLng> points = new ArrayList<LatLng>();
        for (int i = 0; i < coords.length; i += 2) {
            points.add(new LatLng(coords[i+1],coords[i]));
        }
        return points;
    }


}

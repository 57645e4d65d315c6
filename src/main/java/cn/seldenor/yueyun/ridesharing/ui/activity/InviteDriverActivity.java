/*
 * Shows one driver trip on a map screen, with the driver's profile, times, seats and route, and
 * lets the passenger invite that driver or, when opened from "sjMain", accept the order. The value
 * of the "from" extra picks the data source: "sjMain" reads a FellowtravelerBean stroke and a
 * store id, and every other value reads the driver and passenger beans that actionStart puts in
 * the intent. The same value later decides what the confirm button does. The map, price, invite
 * and route work goes through InviteDriverPresenter, and the public on... methods show prices,
 * mark the invite as sent, or move on to the trip detail screen. The MapView is told of each
 * lifecycle step the activity gets.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.GlideCircleTransformer;
import cn.seldenor.elhcsfc.client.apublic.utils.BigDecimalUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.DensityUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.SpannableUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.TimeUtil;
import cn.seldenor.elhcsfc.client.apublic.widget.CustomPopupWindow;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.bean.GetStrokePriceBean;
import cn.seldenor.yueyun.ridesharing.bean.InviteBean;
import cn.seldenor.yueyun.ridesharing.bean.PassingDriverlistBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.presenter.InviteDriverPresenter;
import cn.seldenor.yueyun.ridesharing.widget.InviteDriverConfirmWindow;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.services.core.LatLonPoint;
import cn.seldenor.elhcsfc.client.pickerView.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.hy.router.Router;
import com.tencent.imsdk.TIMConversationType;

import java.util.ArrayList;

public class InviteDriverActivity extends BaseActivity<InviteDriverActivity, InviteDriverPresenter> implements View.OnClickListener {

    /**
     * Intent extra keys. actionStart writes the first three, while DRIVER_STROKE_BEAN and
     * "driver_store_id" are read only in the "sjMain" branch and are not written by actionStart.
     */
    private static final String PARAM_DRIVER_STROKE = "driver_stroke";
    private static final String PARAM_PASSENGER_STROKE = "passenger_stroke";
    /**
     * Holds the source page tag; the code compares it with "Main", "common" and "sjMain".
     */
    private static final String PARAM_PASSENGER_FROM = "from";//来源页面
    private static final String DRIVER_STROKE_BEAN = "stroke";//司机行程详情
    /**
     * Replaced in initData by getStringExtra, which gives null when the extra is absent; every
     * comparison puts the literal first, so a null value falls through without an exception.
     */
    String from = "";
    /**
     * Store id from the "driver_store_id" extra, 0 when absent; only sent with getInviteList when
     * accepting in "sjMain" mode.
     */
    int driverstoreId;
    /**
     * Reused buffers for the two price labels; each is emptied before it is rebuilt so old text
     * never builds up.
     */
    private StringBuilder mNotCarPoolBuilder;
    private StringBuilder mCarPoolBuilder;
    private MapView mMapView;
    private ImageView mIvAvatar;
    private ImageView mIvGender;
    private TextView mTvName;
    private TextView mTvCredit;
    private TextView mTvAge;
    private TextView mTvCar;
    private TextView mTvReleaseTime;
    private TextView mTvSeatAndSimilar;
    private TextView mTvStart;
    private TextView mTvOriginDistrict;
    private TextView mTvEnd;
    private TextView mTvDestinationDistrict;
    private TextView mTvConfirm;
    private TextView tv_ordernum;
    /**
     * Number of seats picked by the passenger; picker index 0 becomes 1 seat.
     */
    int seat_num = 1;
    private ImageView mIvPrompt;
    private ImageView mIvTel;
    private ImageView mIvChat;
    private LinearLayout mLlBottomInvite;
    private TextView mTvInviteSuccess;
    private PassingDriverlistBean mDriverStroke;
    private StrokeBean mPassengerStroke;
    private InviteDriverConfirmWindow mInviteConfirmWindow;
    /**
     * Latest price result, null until onGetStrokePriceSuccess runs; showInviteRouteWindow and
     * changeCarpool both read it and need it set first.
     */
    private GetStrokePriceBean.DataBean mPriceBean;
    /**
     * Null means the invite window has not been built or was thrown away by cancel or by a
     * successful invite, which lets the next price result build it again.
     */
    private CustomPopupWindow mShowInviteWindow;
    /**
     * Built on first use in showSeatSelectWindow and kept afterwards.
     */
    private OptionsPickerView mPvSeatSelect = null;

    private CustomPopupWindow mRemarkWindow;
    private LinearLayout mLlPrice;
    TextView mTvCarpool;
    TextView mTvNotCarpool;
    /**
     * Map taken from mMapView once in initData; getMap returns it.
     */
    private AMap aMap;

    /**
     * 乘客行程开始
     *
     * @param context
     * @param driverStroke    正在使用的司机行程
     * @param passengerStroke 乘客输入的行程
     */
    public static void actionStart(Context context, PassingDriverlistBean driverStroke, StrokeBean passengerStroke, String from) {
        // Both beans go in as Serializable extras, and initData reads them back with
        // getSerializableExtra under the same keys.
        Intent intent = new Intent(context, InviteDriverActivity.class);
        intent.putExtra(PARAM_DRIVER_STROKE, driverStroke);
        intent.putExtra(PARAM_PASSENGER_STROKE, passengerStroke);
        intent.putExtra(PARAM_PASSENGER_FROM, from);
        context.startActivity(intent);
    }

    /**
     * Filled only when the source is "sjMain"; in that mode mDriverStroke and mPassengerStroke
     * stay null.
     */
    private FellowtravelerBean.DataBean.StrokeBean mStrokeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs mMapView to be assigned, which only initView does, by the time super.onCreate
        // returns; otherwise this call would hit a null field.
        mMapView.onCreate(savedInstanceState);// 此方法必须重写

    }

    @Override
    protected InviteDriverPresenter initPresenter() {
        return new InviteDriverPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_invite_driver;
    }

    @Override
    protected void initView() {
        mMapView = (MapView) findViewById(R.id.map);
        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mIvGender = (ImageView) findViewById(R.id.iv_gender);
        mIvTel = (ImageView) findViewById(R.id.iv_tel);
        mIvChat = (ImageView) findViewById(R.id.iv_chat);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvCredit = (TextView) findViewById(R.id.tv_credit);
        mTvAge = (TextView) findViewById(R.id.tv_age);
        mTvCar = (TextView) findViewById(R.id.tv_car);
        mTvReleaseTime = (TextView) findViewById(R.id.tv_release_time);
        mTvSeatAndSimilar = (TextView) findViewById(R.id.tv_route_similar);
        mTvStart = (TextView) findViewById(R.id.tv_start);
        mTvOriginDistrict = (TextView) findViewById(R.id.tv_origin_district_and_distance);
        mTvEnd = (TextView) findViewById(R.id.tv_end);
        mTvDestinationDistrict = (TextView) findViewById(R.id.tv_destination_district_and_distance);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mLlBottomInvite = (LinearLayout) findViewById(R.id.ll_bottom_invite);
        mTvInviteSuccess = (TextView) findViewById(R.id.tv_invite_success);
        mIvPrompt = (ImageView) findViewById(R.id.iv_prompt);
        tv_ordernum = (TextView) findViewById(R.id.tv_ordernum);
        // The order count label is made visible here, and both branches of initData then fill it.
        tv_ordernum.setVisibility(View.VISIBLE);
        mIvTel.setOnClickListener(this);
        mIvChat.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mIvPrompt.setOnClickListener(this);
        mIvAvatar.setOnClickListener(this);
        // Phone and chat icons start disabled, so their clicks do not reach onClick until
        // something enables them.
        mIvTel.setEnabled(false);
        mIvChat.setEnabled(false);
    }

    @Override
    protected void initData() {
        super.initData();
        // Only fetches the map when none is held yet, so a second initData keeps the same AMap
        // object.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        //调整高德logo的底部边距
        aMap.getUiSettings().setLogoBottomMargin(-50);
        // Sets up route search before either branch below calls queryRoute.
        mPresenter.initRouteSearch();
        //司机行程详情跳转
        from = getIntent().getStringExtra(PARAM_PASSENGER_FROM);
        // Accept mode: every label is filled from mStrokeBean instead of the driver bean.
        if ("sjMain".equals(from)) {
            setTitle(R.string.driver_route, "", false, 0, null);
            mStrokeBean = (FellowtravelerBean.DataBean.StrokeBean) getIntent().getSerializableExtra(DRIVER_STROKE_BEAN);
            driverstoreId = getIntent().getIntExtra("driver_store_id", 0);
            // Order count with the unit "单" appended, e.g. 12 becomes "12单".
            tv_ordernum.setText(mStrokeBean.getOrder_num() + "单");
            Glide.with(this).load(mStrokeBean.getAvatar())
                    .transform(new GlideCircleTransformer(this))
                    .skipMemoryCache(true)
                    .into(mIvAvatar);
            // Gender 1 shows the male icon; any other value, including 0, shows the other icon.
            mIvGender.setImageResource((mStrokeBean.getGender() == 1) ? R.mipmap.male_sex : R.mipmap.girl_sex);
            mTvName.setText(mStrokeBean.getNickname());
            mTvCredit.setText(getString(R.string.credit_value) + mStrokeBean.getCredit() + getString(R.string.score));
            // Age tag is set and shown only when the decade text is non-empty; otherwise the view
            // keeps whatever visibility the layout gives it.
            if (!TextUtils.isEmpty(mStrokeBean.getDecade())) {
                mTvAge.setText(mStrokeBean.getDecade() + getString(R.string.after));
                mTvAge.setVisibility(View.VISIBLE);
            }
            mTvCar.setText(mStrokeBean.getCar_color() + "·" + mStrokeBean.getCar_version());
            mTvReleaseTime.setText(TimeUtil.formatMonthDayTime(mStrokeBean.getStart_time()));
            mTvSeatAndSimilar.setText(mStrokeBean.getSeat_num() + getString(R.string.seat) + "  " + getString(R.string.the_way_similar) + mStrokeBean.getSimilarity());
            mTvStart.setText(mStrokeBean.getOrigin_city() + "-" + mStrokeBean.getOrigin());
            // Distance is divided by 1000 with a scale argument of 1 before "km" is added, so
            // 12345 becomes about 12.3 km.
            mTvOriginDistrict.setText(mStrokeBean.getOrigin_district() + "  " + BigDecimalUtil.div(mStrokeBean.getOrigin_distance(), 1000f, 1) + "km");
            mTvEnd.setText(mStrokeBean.getDestination_city() + "-" + mStrokeBean.getDestination());
            mTvDestinationDistrict.setText(mStrokeBean.getDestination_district() + "  " + BigDecimalUtil.div(mStrokeBean.getDestination_distance(), 1000f, 1) + "km");
            // In accept mode the confirm button is relabelled "accept invitation", and onClick
            // sends it to getInviteList.
            mTvConfirm.setText("接受邀请");
            // Coordinates come from this bean as numbers, so they go straight into LatLonPoint,
            // with the origin first and the destination second.
            mPresenter.queryRoute(new LatLonPoint(mStrokeBean.getOrigin_lat(), mStrokeBean.getOrigin_lon()), new LatLonPoint(mStrokeBean.getDestination_lat(), mStrokeBean.getDestination_lon()), null);

        } else {
            // Covers "Main", "common", null and any other tag; this mode needs both driver and
            // passenger beans in the intent.
            mDriverStroke = (PassingDriverlistBean) getIntent().getSerializableExtra(PARAM_DRIVER_STROKE);
            mPassengerStroke = (StrokeBean) getIntent().getSerializableExtra(PARAM_PASSENGER_STROKE);
            //订单编号
            tv_ordernum.setText(mDriverStroke.getOrder_num() + "单");
            Glide.with(this).load(mDriverStroke.getAvatar())
                    .transform(new GlideCircleTransformer(this))
                    .skipMemoryCache(true)
                    .into(mIvAvatar);
            mIvGender.setImageResource((mDriverStroke.getGender() == 1) ? R.mipmap.male_sex : R.mipmap.girl_sex);
            mTvName.setText(mDriverStroke.getNickname());
            mTvCredit.setText(getString(R.string.credit_value) + mDriverStroke.getCredit() + getString(R.string.score));
            if (!TextUtils.isEmpty(mDriverStroke.getDecade())) {
                mTvAge.setText(mDriverStroke.getDecade() + getString(R.string.after));
                mTvAge.setVisibility(View.VISIBLE);
            }
            mTvCar.setText(mDriverStroke.getCar_color() + "·" + mDriverStroke.getCar_version());
            mTvReleaseTime.setText(TimeUtil.formatMonthDayTime(mDriverStroke.getStart_time()));
            mTvSeatAndSimilar.setText(mDriverStroke.getSeat_num() + getString(R.string.seat) + "  " + getString(R.string.the_way_similar) + mDriverStroke.getSimilarity());
            mTvStart.setText(mDriverStroke.getOrigin_city() + "-" + mDriverStroke.getOrigin());
            mTvOriginDistrict.setText(mDriverStroke.getOrigin_district() + "  " + BigDecimalUtil.div(mDriverStroke.getOrigin_distance(), 1000f, 1) + "km");
            mTvEnd.setText(mDriverStroke.getDestination_city() + "-" + mDriverStroke.getDestination());
            mTvDestinationDistrict.setText(mDriverStroke.getDestination_district() + "  " + BigDecimalUtil.div(mDriverStroke.getDestination_distance(), 1000f, 1) + "km");
            // This bean holds coordinates as strings, so each is parsed; Double.parseDouble throws
            // on null or non-numeric text.
            mPresenter.queryRoute(new LatLonPoint(Double.parseDouble(mDriverStroke.getOrigin_lat()), Double.parseDouble(mDriverStroke.getOrigin_lon())), new LatLonPoint(Double.parseDouble(mDriverStroke.getDestination_lat()), Double.parseDouble(mDriverStroke.getDestination_lon())), null);

        }

    }

    /**
     * The new price is always stored, but the window is opened only if it does not already exist,
     * so a later result does not redraw prices already on screen.
     */
    public void onGetStrokePriceSuccess(GetStrokePriceBean.DataBean data) {
        mPriceBean = data;
        if (mShowInviteWindow == null) {
            showInviteRouteWindow();
        }
    }

    // 切换拼车还是非拼车
    private void changeCarpool(int carpooling) {
        // 1 means carpool and 0 means a private ride. With price 50 and pinzuo_price 30,
        // changeCarpool(1) stores 30 and changeCarpool(0) stores 50 in the passenger stroke, and
        // the matching label is marked selected.
        mPassengerStroke.setIs_pooling(carpooling);
        mTvCarpool.setSelected(carpooling == 1);
        mTvNotCarpool.setSelected(carpooling == 0);
        mPassengerStroke.setPrice((carpooling == 0) ? mPriceBean.getPrice() : mPriceBean.getPinzuo_price());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView gets resume, pause, save-state and destroy calls alongside the activity's
        // own.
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
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            // "Main" opens the confirm dialog, which leads to inviteDriver. "common" opens the
            // seat picker, then the price request, then the invite window, then getInvite.
            // "sjMain" accepts the order. Any other tag does nothing.
            if ("Main".equals(from)) {   //首页邀请跳转
                showConfirmWindow();
            } else if ("common".equals(from)) {
                showSeatSelectWindow();  //直接邀请
            } else if ("sjMain".equals(from)) {
                // 接单
                mPresenter.getInviteList(driverstoreId, mStrokeBean.getId(), mStrokeBean.getSeat_num());
            }
        } else if (id == R.id.iv_chat) {
            // Router.invoke returns a plain object that is cast to an Intent for the chat screen.
            Intent intent = (Intent) Router.invoke(InviteDriverActivity.this, "activity://app.ChatActivity");
            // The peer id and name come from whichever bean the current mode filled.
            if ("sjMain".equals(from)) {
                intent.putExtra("identify", mStrokeBean.getMobile());
                intent.putExtra("nickName", mStrokeBean.getNickname());
            } else {
                intent.putExtra("identify", mDriverStroke.getMobile());
                intent.putExtra("nickName", mDriverStroke.getNickname());
            }
            // Marks the chat as a one-to-one conversation.
            intent.putExtra("type", TIMConversationType.C2C);
            startActivity(intent);
        } else if (id == R.id.iv_prompt) {
            showPromptWindow();
        } else if (id == R.id.iv_avatar) {
            if ("sjMain".equals(from)) {
                // Opens the profile of the user who owns the shown trip, picked from the same bean
                // as the chat.
                MyHomepageAty.actionStart(this, mStrokeBean.getUser_id(), 1);
            } else {
                MyHomepageAty.actionStart(this, mDriverStroke.getUser_id(), 1);
            }
        }
    }

    private void showConfirmWindow() {
        // The dialog is built once with the passenger stroke it has at that moment and then reused
        // on each tap.
        if (mInviteConfirmWindow == null) {
            mInviteConfirmWindow = new InviteDriverConfirmWindow(this, mPassengerStroke);
            mInviteConfirmWindow.setOnConfirmListener(new InviteDriverConfirmWindow.OnConfirmListener() {

                @Override
                public void onConfirm() {
                    // Closes the dialog before sending the invite, so repeat taps cannot reach the
                    // same dialog.
                    mInviteConfirmWindow.dismiss();
                    initDriver();
                }
            });
        }
        mInviteConfirmWindow.show();
    }

    /**
     * 选择乘车人数弹窗.
     */
    private void showSeatSelectWindow() {
        // The picker is set up only on first use, including the seat list from the presenter and
        // the start index 0.
        if (mPvSeatSelect == null) {
            mPvSeatSelect = new OptionsPickerView(this);
            ArrayList<String> seatData = mPresenter.getSeatData();
            mPvSeatSelect.setPicker(seatData);
            mPvSeatSelect.setCyclic(false);  //关闭循环滚动
            mPvSeatSelect.setTitle("乘车人数");
            mPvSeatSelect.setSelectOptions(0);
            mPvSeatSelect.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // options1 is a zero-based index, so row 2 gives 3 seats; the count is also
                    // written into the passenger stroke that is sent with the invite.
                    seat_num = options1 + 1;
                    mPassengerStroke.setSeat_num(seat_num);
                    // Price is requested only while no invite window exists; picking again while
                    // it is open changes the seat count without fetching a new price.
                    if (mShowInviteWindow == null) {
                        mPresenter.getStrokePrice(mPassengerStroke);
                    }
                }
            });
        }
        mPvSeatSelect.show();
    }


    /**
     * 显示邀请行程弹窗
     */
    private void showInviteRouteWindow() {
        // Built once per window life; it needs mPriceBean and mPassengerStroke to be set, so it
        // runs only after a price result in the "common" path.
        if (mShowInviteWindow == null) {
            mShowInviteWindow = new CustomPopupWindow(this)
                    .setPopLayoutId(R.layout.pop_passenger_common_route)
                    .create();
            View view = mShowInviteWindow.getContentView();
            mTvCarpool = (TextView) view.findViewById(R.id.tv_carpool);
            mTvNotCarpool = (TextView) view.findViewById(R.id.tv_not_carpool);
            mLlPrice = (LinearLayout) view.findViewById(R.id.ll_price);
            mLlPrice.setVisibility(View.VISIBLE);
            RelativeLayout pop_instruction = (RelativeLayout) view.findViewById(R.id.rl_price_instruction);
            pop_instruction.setVisibility(View.GONE);
            TextView pop_title = (TextView) view.findViewById(R.id.pop_invite_title);
            pop_title.setText("请完善行程信息");
            TextView tv_release_time = (TextView) view.findViewById(R.id.tv_release_time);
            tv_release_time.setText(TimeUtil.formatMonthDayTime(mPassengerStroke.getStart_time()));
            TextView tv_seat_number = (TextView) view.findViewById(R.id.tv_seat_number);

            // This label shows a note, "time follows the driver's departure time", instead of a
            // seat count.
            tv_seat_number.setText(" （时间根据车主出发时间为准）");

            TextView mTvstart = (TextView) view.findViewById(R.id.tv_start);
            // Shows origin then district, and only the district part is drawn in gray_999 at size
            // 10.
            mTvstart.setText(SpannableUtil.changePartText(getBaseContext(), SpannableUtil.TYPE_COLOR_AND_SIZE, R.color.gray_999, 10, (mPassengerStroke.getOrigin() + "  " + mPassengerStroke.getOrigin_district()), mPassengerStroke.getOrigin_district()));
            TextView mTvend = (TextView) view.findViewById(R.id.tv_end);
            mTvend.setText(SpannableUtil.changePartText(getBaseContext(), SpannableUtil.TYPE_COLOR_AND_SIZE, R.color.gray_999, 10, (mPassengerStroke.getDestination() + "  " + mPassengerStroke.getDestination_district()), mPassengerStroke.getDestination_district()));


            if (mCarPoolBuilder == null) {
                mCarPoolBuilder = new StringBuilder();
            }
            mCarPoolBuilder.delete(0, mCarPoolBuilder.length());
            mCarPoolBuilder.append(getString(R.string.car_pooling)).append("\n").append(mPriceBean.getPinzuo_price()).append(getString(R.string.rmb_yuan));
            // Only the price part of "label\nprice yuan" is enlarged to size 26.
            mTvCarpool.setText(SpannableUtil.changePartText(this, SpannableUtil.TYPE_SIZE, 26, mCarPoolBuilder.toString(), mPriceBean.getPinzuo_price()));
            if (mNotCarPoolBuilder == null) {
                mNotCarPoolBuilder = new StringBuilder();
            }
            mNotCarPoolBuilder.delete(0, mNotCarPoolBuilder.length());
            mNotCarPoolBuilder.append(getString(R.string.not_car_pooling)).append("\n").append(mPriceBean.getPrice()).append(getString(R.string.rmb_yuan));
            mTvNotCarpool.setText(SpannableUtil.changePartText(this, SpannableUtil.TYPE_SIZE, 26, mNotCarPoolBuilder.toString(), mPriceBean.getPrice()));

            // Carpool is chosen by default, so the stored price starts as the pinzuo price until
            // the passenger taps the other option.
            changeCarpool(1);
            mTvCarpool.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeCarpool(1);
                }
            });
            mTvNotCarpool.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeCarpool(0);
                }
            });
            TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            TextView tv_confirm_invite = (TextView) view.findViewById(R.id.tv_confirm_invite);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing the field lets the next price result build a fresh window with
                    // current prices.
                    mShowInviteWindow.dismiss();
                    mShowInviteWindow = null;
                }
            });
            tv_confirm_invite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the passenger stroke id, seat count, pooling flag and chosen price,
                    // plus the driver stroke id, to the presenter.
                    mPresenter.getInvite(mPassengerStroke.getStroke_id(), mPassengerStroke.getSeat_num(), mPassengerStroke.getIs_pooling(), mPassengerStroke.getPrice(), mDriverStroke.getId());
                }
            });
        }
        mShowInviteWindow.show();
    }

    /**
     * 邀请
     */
    private void initDriver() {
        // Direct invite used by the "Main" path: only the driver stroke id and the passenger
        // stroke id are sent, with no seat or price choice.
        mPresenter.inviteDriver(mDriverStroke.getId(), mPassengerStroke.getStroke_id());
    }

    /**
     * Returns the AMap taken in initData, or null before initData has run.
     */
    public AMap getMap() {
        return aMap;
    }

    /**
     * 显示友情提示
     */
    private void showPromptWindow() {
        if (mRemarkWindow == null) {
            mRemarkWindow = new CustomPopupWindow(this)
                    .setPopLayoutId(R.layout.pop_remark)
                    .setPopAnchor(mIvPrompt)
                    .setPopBackgroundAlpha(1f)
                    .create();
            // 设置弹窗偏移，显示在提示图标上方居中
            int[] contentViewSize = mRemarkWindow.getContentViewSize();
            // Centres the popup over the icon and lifts it above. For an icon 48 px wide and tall
            // and a popup 300 by 200 px, x is (48-300)/2 = -126 and y is -(48+200-10dp in px), so
            // the popup overlaps the icon by 10dp.
            mRemarkWindow.setOffset((mIvPrompt.getWidth() - contentViewSize[0]) / 2, -(mIvPrompt.getHeight() + contentViewSize[1] - DensityUtils.dpTopx(this, 10)));

            View view = mRemarkWindow.getContentView();
            TextView mRemark = (TextView) view.findViewById(R.id.remark);
            mRemark.setText(R.string.invite_driver_to_pick_you_up);

            // A tap anywhere on the popup content closes it; the window is kept and shown again on
            // the next tap.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRemarkWindow.dismiss();
                }
            });
        }
        mRemarkWindow.show();
    }

    /**
     * Closes and drops any open invite window, hides the bottom action bar and shows a sent
     * message built around the driver's start time; it reads mDriverStroke, so it expects the
     * non-"sjMain" mode.
     */
    public void onInviteSuccess() {
        if (mShowInviteWindow != null) {
            mShowInviteWindow.dismiss();
            mShowInviteWindow = null;
        }
        mLlBottomInvite.setVisibility(View.GONE);
        mTvInviteSuccess.setVisibility(View.VISIBLE);
        mTvInviteSuccess.setText(this.getString(R.string.you_have_successfully_sent_an_invitation) + TimeUtil.formatMonthDayTime(mDriverStroke.getStart_time()) + this.getString(R.string.fail));
    }

    /**
     * Opens the trip detail screen with the returned order id under "strokeId", as a new task, and
     * closes this screen so back does not return to it.
     */
    public void onGetInviteSuccess(InviteBean inviteBean) {
        Intent intent = new Intent(this, StrokeDetailActivity.class);
        intent.putExtra("strokeId", inviteBean.getData().getOrder_id());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
        finish();
    }

    /**
     * On failure this screen simply closes, without showing a message.
     */
    public void onGetInviteFail() {
        finish();
    }

}

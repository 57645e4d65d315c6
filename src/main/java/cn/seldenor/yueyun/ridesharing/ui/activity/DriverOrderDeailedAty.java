/*
 * Shows the detail screen for one of the driver's published trips and lets the driver act on each
 * passenger order in it. initData reads the trip id from the intent. Every onResume starts
 * location updates and asks the presenter for the details, and the presenter answers through
 * onGetDetailedSuccess, which refills the shared mList that the RecyclerView adapter draws.
 * Results of per-order actions come back through onGetPickUpSuccess and onGetCancelorderSuccess.
 * These change mList in place and write it back into mDetailedData, so the back button always
 * returns the latest orders to the caller. The cancel and share popups are built lazily and set to
 * null when they close, so the next call builds them again.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.common.decoration.DividerItemDecoration;
import cn.seldenor.elhcsfc.client.apublic.utils.ActivityController;
import cn.seldenor.elhcsfc.client.apublic.utils.CallDialogUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.SpannableUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.StringUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.TimeUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.UmengUtil;
import cn.seldenor.elhcsfc.client.apublic.widget.CustomPopupWindow;
import cn.seldenor.elhcsfc.client.apublic.widget.HeadLayout;
import cn.seldenor.elhcsfc.permissionlib.PermissionActivity;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.OrderDetailedAdapter;
import cn.seldenor.yueyun.ridesharing.bean.DriverRouteDetailedBean;
import cn.seldenor.yueyun.ridesharing.bean.MeethimBean;
import cn.seldenor.yueyun.ridesharing.presenter.DriverOrderDetailedPresenter;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description:已发布趟次详情页
 */

public class DriverOrderDeailedAty extends BaseActivity<DriverOrderDeailedAty, DriverOrderDetailedPresenter> implements View.OnClickListener {

    HeadLayout mHeadLayout;
    ImageView ivSwich;
    TextView routeTime;
    TextView routeStartaddress;
    TextView routeEndaddress;
    RecyclerView rvFellow;
    TextView tvInvite;
    LinearLayout kkkk;
    TextView tvHelp;
    TextView tvShare;
    TextView tvCancel;
    TextView tvAdd;
    TextView passengernum;
    /**
     * Created on the first detail response and only notified after that, because it keeps a
     * reference to mList.
     */
    private OrderDetailedAdapter mAdapter;

    /**
     * Backing list shared with the adapter. It is cleared and refilled, never replaced, so the
     * adapter always reads the same instance. Status updates and removals also change it in place.
     */
    List<DriverRouteDetailedBean.DataBean.OrdersBean> mList = new ArrayList<>();
    Drawable cancelIcon;
    /**
     * Last position reported through onLocationChangedSuccess, used as the start point for
     * navigation. Both stay 0.0 until the first update arrives.
     */
    double mLocationLat;
    double mLocationLng;

    /**
     * Request codes passed to NavigateActivity, one for the pickup leg and one for the drop-off
     * leg.
     */
    private static final int REQUEST_NAVI_ORIGIN = 0;
    private static final int REQUEST_NAVI_DESTINATION = 1;

    @Override
    protected void initView() {
        super.initView();
        mHeadLayout = (HeadLayout) findViewById(R.id.hl_head);
        ivSwich = (ImageView) findViewById(R.id.iv_swich);
        routeTime = (TextView) findViewById(R.id.route_time);
        routeStartaddress = (TextView) findViewById(R.id.route_startaddress);
        routeEndaddress = (TextView) findViewById(R.id.route_endaddress);
        tvInvite = (TextView) findViewById(R.id.tv_invite);
        kkkk = (LinearLayout) findViewById(R.id.kkkk);
        tvHelp = (TextView) findViewById(R.id.tv_help);
        tvShare = (TextView) findViewById(R.id.tv_share);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvAdd = (TextView) findViewById(R.id.tv_add);
        passengernum = (TextView) findViewById(R.id.passengernum);
        rvFellow = (RecyclerView) findViewById(R.id.rv_fellow);

        ivSwich.setOnClickListener(this);
        tvHelp.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        // The invite button is hidden on this screen in every case.
        tvInvite.setVisibility(View.GONE);
        // Back returns mDetailedData under "mstrokeListBean" with RESULT_OK. Because the order
        // callbacks write mList back into it, the caller receives the current orders, or null if
        // no detail response has arrived yet.
        mHeadLayout.setBackClickListener(new HeadLayout.OnBackClickListener() {
            @Override
            public void onBackClick() {
                Intent intent = new Intent();
                intent.putExtra("mstrokeListBean", mDetailedData);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private CustomPopupWindow mCancelOrderWindow;

    /**
     * Only tracks which switch icon is shown. onClick flips it, and it is never sent anywhere.
     */
    boolean isSwich = true;
    //发布的趟次id
    int driverstoreId;
    //发布的行程详情实体
    DriverRouteDetailedBean.DataBean mDetailedData;
    String PassengerName;

    @Override
    protected void initData() {
        super.initData();
        // Falls back to 0 when the intent has no "driver_store_id" extra.
        driverstoreId = getIntent().getIntExtra("driver_store_id", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both calls run on every resume, so returning from another screen reloads the trip and
        // restarts location.
        mPresenter.initLocationClient();
        mPresenter.getDriverDetailed(driverstoreId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location updates started in onResume.
        mPresenter.stopLocation();
    }

    @Override
    protected DriverOrderDetailedPresenter initPresenter() {
        return new DriverOrderDetailedPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_driver_store_detailed;
    }

    //行程详情数据返回
    public void onGetDetailedSuccess(DriverRouteDetailedBean detailedBean) {
        // Clears in place instead of reassigning, so the adapter built over mList still sees the
        // new rows.
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        mDetailedData = detailedBean.getData();
        //行程详情趟次信息
        routeTime.setText(SpannableUtil.changePartText(
                DriverOrderDeailedAty.this,
                SpannableUtil.TYPE_COLOR_AND_SIZE,
                R.color.gray_999,
                10,
                TimeUtil.formatMonthDayTime(mDetailedData.getDriver_stroke().getStart_time()) + " " + mDetailedData.getDriver_stroke().getSeat_num() + getString(R.string.seat),
                new String[]{mDetailedData.getDriver_stroke().getSeat_num() + getString(R.string.seat)}));
        routeStartaddress.setText(mDetailedData.getDriver_stroke().getOrigin());
        routeEndaddress.setText(mDetailedData.getDriver_stroke().getDestination());
        //行程详情乘客行程list
        if (detailedBean != null && mDetailedData.getOrders().size() > 0) {
            mList.addAll(mDetailedData.getOrders());
        }
        //判断行程列表状态如果都是待接乘客和待送乘客采显示取消行程
        boolean isflag = true;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getStroke_status() >= 105) {
                isflag = false;
            }
        }
        if (!isflag) {
            cancelIcon = getResources().getDrawable(R.mipmap.icon_xc_cancel);
            tvCancel.setTextColor(getResources().getColor(R.color.gray_999));
            tvCancel.setCompoundDrawablesWithIntrinsicBounds(null, cancelIcon, null, null);
        } else {
            cancelIcon = getResources().getDrawable(R.mipmap.icon_xc_cancel_ysuj);
            tvCancel.setTextColor(getResources().getColor(R.color.gray_666));
            tvCancel.setCompoundDrawablesWithIntrinsicBounds(null, cancelIcon, null, null);
        }
        tvCancel.setEnabled(isflag);
        // Passenger count with the number in black. For example, two orders give "顺路乘客（2位）" with
        // "2" colored.
        passengernum.setText(SpannableUtil.changePartText(getBaseContext(),
                SpannableUtil.TYPE_COLOR,
                R.color.black,
                "顺路乘客（" + (mList != null ? mList.size() : 0) + "位）",
                new String[]{((mList != null ? mList.size() : 0) + "")}));
        // The first response sets the layout manager, a divider and the adapter. Later responses
        // only call notifyDataSetChanged.
        if (mAdapter == null) {
            rvFellow.setLayoutManager(new LinearLayoutManager(getBaseContext()));//这里用线性显示
            rvFellow.addItemDecoration(new DividerItemDecoration(
                    getBaseContext(),
                    1,
                    R.drawable.shape_rect_stroke));
            mAdapter = new OrderDetailedAdapter(this, R.layout.layout_ride_passenger_route, mList);
            rvFellow.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    //点击接乘客 送乘客后返回
    public void TVinvite(int order_id, int type) {
        // Maps the action type to the presenter's code: 3 becomes 1, 4 becomes 2 and 5 becomes 3.
        // Any other type does nothing.
        if (type == 3) {
            mPresenter.getArriveOrigin(order_id, 1);//接到乘客
        } else if (type == 4) {
            mPresenter.getArriveOrigin(order_id, 2);//送达乘客
        } else if (type == 5) {
            mPresenter.getArriveOrigin(order_id, 3);//我要补票
        }
    }

    //伴我行回调
    public void onGetPickUpSuccess(MeethimBean.DataBean.OrderBean orderBean, int type) {
        // Finds the order with the same id, copies the new stroke_status onto it and redraws. For
        // type 3 it also opens NotEvaluateAty with that order.
        for (int i = 0; i < mList.size(); i++) {
            if (orderBean.getOrder_id() == mList.get(i).getOrder_id()) {
                DriverRouteDetailedBean.DataBean.OrdersBean ordersBean = mList.get(i);
                ordersBean.setStroke_status(orderBean.getStroke_status());
                mAdapter.notifyDataSetChanged();
                if (type == 3) {
                    Intent intent = new Intent(getBaseContext(), NotEvaluateAty.class);
                    intent.putExtra("ordersBean", ordersBean);
                    startActivity(intent);
                }
            }
        }
        // Writes the list back so the result returned on back matches what is shown.
        mDetailedData.setOrders(mList);
    }

    @Override
    public void callMobile(final String phone) {
        // Places the call only after the CALL_PHONE permission check passes.
        checkPermission(new PermissionActivity.CheckPermListener() {
            @Override
            public void superPermission() {
                CallDialogUtil.call(phone);
            }
        }, R.string.permission_call, "android.permission.CALL_PHONE");
    }

    //取消行程成功返回
    public void onGetCancelrouteSuccess() {
        // Passes the main activity's class name to ActivityController.finishIgnoreTag once the
        // whole trip is cancelled.
        ActivityController.finishIgnoreTag("cn.seldenor.elhcsfc.client.ui.activity.MainActivity");
    }

    //取消顺风行程或取消乘客
    public void clickCancelOrder(int order_id,long start_time) {
        Date date = new Date();
        // Dividing by 1000 puts the current time on the same scale as start_time, which this code
        // treats as seconds. The difference divided by 60 gives the minutes left.
        long curTime = TimeUtil.dateToLong(date)/1000;
        long remainMin = (start_time-curTime)/60;
        // Integer division truncates. A start 30 min 59 s away gives 30 and shows the confirmation
        // popup, and 31 minutes goes straight to the cancel screen. A start time already passed
        // gives a negative value, so it also shows the popup.
        if (remainMin <= 30){
            showCancelRouteWindow(order_id);
        } else {
            // Opens the cancel screen and removes the order from the local list at once, without
            // waiting for any result.
            DriverCancelOrderActivity.actionStart(DriverOrderDeailedAty.this,order_id);
            onGetCancelorderSuccess(order_id);
        }
    }

    //取消乘客后从列表移除并刷新乘客数
    public void onGetCancelorderSuccess(int order_id) {
        // Removes the matching order, saves the list back into mDetailedData and closes any open
        // cancel popup.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getOrder_id() == order_id) {
                mList.remove(mList.get(i));
                mAdapter.notifyDataSetChanged();
                mDetailedData.setOrders(mList);
                if (mCancelOrderWindow != null) {
                    mCancelOrderWindow.dismiss();
                    mCancelOrderWindow = null;
                }
            }
        }
        // Redraws the passenger count after the removal, in the same format as
        // onGetDetailedSuccess.
        passengernum.setText(SpannableUtil.changePartText(getBaseContext(),
                SpannableUtil.TYPE_COLOR,
                R.color.black,
                "顺路乘客（" + (mList != null ? mList.size() : 0) + "位）",
                new String[]{((mList != null ? mList.size() : 0) + "")}));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_swich) {//仅限本人可发单 开关
            //没有这个开关设置功能
            if (isSwich) {
                isSwich = false;
                ivSwich.setBackgroundResource(R.mipmap.switch_off);
            } else {
                isSwich = true;
                ivSwich.setBackgroundResource(R.mipmap.switch_on);
            }
        } else if (view.getId() == R.id.tv_help) {//紧急援助
            mPresenter.getEmergencycalling();
        } else if (view.getId() == R.id.tv_share) {//临时分享
            mPresenter.getStrokesharelink(driverstoreId);
        } else if (view.getId() == R.id.tv_cancel) {//取消行程
            //判断还有没有待接接送乘客
            if (mList.size() <= 0) {
                mPresenter.getCancelroute(driverstoreId);
            } else {
                ToastSingleUtil.showShort(getBaseContext(), "暂时不能取消该行程，请先取消接乘客");
            }
        } else if (view.getId() == R.id.tv_add) {//增加或补标乘客
            // Opens the add-passenger flow for this trip and finishes this screen, so the details
            // are loaded again if it is opened later.
            Intent intent = new Intent(DriverOrderDeailedAty.this, PassingPassengerAty.class);
            intent.putExtra("from", "addPassenger");
            intent.putExtra("driverstore_id", driverstoreId);
            startActivity(intent);
            finish();
        }
    }

    //取消行程反馈
    private void showCancelRouteWindow(final int order_id) {
        // Builds a new popup only when none exists. An existing one is shown again with the
        // listeners it already has.
        if (mCancelOrderWindow == null) {
            mCancelOrderWindow = new CustomPopupWindow(DriverOrderDeailedAty.this)
                    .setPopLayoutId(R.layout.pop_ride_driver_cancel)
                    .setPopGravity(Gravity.CENTER)
                    .create();
            View view = mCancelOrderWindow.getContentView();
            TextView tv_cancel = view.findViewById(R.id.cancel_action);
            TextView tv_cancelcommit = view.findViewById(R.id.cancel_commit);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCancelOrderWindow.dismiss();
                    mCancelOrderWindow = null;
                }
            });
            // The listener captures the order_id from the call that built the popup, so the popup
            // is dropped however it closes, and the next call builds one for its own order.
            tv_cancelcommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DriverCancelOrderActivity.actionStart(DriverOrderDeailedAty.this,order_id);
                    onGetCancelorderSuccess(order_id);
                }
            });
            mCancelOrderWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mCancelOrderWindow = null;
                }
            });
            mCancelOrderWindow.show();
        } else {
            mCancelOrderWindow.show();
        }
    }

    /**
     * The label picks the leg. The pickup label navigates from the cached location to the
     * passenger's origin with mode 1, and the drop-off label goes to the destination with mode 2.
     * Any other label does nothing.
     */
    public void Navigation(String label, double mOriginLat, double mOriginLng, double mDestinationLat, double mDestinationLng) {
        //导航去接TA
        if ("导航去接TA".equals(label)) {
            NavigateActivity.actionStart(this, mLocationLat, mLocationLng, mOriginLat, mOriginLng, 1, REQUEST_NAVI_ORIGIN);
        }
        //导航去送TA
        if ("导航去送TA".equals(label)) {
            NavigateActivity.actionStart(this, mLocationLat, mLocationLng, mDestinationLat, mDestinationLng, 2, REQUEST_NAVI_DESTINATION);
        }
    }

    /**
     * Only the coordinates are kept. The city, district and POI arguments are ignored.
     */
    public void onLocationChangedSuccess(double locationLat, double locationLng, String city, String cityCode, String district, String poiName) {
        mLocationLat = locationLat;
        mLocationLng = locationLng;
    }

    //分享行程
    public void onGetStrokesharelinkSuccess(final String url) {
        // Joins every passenger nickname with "、", so A, B and C become "A、B、C". With an empty
        // list the loop is skipped and PassengerName keeps whatever it held before.
        if (mList.size() > 0) {
            boolean isfirst = true;
            for (int i = 0; i < mList.size(); i++) {
                if (isfirst) {
                    PassengerName = mList.get(i).getNickname();
                    isfirst = false;
                } else {
                    PassengerName = PassengerName + "、" + mList.get(i).getNickname();
                }
            }
        }
        share("我正在使用e路合乘,搭载顺风乘客" + PassengerName, "点击可查看行程动态", url);
    }

    /**
     * Share sheet, built lazily by share and set to null whenever one of its buttons closes it.
     */
    private CustomPopupWindow popShare;

    //紧急援助电话
    public void ongGetEmergencycallingSuccess(String phone) {
        // Dials the emergency number through StringUtils.callPhone, without the permission check
        // that callMobile uses.
        StringUtils.callPhone(this, phone);
    }

    private void share(String title, String content, String jumpUrl) {
        // The listeners capture the title, content and URL of the call that builds the sheet. Each
        // button sets popShare to null so the next share builds it again with fresh text.
        if (popShare == null) {
            popShare = new CustomPopupWindow(this)
                    .setPopLayoutId(R.layout.pop_share)
                    .setPopGravity(Gravity.BOTTOM)
                    .create();
            View view = popShare.getContentView();

            LinearLayout tv_weixin_friend = view.findViewById(R.id.tv_weixin_friend);
            LinearLayout tv_qq = view.findViewById(R.id.tv_qq);
            LinearLayout tv_qq_friend = view.findViewById(R.id.tv_qq_friend);
            LinearLayout tv_weixin = view.findViewById(R.id.tv_weixin);
            LinearLayout tv_sms = view.findViewById(R.id.tv_sms);
            TextView cancel_share = view.findViewById(R.id.cancel_share);

            // Each platform button shares to one target through UmengUtil: WeChat Moments, QQ,
            // QZone, WeChat and SMS, in that order. It then dismisses the sheet.
            tv_weixin_friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengUtil.share(DriverOrderDeailedAty.this, SHARE_MEDIA.WEIXIN_CIRCLE,title,content,jumpUrl);
                    popShare.dismiss();
                    popShare = null;
                }
            });
            tv_qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengUtil.share(DriverOrderDeailedAty.this, SHARE_MEDIA.QQ,title,content,jumpUrl);
                    popShare.dismiss();
                    popShare = null;
                }
            });
            tv_qq_friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengUtil.share(DriverOrderDeailedAty.this, SHARE_MEDIA.QZONE,title,content,jumpUrl);
                    popShare.dismiss();
                    popShare = null;
                }
            });
            tv_weixin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengUtil.share(DriverOrderDeailedAty.this, SHARE_MEDIA.WEIXIN,title,content,jumpUrl);
                    popShare.dismiss();
                    popShare = null;
                }
            });
            tv_sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // SMS goes through shareText rather than share.
                    UmengUtil.shareText(DriverOrderDeailedAty.this, SHARE_MEDIA.SMS,title,content,jumpUrl);
                    popShare.dismiss();
                    popShare = null;
                }
            });


            cancel_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popShare.dismiss();
                    popShare = null;
                }
            });
        }
        // Shows either the sheet just built or the one kept from an earlier call.
        popShare.show();
    }
}

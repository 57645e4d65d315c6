/*
 * Receives Alibaba Cloud push callbacks and turns ride-sharing events into app actions.
 * onNotification parses extraMap into JSON and, depending on event_type, broadcasts
 * forced-offline, passenger-boarding or driver-arrival actions, shows a cancel dialog, opens
 * detail screens from ActivityController's current activity, or asks ObtainOrderPresenter for a
 * stroke's detail. onNotificationOpened routes a tapped notification in a similar way, favouring
 * screen starts over broadcasts. Event 13 is handled for any service type; every other event is
 * routed only when service_type is 11. The remaining callbacks only log.
 */
package cn.seldenor.elhcsfc.client.receiver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.utils.ActivityController;
import cn.seldenor.elhcsfc.client.apublic.utils.LUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.TTSController;
import cn.seldenor.elhcsfc.client.apublic.utils.TimeUtil;
import cn.seldenor.elhcsfc.client.apublic.widget.CustomPopupWindow;
import cn.seldenor.elhcsfc.client.presenter.ObtainOrderPresenter;
import cn.seldenor.elhcsfc.client.ui.activity.MainActivity;
import cn.seldenor.elhcsfc.client.ui.activity.MyMessageAty;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverRouteDatailedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerRouteDetailedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassingPassengerAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.StrokeDetailActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.WaitAcceptOrderActivity;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阿里推送广播接收器
 */
public class MyMessageReceiver extends MessageReceiver {
    public static final String REC_TAG = "receiver";

    protected TTSController mTtsManager;
    /**
     * Created and attached with this receiver as its view on each onNotification;
     * onNotificationOpened creates one only when none exists. onGetOrderDetailSuccess is the
     * public callback defined here for stroke details.
     */
    private ObtainOrderPresenter mPresenter;
    /**
     * The popup of the latest order detail. Each new detail replaces it, with that stroke's content
     * and listeners.
     */
    private CustomPopupWindow mShowWindow;

    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        super.onNotification(context, title, summary, extraMap);
        // A fresh presenter replaces any earlier one on every notification, so only the latest is
        // attached.
        mPresenter = new ObtainOrderPresenter();
        mPresenter.attach(this);
        mTtsManager = TTSController.getInstance(context.getApplicationContext());
        LUtil.e("MyMessageReceiver", "Receive notification, " + "title: " + title + ", summary: " + summary + ", extraMap: " + extraMap);
        try {
            // Values in extraMap are strings, and getInt coerces numeric strings. For example
            // {"event_type":"16","service_type":"11","order_id":"42"} yields 16, 11 and 42.
            JSONObject jsonObject = new JSONObject(extraMap);
            // event_type is required: if it is missing, getInt throws, the catch below logs, and
            // nothing is routed, not even a forced offline.
            int event_type = jsonObject.getInt("event_type");
            // optInt gives 0 when service_type is absent or not numeric. That skips every
            // service_type 11 branch but still lets event 13 through.
            int service_type = jsonObject.optInt("service_type");
            Log.e("event_type", event_type + "");
            Log.e("service_type", service_type + "");
            // This test sits outside the chain below, so event 13 applies to any service type.
            // With service_type 11 the chain still runs but has no branch for 13.
            if (event_type == 13) {
                //                强制下线
                context.sendBroadcast(new Intent("cn.seldenor.elhcsfc.client.FORCE_OFFLINE"));
            }
            if (service_type == 11) {
                // Events 16, 15, 5 and 17 all send the same PASSENGER_GET_ON action; listeners can
                // tell them apart only by the event_type extra.
                if (event_type == 16) {
                    Intent passengersOnIntent = new Intent("cn.seldenor.elhcsfc.client.PASSENGER_GET_ON");
                    passengersOnIntent.putExtra("order_id", jsonObject.getInt("order_id"));
                    passengersOnIntent.putExtra("event_type", event_type);
                    context.sendBroadcast(passengersOnIntent);
                } else if (event_type == 5 || event_type == 17) {
                    Intent passengersOnIntent = new Intent("cn.seldenor.elhcsfc.client.PASSENGER_GET_ON");
                    passengersOnIntent.putExtra("order_id", jsonObject.getInt("order_id"));
                    passengersOnIntent.putExtra("event_type", event_type);
                    context.sendBroadcast(passengersOnIntent);
                } else if (event_type == 4) {
                    showCancelOrderDialog();
                } else if (event_type == 10 || event_type == 3) {
                    // Events 10 and 3 share the DRIVER_ARRIVE action, with the same order_id and
                    // event_type extras.
                    Intent driverArriveIntent = new Intent("cn.seldenor.elhcsfc.client.DRIVER_ARRIVE");
                    driverArriveIntent.putExtra("order_id", jsonObject.getInt("order_id"));
                    driverArriveIntent.putExtra("event_type", event_type);
                    context.sendBroadcast(driverArriveIntent);
                } else if (event_type == 15) {
                    Intent passengersOnIntent = new Intent("cn.seldenor.elhcsfc.client.PASSENGER_GET_ON");
                    passengersOnIntent.putExtra("order_id", jsonObject.getInt("order_id"));
                    passengersOnIntent.putExtra("event_type", event_type);
                    context.sendBroadcast(passengersOnIntent);
                } else if (event_type == 7) {
                    // Event 7 opens the stroke detail from whatever activity is current. If
                    // WaitAcceptOrderActivity is tracked, finishIgnoreTag then gets the
                    // MainActivity and StrokeDetailActivity names, so those two pages are kept.
                    StrokeDetailActivity.actionStart(ActivityController.getCurrActivity(), jsonObject.getInt("order_id"));
                    if (ActivityController.hasAdded(WaitAcceptOrderActivity.class.getName()))
                        ActivityController.finishIgnoreTag(MainActivity.class.getName(), StrokeDetailActivity.class.getName());
                } else if (event_type == 78) {
                    // Event 78 works like event 7, using DriverRouteDatailedAty and checking for
                    // PassingPassengerAty.
                    DriverRouteDatailedAty.actionStart(ActivityController.getCurrActivity(), jsonObject.getInt("order_id"));
                    if (ActivityController.hasAdded(PassingPassengerAty.class.getName()))
                        ActivityController.finishIgnoreTag(MainActivity.class.getName(), DriverRouteDatailedAty.class.getName());
                } else if (event_type == 20) {
                    LUtil.e("MyMessageReceiver", "Receive notification, " + "title: " + "1111");
                    // Event 20 uses stroke_id, not order_id, and this method does nothing with the
                    // presenter's result itself.
                    mPresenter.getOrderDetail(context, jsonObject.getInt("stroke_id"));
                    LUtil.e("MyMessageReceiver", "Receive notification, " + "title: " + "22222");
                }
            }
        } catch (JSONException e) {
            // A missing required key such as order_id or stroke_id ends routing at the throw. Work
            // already done before it, such as the forced-offline broadcast, stays done.
            e.printStackTrace();
        }
    }

    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        super.onMessage(context, cPushMessage);
        LUtil.e("MyMessageReceiver", "onMessage, messageId: " + cPushMessage.getMessageId() + ", title: "
                + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
    }

    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        super.onNotificationOpened(context, title, summary, extraMap);
        LUtil.e("MyMessageReceiver", "onNotificationOpened, title: " + title + ", summary: " + summary + ", extraMap:"
                + extraMap);
        try {
            JSONObject jsonObject = new JSONObject(extraMap);
            int event_type = jsonObject.getInt("event_type");
            // Unlike onNotification, service_type is read with getInt here, so a notification
            // without it is dropped by the catch.
            int service_type = jsonObject.getInt("service_type");
            if (service_type == 11) {
                // This outer if has no braces. The first else pairs with the current-activity
                // check, and the later else-if chain continues the event test.
                if (event_type == 16 || event_type == 15)
                    if (!DriverRouteDatailedAty.class.getName().equals(ActivityController.getCurrActivity().getClass().getName())) {
                        Intent newIntent = new Intent(context, DriverRouteDatailedAty.class);
                        newIntent.putExtra("driver_store_id", jsonObject.getInt("stroke_id"));
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(newIntent);
                    } else {
                        Intent passengersOnIntent = new Intent("cn.seldenor.elhcsfc.client.PASSENGER_GET_ON");
                        passengersOnIntent.putExtra("order_id", jsonObject.getInt("order_id"));
                        passengersOnIntent.putExtra("event_type", event_type);
                        context.sendBroadcast(passengersOnIntent);
                    }
                else if (event_type == 4 || event_type == 5 || event_type == 12
                        || event_type == 14
                        || event_type == 21 || event_type == 22 || event_type == 17) {
                    // 有新消息
                    if (!MyMessageAty.class.getName().equals(ActivityController.getCurrActivity().getClass().getName())) {
                        Intent newIntent = new Intent(context, MyMessageAty.class);
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(newIntent);
                    }
                } else if (event_type == 7 || event_type == 10 || event_type == 3 || event_type == 11) {
                    // These events start the stroke detail only when ActivityController tracks no
                    // StrokeDetailActivity at all, not just when one is not in front.
                    if (!ActivityController.hasAdded(StrokeDetailActivity.class.getName()))
                        StrokeDetailActivity.actionStart(ActivityController.getCurrActivity(), jsonObject.getInt("order_id"));
                } else if (event_type == 78) {
                    if (!ActivityController.hasAdded(DriverRouteDatailedAty.class.getName())) {
                        DriverRouteDatailedAty.actionStart(ActivityController.getCurrActivity(), jsonObject.getInt("order_id"));
                    }
                } else if (event_type == 20) {
                    // Built here when missing, because this path does not pass through
                    // onNotification, which is where it is otherwise created.
                    if (mPresenter == null) {
                        mPresenter = new ObtainOrderPresenter();
                        mPresenter.attach(this);
                    }
                    mPresenter.getOrderDetail(context, jsonObject.getInt("stroke_id"));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        super.onNotificationClickedWithNoAction(context, title, summary, extraMap);
        LUtil.e("MyMessageReceiver", "onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        super.onNotificationReceivedInApp(context, title, summary, extraMap, openType, openActivity, openUrl);
        LUtil.e("MyMessageReceiver",
                "onNotificationReceivedInApp, " + "title: " + title + ", summary: " + summary + ", extraMap:"
                        + extraMap + ", openType:" + openType + ", openActivity:" + openActivity + ", openUrl:"
                        + openUrl);
    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        super.onNotificationRemoved(context, messageId);
        LUtil.e("MyMessageReceiver", "onNotificationRemoved");
    }

    /**
     * 弹出主动取消订单提示框
     */
    private void showCancelOrderDialog() {
        // The dialog attaches to whichever activity ActivityController reports as current. It is
        // not cancelable, so only tv_ensure closes it.
        Activity currActivity = ActivityController.getCurrActivity();
        View view = View.inflate(currActivity, R.layout.dialog_driver_cancel_order, null);
        final AlertDialog cancelDialog = new AlertDialog.Builder(currActivity).setView(view).setCancelable(false).create();
        view.findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
                // Following the pattern in ForceOfflineReceiver, only MainActivity's name is
                // passed here, so the main screen is the page kept.
                ActivityController.finishIgnoreTag(MainActivity.class.getName());
            }
        });
        cancelDialog.show();
    }

    /***********************************
     * 快车弹层
     ************************************************************************************************/
    private void showNearbyOrderWindow(final FellowtravelerBean.DataBean.StrokeBean strokeBean) {
        // The listeners use the activity current at this call.
        final Activity currActivity = ActivityController.getCurrActivity();
        // Any earlier popup is dismissed and dropped, so at most one shows. The field is then
        // null, so the block below always runs and builds a new window on each call.
        if (mShowWindow != null) {
            mShowWindow.dismiss();
            mShowWindow = null;
        }
        if (mShowWindow == null) {
            mShowWindow = new CustomPopupWindow(currActivity).setPopLayoutId(R.layout.pop_ride_nearby_order).create();
            final View view = mShowWindow.getContentView();
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_time.setText(TimeUtil.formatMonthDayTime(strokeBean.getStart_time()));
            TextView tv_start = (TextView) view.findViewById(R.id.tv_start);
            tv_start.setText(strokeBean.getOrigin());
            TextView tv_end = (TextView) view.findViewById(R.id.tv_end);
            tv_end.setText(strokeBean.getDestination());
            TextView tv_seat_number = (TextView) view.findViewById(R.id.tv_seat_number);
            // The seat count gets a 人 suffix, so 3 displays as "3人".
            tv_seat_number.setText(strokeBean.getSeat_num() + "人");
            view.findViewById(R.id.iv_commit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If PassengerRouteDetailedAty is not tracked, it is started with the stroke
                    // and from set to nearby, and the popup closes. Otherwise a SEND_ORDERS
                    // broadcast carries the same extras, and the popup stays open.
                    if (!ActivityController.hasAdded(PassengerRouteDetailedAty.class.getName())) {
                        Intent intent = new Intent(currActivity, PassengerRouteDetailedAty.class);
                        intent.putExtra("stroke", strokeBean);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("from", "nearby");
                        currActivity.startActivity(intent);
                        mShowWindow.dismiss();
                    } else {
                        //如果PassengerRouteDetailedAty已经启动过了
                        //发送 一个action 就可以根据内容 去刷新数据
                        Intent sendOrdersIntent = new Intent("cn.seldenor.elhcsfc.client.SEND_ORDERS");
                        sendOrdersIntent.putExtra("stroke", strokeBean);
                        sendOrdersIntent.putExtra("from", "nearby");
                        currActivity.sendBroadcast(sendOrdersIntent);
                    }
                }
            });
            view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mShowWindow.dismiss();
                }
            });
        }
        mShowWindow.show();
    }

    /**
     * Only the first stroke is shown; an empty list throws IndexOutOfBoundsException before any
     * popup appears.
     */
    public void onGetOrderDetailSuccess(List<FellowtravelerBean.DataBean.StrokeBean> strokeBeans) {
        showNearbyOrderWindow(strokeBeans.get(0));
    }
}

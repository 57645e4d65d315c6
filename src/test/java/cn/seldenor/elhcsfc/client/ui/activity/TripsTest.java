/*
 * Drives the app's trip list, coupon list, invoice, customer service and recommend screens under
 * Robolectric against the test backend. Each test logs its own phone in and puts orders or coupons
 * straight into the backend state through order and coupon. It then opens screens with the
 * navigation and text helpers statically imported from SettingsTest. The screens fill from the
 * server, so every check on a list first waits through Backends.waitFor for the expected item
 * count.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.elhcsfc.client.Backends;
import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.utils.TimeUtil;
import server.AccountExtras;
import server.RideState;

import static cn.seldenor.elhcsfc.client.ui.activity.SettingsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TripsTest {
    /** The user's order as a passenger (深圳北站 → 世界之窗, 2 seats, 30 yuan) on a driver's trip. */
    public static RideState.Order order(String phone, int status) {
        RideState ride = state().ride();
        // The driver account is created only when missing, so later calls attach every order to
        // the same driver instead of adding a duplicate user.
        if (state().userByPhone("13982000000") == null) {
            Backends.get().addUser("13982000000", "123456", "driver982");
        }
        RideState.Trip p = new RideState.Trip();
        RideState.Trip d = new RideState.Trip();
        p.user_id = state().userByPhone(phone).id;
        d.user_id = state().userByPhone("13982000000").id;
        d.is_driver = 1;
        p.origin = "深圳北站";
        p.destination = "世界之窗";
        p.seat_num = 2;
        p.price = "30";
        // The trip list is expected to show this start time as formatted by
        // TimeUtil.formatYearMonthDay.
        p.start_time = 1700000000L;
        RideState.Order o = ride.addOrder(ride.addTrip(p), ride.addTrip(d), 2);
        o.order_status = status;
        return o;
    }

    /**
     * Builds the coupon name from the spending limit: limit "20" gives 满20减5, which
     * myCouponsFromTheWallet expects as the row's name, shown next to 5元.
     */
    private static AccountExtras.Coupon coupon(String phone, String limit) {
        return state().accountExtras().addCoupon(state().userByPhone(phone).id, "满" + limit + "减5", 1, "5", 11, limit, 30);
    }

    @Test
    public void myTripsFromTheDrawerShowTheOrders() throws Exception {
        Intent main = Backends.logIn("13982000001");
        order("13982000001", 4);
        Activity a = open(start(main), R.id.left_order);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_route);
        // The list fills only after the server answers, so the count is polled rather than read
        // once.
        Backends.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        // The expected string holds each listed view's text followed by a bar, in the order the
        // ids are passed.
        assertEquals("合乘车|" + TimeUtil.formatYearMonthDay(1700000000L) + "|     2人·不拼座|深圳北站|世界之窗|车费30元|已付款|",
                texts(row(rv, 0), R.id.item_route_type, R.id.tv_time, R.id.tv_ispool, R.id.tv_start_address,
                        R.id.tv_end_address, R.id.tv_future_prices, R.id.item_route_status));
    }

    @Test
    public void pullingUpAtTheEndLoadsTheNextPageOfTrips() throws Exception {
        Backends.logIn("13982000002");
        // Eleven orders span two pages: the first load must show ten, and the pull-up must bring
        // the eleventh.
        for (int i = 0; i < 11; i++) {
            order("13982000002", 1);
        }
        Activity a = Robolectric.buildActivity(MyRouteAty.class).setup().get();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_route);
        Backends.waitFor(() -> rv.getAdapter().getItemCount() == 10);
        row(rv, 0);
        View layout = a.findViewById(R.id.mrl_route_refresh);
        // All three events share one down time and event time; only the action and the y
        // coordinate change. The finger goes down at y 300, moves to 100 and lifts there, an
        // upward pull of 200 pixels at the list's end.
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 5, e[1], 0));
        }
        Backends.waitFor(() -> rv.getAdapter().getItemCount() == 11);
    }

    @Test
    public void tripsThatCannotLoadShowTheErrorAndTheEmptyList() throws Exception {
        Backends.logIn("13982000003");
        // The property is set after logging in but before the activity is built, so the trip
        // list's first load goes to this local port, where the request is expected to fail.
        System.setProperty("api.base.url", "http://127.0.0.1:9/api/");
        try {
            Activity a = Robolectric.buildActivity(MyRouteAty.class).setup().get();
            // The one failed load is expected both to show the empty-list view and to raise the
            // network error toast.
            Backends.waitFor(() -> a.findViewById(R.id.tv_route_nodata).isShown());
            assertEquals(a.getString(R.string.base_network_error), ShadowToast.getTextOfLatestToast());
        } finally {
            // Restores the backend's address even when an assertion fails, so later tests reach
            // the backend again.
            System.setProperty("api.base.url", Backends.get().baseUrl());
        }
    }

    @Test
    public void myCouponsFromTheWallet() throws Exception {
        Intent main = Backends.logIn("13982000004");
        coupon("13982000004", "20");
        // Reaches the coupon list by way of the drawer's wallet entry and then the wallet's coupon
        // count.
        Activity c = open(open(start(main), R.id.left_wallet), R.id.coupon_num);
        RecyclerView rv = (RecyclerView) c.findViewById(R.id.rv_coupon);
        Backends.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("满20减5|5元|合乘车优惠券，满20元可用，自领取后30天内使用|",
                texts(row(rv, 0), R.id.coupon_name, R.id.coupon_price, R.id.coupon_remark));
    }

    @Test
    public void invoicesFromTheSettingsSubmitTheChosenOrdersAndShowInTheHistory() throws Exception {
        Activity s = settings("13982000006");
        // Two orders of 30 yuan each, with statuses 4 and 7, are both expected to be offered for
        // invoicing.
        order("13982000006", 4);
        order("13982000006", 7);
        Activity inv = open(s, R.id.setting_invoice);
        RecyclerView rv = (RecyclerView) inv.findViewById(R.id.rv_invoice);
        Backends.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        inv.findViewById(R.id.ll_invoice_select_all).performClick();
        // Selecting all sums both prices, 30 + 30, shown with two decimals as 共60.00元.
        assertEquals("共60.00元", text(inv, R.id.tv_invoice_price));
        Activity sub = open(inv, R.id.tv_invoice_next);
        type(sub, R.id.et_invoice_company, "某某公司");
        type(sub, R.id.et_invoice_content, "客运服务费");
        type(sub, R.id.et_invoice_recipient, "张三");
        type(sub, R.id.et_invoice_phone, "13982000016");
        type(sub, R.id.et_invoice_location, "深圳市福田区");
        type(sub, R.id.et_invoice_address, "福中三路1号");
        sub.findViewById(R.id.tv_sub_invoice_commit).performClick();
        // The form finishing shows the server accepted the submission; only then is the history
        // opened.
        Backends.waitFor(sub::isFinishing);
        Activity history = open(inv, R.id.tv_right);
        RecyclerView h = (RecyclerView) history.findViewById(R.id.rv_invoice_history);
        Backends.waitFor(() -> h.getAdapter().getItemCount() == 1);
        assertEquals("60.00|元 纸质发票|", texts(row(h, 0), R.id.tx_price, R.id.tx_cartype));
        row(h, 0).findViewById(R.id.ll_item).performClick();
        // The row click only records the details intent, so the activity is built from it here.
        Activity details = start(shadowOf(history).getNextStartedActivity());
        assertEquals("某某公司|60.00元|", texts(details.getWindow().getDecorView(),
                R.id.tv_invoice_detail_company, R.id.tv_invoice_detail_amount));
    }

    @Test
    public void customerServiceCallsOpensTheOnlineServiceAndSendsAMessage() throws Exception {
        Activity cs = open(start(Backends.logIn("13982000007")), R.id.left_service);
        cs.findViewById(R.id.tx_call).performClick();
        // The call goes through a confirmation before the dial intent is started.
        confirm();
        assertEquals("tel:4000000000", shadowOf(cs).getNextStartedActivity().getDataString());
        assertTrue(open(cs, R.id.tx_kf) instanceof CustomerWebViewActivity);
        type(cs, R.id.ed_content, "司机迟到了");
        cs.findViewById(R.id.btn_sub).performClick();
        Backends.waitFor(cs::isFinishing);
        // The message is checked in the backend's state, where the most recent contact request is
        // the one just sent.
        assertEquals("司机迟到了", last(state().accountExtras().contactRequests()).content);
    }

    @Test
    public void recommendFromTheSettingsSharesTheServersText() throws Exception {
        Activity r = open(settings("13982000008"), R.id.setting_recommend);
        // The title comes from the server, so the test waits for it before sharing.
        Backends.waitFor(() -> text(r, R.id.tv_recommend_title).equals("拼车出行，顺路同行"));
        r.findViewById(R.id.tv_recommend_share).performClick();
        // The share click opens a dialog; its first item is expected to start a send intent whose
        // text contains the title.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent send = shadowOf(r).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("拼车出行，顺路同行"));
    }
}

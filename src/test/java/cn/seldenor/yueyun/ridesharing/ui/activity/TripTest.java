/*
 * Tests the passenger's matched-trip screen and the cancel, penalty, payment, price-detail and
 * evaluation screens it leads to. open() seeds an order between a new passenger and a new driver,
 * sets its stroke_status, and adds 100 to the passenger's wallet. It then builds the screen under
 * the controller kept in trip, which end() destroys after each test; o keeps the order for checks
 * against the store. Results from screens reached through next() are handed back with
 * receiveResult and the intent saved in last.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Collections;

import cn.seldenor.elhcsfc.client.apublic.common.constant.NetConfig;
import cn.seldenor.elhcsfc.client.ui.activity.SplashActivity;
import cn.seldenor.yueyun.ridesharing.R;
import redis.clients.jedis.Jedis;
import server.RideState.Order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static cn.seldenor.elhcsfc.client.Backends.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** The passenger's matched trip (StrokeDetailActivity) and what it leads to. */
@RunWith(RobolectricTestRunner.class)
public class TripTest extends RideScreens {
    private ActivityController<StrokeDetailActivity> trip;
    private Order o;

    @After
    public void end() {
        // trip stays null in a test that never calls open().
        if (trip != null) {
            trip.destroy();
        }
    }

    /** Logs the passenger in with 100 yuan and a trip put on 王师傅's, at that stroke_status. */
    private StrokeDetailActivity open(String phone, long startIn, int status) {
        // The driver's phone is 13929 followed by the passenger's digits from index 5, so
        // "13921000001" gives "13929000001" and each test gets its own users.
        o = order(logIn(phone), user("13929" + phone.substring(5)), startIn);
        // The tests use 0 (screen titled as waiting for the driver), 100 (confirm leads to
        // payment) and 130 (confirm is the get-off button).
        o.stroke_status = status;
        state.wallets().income(o.passenger_uid, new BigDecimal(100), "充值", "");
        trip = Robolectric.buildActivity(StrokeDetailActivity.class, new Intent().putExtra(StrokeDetailActivity.PARAM_ORDER_ID, o.order_id)).setup();
        // The driver's name showing means the order has loaded before the test acts.
        waitFor(() -> text(trip.get(), R.id.tv_name).equals("王师傅"));
        return trip.get();
    }

    private static boolean car(StrokeDetailActivity a, double lat) {
        // Compares latitude exactly, so only a marker at the pushed value matches.
        return a.getMap().getMapScreenMarkers().stream().anyMatch(m -> m.getPosition().latitude == lat);
    }

    @Test
    public void followsTheDriversPositionFromRedisAndTheStates() throws Exception {
        waitFor(Robolectric.buildActivity(SplashActivity.class).setup().get()::isFinishing);
        try (Jedis redis = new Jedis(NetConfig.redis_host, Integer.parseInt(NetConfig.redis_port))) {
            redis.auth("REDIS_PASSWORD");
            redis.select(3);
            // order() adds the passenger trip first and then the driver's, so the driver trip is
            // expected at the trip count plus 2.
            String key = "yunda_stroke_location_" + (ride.trips().size() + 2); // of the driver trip open() adds
            // Clears positions left under this key, so only the points pushed below are read.
            redis.del(key);
            StrokeDetailActivity a = open("13921000001", 7200, 0);
            redis.rpush(key, "{\"lat\":22.545,\"lon\":114.051}");
            assertEquals("等待车主到达", text(a, R.id.tv_head_title));
            waitFor(() -> car(a, 22.545) && !a.getMap().getPolylines().isEmpty());
            // A second point must move the car marker to the new latitude.
            redis.rpush(key, "{\"lat\":22.546,\"lon\":114.052}");
            waitFor(() -> car(a, 22.546));
            // The arrival broadcast with event_type 10 enables the confirm button and changes the
            // title.
            a.sendBroadcast(new Intent("cn.seldenor.elhcsfc.client.DRIVER_ARRIVE").putExtra("event_type", 10));
            waitFor(() -> a.findViewById(R.id.tv_confirm).isEnabled());
            assertEquals("等待出发", text(a, R.id.tv_head_title));
            click(a, R.id.iv_chat);
            assertTrue(started(a).endsWith(".ChatActivity"));
        }
    }

    @Test
    public void cancelsWithAReasonAndBothScreensClose() throws Exception {
        StrokeDetailActivity a = open("13921000002", 7200, 0);
        click(a, R.id.tv_cancel);
        PassengerCancelOrderActivity c = next(a);
        // The text of the chosen reason is what the store records as the cancel reason.
        click(c, R.id.rb_reason_two);
        click(c, R.id.tv_commit);
        waitFor(c::isFinishing);
        assertTrue(a.isFinishing());
        assertEquals("行程有变，不需要用车了", ride.cancelReason(o.order_id));
    }

    @Test
    public void onlySendsTheReasonAndShowsTheCancelRules() {
        int order = order(logIn("13921000003"), user("13929000003"), 7200).order_id;
        PassengerCancelOrderActivity c = Robolectric.buildActivity(PassengerCancelOrderActivity.class,
                new Intent().putExtra("orderId", order).putExtra("type", 2)).setup().get();
        click(c, R.id.tv_head_right);
        // Only the consumed intent is read; the rules screen is never built.
        assertEquals(9, shadowOf(c).getNextStartedActivity().getIntExtra("type", 0));
        click(c, R.id.tv_commit);
        waitFor(c::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("车主迟到"), ride.submittedReasons(order));
        // The reason is stored but the order keeps status 1, so it is not cancelled.
        assertEquals(1, ride.order(order).order_status);
    }

    @Test
    public void paysThePenaltyOfCancellingCloseToTheStart() throws Exception {
        // Starting only 600 s away, cancelling leads to the penalty screen, where 6.00 of the
        // 30.00 fare is due.
        StrokeDetailActivity a = open("13921000004", 600, 0);
        click(a, R.id.tv_cancel);
        PayBreachOfContractActivity p = next(a);
        assertEquals("6.00元", text(p, R.id.tv_amount));
        click(p, R.id.tv_pay);
        waitFor(p::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        assertEquals("6.00", ride.penalty(o.order_id));
        // The OK result makes the appeal section visible on the trip screen.
        shadowOf(a).receiveResult(last, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_appeals).getVisibility());
    }

    @Test
    public void paysWithACouponFromTheBalanceWhileAlipayStaysUnpaid() throws Exception {
        StrokeDetailActivity a = open("13921000005", 7200, 100);
        int usable = state.accountExtras().addCoupon(o.passenger_uid, "立减5元", 1, "5", 11, "10", 7).id;
        // Minimum spend 10 versus 50 against a 30 fare leaves one usable coupon: 30.00 - 5.00 =
        // 25.00.
        state.accountExtras().addCoupon(o.passenger_uid, "满50减5", 1, "5", 11, "50", 7); // the 30 yuan fare is under 50
        click(a, R.id.tv_confirm);
        PaymentMethodActivity p = next(a);
        Intent pay = last;
        click(p, R.id.rl_coupon);
        Activity coupons = next(p);
        tap(list(coupons, R.id.rv_vailable_coupon, 1), 0);
        assertEquals(usable, shadowOf(coupons).getResultIntent().getIntExtra("coupon_id", 0));
        shadowOf(p).receiveResult(last, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        waitFor(() -> text(p, R.id.tv_price).equals("25.00"));
        assertEquals("-5.00元", text(p, R.id.tv_coupon));
        click(p, R.id.ll_pay_alipay);
        click(p, R.id.tv_pay);
        // The Alipay payment never completes here, so its toast appears and nothing is stored.
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        click(p, R.id.ll_pay_balance);
        click(p, R.id.tv_pay);
        waitFor(p::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        assertEquals("25.00", ride.payment(o.order_id).amount);
        // The saved payment intent is passed, because last now belongs to the coupon screen.
        shadowOf(a).receiveResult(pay, Activity.RESULT_OK, null);
        assertEquals("行程中", text(a, R.id.tv_head_title));
    }

    @Test
    public void showsThePriceDetailOfTheFare() throws Exception {
        StrokeDetailActivity a = open("13921000006", 7200, 100);
        click(a, R.id.tv_confirm);
        PaymentMethodActivity p = next(a);
        click(p, R.id.tv_price_detail);
        PriceDetailAty d = next(p);
        waitFor(() -> text(d, R.id.tv_total_price).equals("30.00元"));
        // No coupon was chosen, so the discount shows as zero.
        assertEquals("-0.00元", text(d, R.id.tv_coupon_value));
    }

    @Test
    public void getsOffEvaluatesTheDriverAndSeesTheEvaluation() throws Exception {
        StrokeDetailActivity a = open("13921000007", 7200, 130);
        assertEquals("确认到达并下车", text(a, R.id.tv_confirm));
        click(a, R.id.tv_confirm);
        EvaluateDriverActivity e = next(a);
        // Confirming at status 130 closes the trip screen as it opens the evaluation.
        assertTrue(a.isFinishing());
        click(e, R.id.tv_commit);
        assertEquals("请选择评分", ShadowToast.getTextOfLatestToast());
        ((RatingBar) e.findViewById(R.id.rb_score)).setRating(4);
        // The second of six tags is expected as the label on the completed screen.
        list(e, R.id.rv_tags, 6).getChildAt(1).performClick();
        click(e, R.id.tv_commit);
        EvaluateDriverCompleteActivity done = next(e);
        waitFor(() -> text(done, R.id.tv_label).equals("车内整洁"));
        assertEquals(4, ride.comment(o.order_id, 0).score);
    }
}

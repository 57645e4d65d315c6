/*
 * Robolectric tests for the driver side of ride sharing: publishing trips, finding and inviting
 * passengers, adding a passenger to a running trip, carrying out an order, cancelling, and
 * uploading the position to Redis. Each test seeds RideState directly with trip and addOrder, then
 * enters through the driver home built by DriverCertificationTest.home, using its next, popup and
 * pick helpers. Assertions read the same RideState objects the backend changes, so a trip returned
 * by trip can be checked after the screens act on it. The static route field keeps the trip screen
 * that detail opened, so a test can still read it after working in the order detail.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.elhcsfc.client.Backends;
import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.widget.HeadLayout;
import cn.seldenor.elhcsfc.client.pickerView.lib.WheelView;
import cn.seldenor.yueyun.ridesharing.service.LocationService;
import java.time.Duration;
import java.util.List;
import redis.clients.jedis.Jedis;
import server.RideState;

import static cn.seldenor.yueyun.ridesharing.ui.activity.DriverCertificationTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DriverTripTest {
    /**
     * The backend's ride state shared by every test; trips and orders seeded here are the ones the
     * screens load.
     */
    static final RideState RIDE = Backends.get().state().ride();
    static DriverRouteDatailedAty route;

    /** A published trip from the driver's position to 深圳北站, `day` days ahead. */
    static RideState.Trip trip(String phone, int isDriver, int day) {
        RideState.Trip t = new RideState.Trip();
        // Reuses or creates the user with this phone, named "u" plus the digits from index 7, e.g.
        // "13941100041" gives "u0041".
        t.user_id = (Backends.get().state().userByPhone(phone) != null ? Backends.get().state().userByPhone(phone)
                : Backends.get().addUser(phone, "123456", "u" + phone.substring(7))).id;
        t.is_driver = isDriver;
        // A driver trip (isDriver 1) offers 3 seats, a passenger trip (isDriver 0) asks for 1.
        t.seat_num = 1 + 2 * isDriver;
        // Start and latest time are both day × 86400 seconds after now, so a driver and passenger
        // seeded with the same day match in time. The price also follows the day, e.g. day 2 gives
        // "2.00".
        t.start_time = t.latest_time = RideState.now() + day * 86400L;
        t.origin = "市民中心";
        t.destination = "深圳北站";
        t.origin_citycode = t.destination_citycode = "0755";
        t.origin_lat = 22.5434;
        t.origin_lon = 114.0596;
        t.destination_lat = 22.6098;
        t.destination_lon = 114.0298;
        t.price = day + ".00";
        // The returned trip carries the stroke_id and is the live object, so fields changed on it
        // afterwards are seen by the backend.
        return RIDE.addTrip(t);
    }

    /** Taps the row the way a finger does (the lists' touch listener). */
    static void tap(RecyclerView list, int row) {
        // The lists react to touch events rather than clicks, so a down and an up are dispatched
        // one pixel inside the row's top-left corner once that row has been laid out.
        Backends.waitFor(() -> list.getChildCount() > row);
        View child = list.getChildAt(row);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, child.getX() + 1, child.getY() + 1, 0));
        }
    }

    static View row(RecyclerView list, int row) {
        // Waits for the adapter to hold the row, scrolls to it and waits for it to be bound;
        // unlike tap, this also reaches rows that start off screen.
        Backends.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > row);
        list.scrollToPosition(row);
        Backends.waitFor(() -> list.findViewHolderForAdapterPosition(row) != null);
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    /** The driver home's trip at that row, opened. */
    static <T extends android.app.Activity> T open(String driver, Class<T> type) {
        // Logs the driver in with both steps at state 1, which also gives the driver a car, and
        // taps the first published trip. In these tests a trip without orders opens
        // PassingPassengerAty and a trip with an order opens DriverRouteDatailedAty.
        tap(home(driver, 1, 1).findViewById(R.id.rv_published_schedule), 0);
        return next(main.get(), type);
    }

    /** The order detail of the driver's running trip, opened from its trip screen. */
    static DriverOrderDeailedAty detail(String driver) {
        // Also kept in route. The passenger's name (every seeded name starts with "u") shows that
        // the trip has loaded before the header's right text is used to open the order detail.
        DriverRouteDatailedAty r = route = open(driver, DriverRouteDatailedAty.class);
        Backends.waitFor(() -> text(r, R.id.tv_name).startsWith("u"));
        ((HeadLayout) r.findViewById(R.id.hl_head)).getRightTextView().performClick();
        return next(r, DriverOrderDeailedAty.class);
    }

    static void publish(PublishStrokeDriverActivity p) {
        // The start address comes from the position, so the form is usable only once it contains
        // 深圳; the destination answer uses request code 1001.
        Backends.waitFor(() -> text(p, R.id.tv_start_address).contains("深圳"));
        p.findViewById(R.id.tv_end_address).performClick();
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivity(), 1001, new Intent().putExtra("address", "深圳北站")
                .putExtra("city", "深圳市").putExtra("cityCode", "0755").putExtra("lat", 22.6098).putExtra("lng", 114.0298));
        p.findViewById(R.id.tv_start_time).performClick();
        WheelView year = p.findViewById(R.id.year);
        // Moving the year wheel on by one puts the start time in the future; the time choice takes
        // two confirmations.
        year.setCurrentItem(year.getCurrentItem() + 1);
        pick(p);
        pick(p);
        p.findViewById(R.id.tv_seat).performClick();
        pick(p);
        ((EditText) p.findViewById(R.id.et_price)).setText("30");
        p.findViewById(R.id.tv_publish).performClick();
    }

    @Test
    public void aPublishedTripListsOnTheHome() {
        // Steps at 1/1 give the driver a car, so publishing succeeds and the trip is listed after
        // the home resumes.
        View home = home("13941100011", 1, 1);
        home.findViewById(R.id.ridesharing_local).performClick();
        PublishStrokeDriverActivity p = next(main.get(), PublishStrokeDriverActivity.class);
        publish(p);
        Backends.waitFor(p::isFinishing);
        main.pause().resume();
        assertEquals("深圳北站", text(row(home.findViewById(R.id.rv_published_schedule), 0), R.id.route_endaddress));
    }

    @Test
    public void publishingWithoutACertifiedCarIsRefused() {
        // Logged in without home, so no car was set for this user and publishing is refused with a
        // toast.
        Backends.logIn("13941100012");
        PublishStrokeDriverActivity p = Robolectric.buildActivity(PublishStrokeDriverActivity.class).setup().get();
        publish(p);
        Backends.waitFor(() -> "没有您驾驶的车辆".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void passengersAlongMyTripAreSortedAndOneIsInvited() {
        trip("13941100021", 1, 2);
        trip("13941100022", 0, 2);
        // The price is raised after addTrip on the live object, so this passenger is the dearer of
        // the two.
        RideState.Trip dearer = trip("13941100023", 0, 2);
        dearer.price = "50.00";
        PassingPassengerAty a = open("13941100021", PassingPassengerAty.class);
        RecyclerView rows = a.findViewById(R.id.rv_fellow);
        // Both passenger trips on the same day are listed as along the route.
        Backends.waitFor(() -> text(a, R.id.passengernum).equals("顺路乘客（2位）"));
        a.findViewById(R.id.capacity_sort).performClick();
        // Row 3 of the sort popup is chosen; the wait below expects the 50.00 trip to come first.
        tap(popup().findViewById(R.id.rv_pop), 3);
        rows.scrollBy(0, 2000); // before the sorted list comes
        Backends.waitFor(() -> text(row(rows, 0), R.id.tv_price).startsWith("50.00"));
        row(rows, 0).findViewById(R.id.jjjj).performClick();
        PassengerRouteDetailedAty d = next(a, PassengerRouteDetailedAty.class);
        d.findViewById(R.id.tv_invite).performClick();
        // Confirming sends the invitation; the invite button is then hidden and the backend holds
        // exactly one invitation for that passenger.
        popup().findViewById(R.id.cancel_commit).performClick();
        Backends.waitFor(() -> d.findViewById(R.id.tv_invite).getVisibility() == View.GONE);
        assertEquals(1, RIDE.invitationsTo(dearer.user_id).size());
    }

    @Test
    public void myTripIsSharedAndCancelled() {
        RideState.Trip mine = trip("13941100031", 1, 3);
        PassingPassengerAty a = open("13941100031", PassingPassengerAty.class);
        a.findViewById(R.id.ll_stroke_share).performClick();
        // Sharing shows a dialog whose list must be filled before item 0 can be chosen; that
        // choice starts a share whose text contains a /files/ link.
        Backends.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Backends.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains("/files/"));
        a.findViewById(R.id.ll_stroke_cancel).performClick();
        popup().findViewById(R.id.cancel_commit).performClick();
        // After the cancel is confirmed the screen finishes and the seeded trip is marked
        // TRIP_CANCELLED.
        Backends.waitFor(a::isFinishing);
        assertEquals(RideState.TRIP_CANCELLED, mine.is_start);
    }

    @Test
    public void aNearbyPassengerIsTakenIntoANewTrip() {
        RideState.Trip passenger = trip("13941100041", 0, 4);
        // Moves the passenger's origin slightly off the default origin so that it counts as
        // nearby; the home is then expected to show driver_find.
        passenger.origin_lat = 22.5431;
        passenger.origin_lon = 114.0579;
        View home = home("13941100042", 1, 1);
        assertEquals(View.VISIBLE, home.findViewById(R.id.driver_find).getVisibility());
        home.findViewById(R.id.local_passenger).performClick();
        NearbyPassengerAty n = next(main.get(), NearbyPassengerAty.class);
        row(n.findViewById(R.id.rv_nearby), 0).findViewById(R.id.jjjj).performClick();
        PassengerRouteDetailedAty d = next(n, PassengerRouteDetailedAty.class);
        assertEquals("u0041", text(d, R.id.tv_name));
        d.findViewById(R.id.tv_invite).performClick();
        pick(d);
        // Inviting goes through a picker and a confirm popup; the result is a trip screen for the
        // driver and the passenger's trip set to TRIP_ACCEPTED.
        popup().findViewById(R.id.tv_confirm_invite).performClick();
        Backends.waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
        assertEquals(DriverRouteDatailedAty.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        assertEquals(RideState.TRIP_ACCEPTED, passenger.is_start);
    }

    @Test
    public void aPassengerIsAddedToARunningTrip() {
        RideState.Trip mine = trip("13941100051", 1, 5);
        // Gives the driver's trip one order, so open reaches the trip screen and the order detail
        // from there.
        RIDE.addOrder(trip("13941100052", 0, 5), mine, 1);
        RideState.Trip more = trip("13941100053", 0, 5);
        DriverOrderDeailedAty o = detail("13941100051");
        o.findViewById(R.id.tv_add).performClick();
        PassingPassengerAty a = next(o, PassingPassengerAty.class);
        // On this screen choosing a row adds the passenger straight away and finishes; the first
        // row is expected to be the passenger not yet ordered, since that trip ends accepted.
        row(a.findViewById(R.id.rv_fellow), 0).findViewById(R.id.jjjj).performClick();
        Backends.waitFor(a::isFinishing);
        assertEquals(2, RIDE.ordersOfDriverTrip(mine.stroke_id).size());
        assertEquals(RideState.TRIP_ACCEPTED, more.is_start);
    }

    @Test
    public void anAcceptedTripIsCarriedOutAndMyPositionGoesToRedis() throws Exception {
        RideState.Trip mine = trip("13941100061", 1, 6);
        RideState.Order order = RIDE.addOrder(trip("13941100062", 0, 6), mine, 1);
        DriverRouteDatailedAty r = open("13941100061", DriverRouteDatailedAty.class);
        TextView step = r.findViewById(R.id.tv_invite);
        // The step button shows driver_arrive2 only after the order has loaded.
        Backends.waitFor(() -> step.getText().toString().equals(r.getString(R.string.driver_arrive2)));
        r.findViewById(R.id.marked_status_remark).performClick();
        assertEquals(r.getString(R.string.wait_passenger_arrive), text(popup(), R.id.remark));
        step.performClick();
        // Tapping the step sets the order's stroke_status to 100 and disables the button until the
        // passenger is on board.
        Backends.waitFor(() -> order.stroke_status == 100 && !step.isEnabled());
        // Sets the status and sends the boarding broadcast with the order id directly, as if it
        // had been pushed to the driver; the button must then be enabled again.
        order.stroke_status = 105;
        r.sendBroadcast(new Intent("cn.seldenor.elhcsfc.client.PASSENGER_GET_ON").putExtra("order_id", order.order_id).putExtra("event_type", 16));
        Backends.waitFor(step::isEnabled);
        step.performClick();
        // The next two taps move to the arrival step and then to NotEvaluateAty.
        Backends.waitFor(() -> step.getText().toString().equals(r.getString(R.string.arrive_passenger_destination)));
        step.performClick();
        Backends.waitFor(() -> shadowOf(r).peekNextStartedActivity() != null);
        assertEquals(NotEvaluateAty.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());

        // The Redis port comes from the redis.port system property, defaulting to 6379; database 3
        // and the key are cleared first, so only this test's uploads are counted.
        try (Jedis redis = new Jedis("127.0.0.1", Integer.getInteger("redis.port", 6379))) {
            redis.auth("REDIS_PASSWORD");
            redis.select(3);
            String key = "yunda_stroke_location_" + mine.stroke_id;
            redis.del(key);
            // Several services may have been started; the queue is drained until the
            // LocationService start is found.
            Intent service = shadowOf(r).getNextStartedService();
            while (!service.getComponent().getClassName().equals(LocationService.class.getName())) {
                service = shadowOf(r).getNextStartedService();
            }
            // Redis holds every command for 300 ms, as a slow network would: the next fix comes while the first is on its way
            redis.getClient().getSocket().getOutputStream().write("CLIENT PAUSE 300\r\n".getBytes());
            // Reads the reply to the raw command, so the connection stays in step for the commands
            // that follow.
            redis.getClient().getStatusCodeReply();
            // The first start gives one fix at the default position.
            ServiceController<LocationService> located = Robolectric.buildService(LocationService.class, service).create().startCommand(0, 1);
            System.setProperty("amap.location", "22.54311,114.0579"); // a metre on
            located.startCommand(0, 2); // started again: its fix at once, then still one every 3 s
            Thread.sleep(50); // the speed check reads the wall clock: a metre in 50 ms passes it
            // Advances the main looper by 3 s so the periodic fix runs once more.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            System.clearProperty("amap.location");
            // Three uploads are expected: the first start's fix, the second start's fix at once
            // and the one 3 s later. The wait and the pause below make a fourth upload visible if
            // one is sent, and the list keeps them in sending order despite the delayed first one.
            Backends.waitFor(() -> redis.llen(key) >= 3);
            Thread.sleep(200); // time for an upload too many
            List<String> sent = redis.lrange(key, 0, -1);
            assertEquals(3, sent.size());
            assertTrue(sent.get(0).contains("\"lat\":22.5431,") && sent.get(1).contains("\"lat\":22.54311,"));
            located.destroy();
        }
    }

    @Test
    public void theTripOrderDetailListsItsOrdersAndKeepsTheTripWhileOneIsOn() {
        RideState.Trip mine = trip("13941100071", 1, 7);
        RIDE.addOrder(trip("13941100072", 0, 7), mine, 1);
        DriverOrderDeailedAty o = detail("13941100071");
        // The order detail lists the seeded passenger's order.
        assertEquals("u0072", text(row(o.findViewById(R.id.rv_fellow), 0), R.id.tv_name));
        o.findViewById(R.id.tv_cancel).performClick();
        // The trip cannot be cancelled while it still has an order; the toast says so and the
        // screen stays.
        assertEquals("暂时不能取消该行程，请先取消接乘客", ShadowToast.getTextOfLatestToast());
        o.findViewById(R.id.tv_share).performClick();
        // The share popup is shown after the click, so its view is waited for before it is used.
        Backends.waitFor(() -> popup().findViewById(R.id.tv_weixin) != null);
        popup().findViewById(R.id.tv_weixin).performClick();
        Backends.waitFor(() -> shadowOf(o).peekNextStartedActivity() != null);
        assertTrue(shadowOf(o).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains("/files/"));
    }

    @Test
    public void anOrderCancelledFromTheDetailLeavesTheOtherOnTheTripScreen() {
        // Day 0 puts both orders' trips at about now, which is why cancelling asks for a
        // confirmation first.
        RideState.Trip mine = trip("13941100101", 1, 0);
        RIDE.addOrder(trip("13941100102", 0, 0), mine, 1);
        RIDE.addOrder(trip("13941100103", 0, 0), mine, 1);
        DriverOrderDeailedAty o = detail("13941100101");
        row(o.findViewById(R.id.rv_fellow), 0).findViewById(R.id.tv_order_cancel).performClick();
        // An outside touch dismisses the first order's popup, so that order is left as it is.
        popup().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0)); // not this one
        row(o.findViewById(R.id.rv_fellow), 1).findViewById(R.id.tv_order_cancel).performClick();
        popup().findViewById(R.id.cancel_commit).performClick(); // due within half an hour: confirmed first
        DriverCancelOrderActivity c = next(o, DriverCancelOrderActivity.class);
        c.findViewById(R.id.tv_commit).performClick();
        Backends.waitFor(c::isFinishing);
        // route is the trip screen that detail opened; after the second order is cancelled it is
        // expected to show the remaining passenger.
        assertEquals("u0102", text(route, R.id.tv_name));
    }

    @Test
    public void aPassengerOrderIsCancelledWithAReasonAndTheScreensClose() {
        RideState.Trip mine = trip("13941100081", 1, 8);
        RideState.Order order = RIDE.addOrder(trip("13941100082", 0, 8), mine, 1);
        DriverRouteDatailedAty r = open("13941100081", DriverRouteDatailedAty.class);
        Backends.waitFor(() -> text(r, R.id.tv_name).equals("u0082"));
        r.findViewById(R.id.tv_cancel).performClick();
        DriverCancelOrderActivity c = next(r, DriverCancelOrderActivity.class);
        // The chosen reason's label is stored by the backend as the cancel reason, and both the
        // cancel screen and the trip screen finish.
        c.findViewById(R.id.rb_reason_two).performClick();
        c.findViewById(R.id.tv_commit).performClick();
        Backends.waitFor(() -> c.isFinishing() && r.isFinishing());
        assertEquals(text(c, R.id.rb_reason_two), RIDE.cancelReason(order.order_id));
    }
}

/*
 * Sends the push SDK's ACTION_RECEIVE broadcasts to the app and checks what each ride event does:
 * rebroadcast to the ride screens, open a screen, show a confirm dialog, or show a nearby-order
 * popup. Each test first logs a user into MainActivity and clears the started-activity queue; push
 * then builds the extra map from a service type and fields and idles the main looper so the
 * receiver has run before assertions. Started screens are then read back in order from the
 * application's shadow.
 */
package cn.seldenor.elhcsfc.client.receiver;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.seldenor.elhcsfc.client.Backends;
import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.service.GDLocationService;
import cn.seldenor.elhcsfc.client.ui.activity.LoginActivity;
import cn.seldenor.elhcsfc.client.ui.activity.MainActivity;
import cn.seldenor.elhcsfc.client.ui.activity.MyMessageAty;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean.DataBean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverRouteDatailedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerRouteDetailedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.StrokeDetailActivity;
import server.RideState.Trip;

import static com.alibaba.sdk.android.push.MessageReceiver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyMessageReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clearing the queue drops what the login and main screen started, so started() sees only
     * screens opened by pushes.
     */
    private MainActivity main(String phone) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Backends.logIn(phone)).setup().get();
        shadowOf(app).clearNextStartedActivities();
        return main;
    }

    /** The push service's broadcast: a notification arriving, or the user opening it. */
    private void push(String type, int service, String extras) {
        // The map is a brace string of unquoted keys; push(TYPE_NOTIFICATION, 11,
        // "event_type:7,order_id:31") sends {service_type:11,event_type:7,order_id:31}.
        app.sendBroadcast(new Intent(ACTION_RECEIVE).setPackage(app.getPackageName()).putExtra(EXTRA_TYPE, type)
                .putExtra(EXTRA_EXTRA_MAP, "{service_type:" + service + "," + extras + "}"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pops the next started activity, fails unless it is the given screen, and returns its intent
     * for extra checks.
     */
    private Intent started(Class<?> screen) {
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Always uses service type 11; getIntExtra defaults to 0, so passing key "x" with 0 checks
     * only which screen opened.
     */
    private void opens(String type, String extras, Class<?> screen, String key, int value) {
        push(type, 11, extras);
        assertEquals(value, started(screen).getIntExtra(key, 0));
    }

    /** A passenger's trip waiting; the launcher's location service stores where the driver is. */
    private static int nearbyTrip(String passenger) {
        Robolectric.setupService(GDLocationService.class);
        Trip t = new Trip();
        t.seat_num = 2;
        t.origin = "Futian";
        t.user_id = Backends.get().addUser(passenger, "123456", "p").id;
        // Start time is in epoch seconds, one hour ahead, so the trip is still upcoming.
        t.start_time = System.currentTimeMillis() / 1000 + 3600;
        // The stroke id the backend assigns is what the tests push as stroke_id.
        return Backends.get().state().ride().addTrip(t).stroke_id;
    }

    private View popup() {
        // push idles the looper only once, so the popup is polled for before it is checked to be
        // showing.
        Backends.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Six service-11 events each carry order id 100 plus the event number, and one service-12
     * event carries order 9; only broadcasts with an order_id extra are collected.
     */
    @Test
    public void rideServiceEventsAreBroadcastToTheRideScreens() {
        main("13950000021");
        for (int e : new int[]{16, 5, 17, 15, 10, 3}) {
            push(TYPE_NOTIFICATION, 11, "event_type:" + e + ",order_id:" + (100 + e));
        }
        push(TYPE_NOTIFICATION, 12, "event_type:16,order_id:9");
        StringBuilder got = new StringBuilder();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (i.hasExtra("order_id")) {
                // Characters 27 to 29 of the action, then event and order, e.g. event 16 gives
                // PAS16/116; no entry for order 9 means the service-12 push was not rebroadcast.
                got.append(i.getAction().substring(27, 30) + i.getIntExtra("event_type", 0) + "/" + i.getIntExtra("order_id", 0) + " ");
            }
        }
        // PASSENGER_GET_ON and DRIVER_ARRIVE
        assertEquals("PAS16/116 PAS5/105 PAS17/117 PAS15/115 DRI10/110 DRI3/103 ", got.toString());
    }

    /**
     * Each notification or tap must open its screen with the id from the push; event 13 opens
     * login and finishes the main screen.
     */
    @Test
    public void pushesAndTheirTapsOpenTheirScreens() {
        MainActivity main = main("13950000023");
        String id = StrokeDetailActivity.PARAM_ORDER_ID;
        opens(TYPE_NOTIFICATION, "event_type:7,order_id:31", StrokeDetailActivity.class, id, 31);
        opens(TYPE_NOTIFICATION, "event_type:78,order_id:32", DriverRouteDatailedAty.class, "orderId", 32);
        opens(TYPE_NOTIFICATION_OPENED, "event_type:16,stroke_id:33", DriverRouteDatailedAty.class, "driver_store_id", 33);
        opens(TYPE_NOTIFICATION_OPENED, "event_type:4", MyMessageAty.class, "x", 0);
        opens(TYPE_NOTIFICATION_OPENED, "event_type:7,order_id:34", StrokeDetailActivity.class, id, 34);
        opens(TYPE_NOTIFICATION_OPENED, "event_type:78,order_id:35", DriverRouteDatailedAty.class, "orderId", 35);
        opens(TYPE_NOTIFICATION, "event_type:13", LoginActivity.class, "x", 0); // forced logout
        assertTrue(main.isFinishing());
    }

    /**
     * Event 4 shows a dialog; confirming it closes the dialog and finishes the screen above
     * MainActivity while MainActivity stays.
     */
    @Test
    public void driverCancelledDialogLeavesOnlyTheMainScreen() {
        MainActivity main = main("13950000024");
        MyMessageAty top = Robolectric.buildActivity(MyMessageAty.class).setup().get();
        push(TYPE_NOTIFICATION, 11, "event_type:4,order_id:41");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.tv_ensure).performClick();
        assertFalse(d.isShowing());
        assertTrue(top.isFinishing());
        assertFalse(main.isFinishing());
    }

    /**
     * Event 20 with a trip's stroke id shows a popup with its origin and seat count, and its
     * commit button opens the passenger route screen with that trip.
     */
    @Test
    public void nearbyOrderPopupOpensThePassengersTrip() {
        main("13950000025");
        push(TYPE_NOTIFICATION, 11, "event_type:20,stroke_id:" + nearbyTrip("13950000026"));
        View v = popup();
        assertEquals("Futian", text(v, R.id.tv_start));
        assertEquals("2人", text(v, R.id.tv_seat_number));
        v.findViewById(R.id.iv_commit).performClick();
        Intent i = started(PassengerRouteDetailedAty.class);
        assertEquals("nearby", i.getStringExtra("from"));
        assertEquals("Futian", ((StrokeBean) i.getSerializableExtra("stroke")).getOrigin());

        int next = nearbyTrip("13950000029");
        // The second trip's origin is changed in backend state before its push, so the popup must
        // show freshly loaded data; the wait allows for the popup still showing the first trip.
        Backends.get().state().ride().trip(next).origin = "Nanshan";
        push(TYPE_NOTIFICATION, 11, "event_type:20,stroke_id:" + next);
        Backends.waitFor(() -> "Nanshan".equals(text(shadowOf(app).getLatestPopupWindow().getContentView(), R.id.tv_start)));
        popup().findViewById(R.id.iv_commit).performClick();
        assertEquals("Nanshan", ((StrokeBean) started(PassengerRouteDetailedAty.class).getSerializableExtra("stroke")).getOrigin());
    }

    /**
     * A tapped (opened) event-20 notification shows the same popup as an arriving one.
     */
    @Test
    public void openedNearbyOrderShowsThePopupInAFreshReceiver() {
        main("13950000027");
        push(TYPE_NOTIFICATION_OPENED, 11, "event_type:20,stroke_id:" + nearbyTrip("13950000028"));
        assertEquals("Futian", text(popup(), R.id.tv_start));
    }
}

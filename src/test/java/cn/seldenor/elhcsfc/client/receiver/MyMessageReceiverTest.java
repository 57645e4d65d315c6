package cn.seldenor.elhcsfc.client.receiver;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.push.MessageReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.seldenor.elhcsfc.client.Backends;
import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.utils.ActivityController;
import cn.seldenor.elhcsfc.client.service.GDLocationService;
import cn.seldenor.elhcsfc.client.ui.activity.LoginActivity;
import cn.seldenor.elhcsfc.client.ui.activity.MainActivity;
import cn.seldenor.elhcsfc.client.ui.activity.MyMessageAty;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean.DataBean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverRouteDatailedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerRouteDetailedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.StrokeDetailActivity;
import server.RideState.Trip;

import static com.alibaba.sdk.android.push.MessageReceiver.TYPE_NOTIFICATION;
import static com.alibaba.sdk.android.push.MessageReceiver.TYPE_NOTIFICATION_OPENED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyMessageReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void onlyThisTestsScreensAreAlive() {
        ActivityController.finishIgnoreTag();
    }

    private MainActivity main(String phone) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Backends.logIn(phone)).setup().get();
        shadowOf(app).clearNextStartedActivities();
        return main;
    }

    /** Sends the push service's broadcast: a notification arriving, or the user opening it. */
    private void push(String type, String extras) {
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_RECEIVE).setPackage(app.getPackageName())
                .putExtra(MessageReceiver.EXTRA_TYPE, type).putExtra(MessageReceiver.EXTRA_EXTRA_MAP, extras));
        Backends.waitFor(() -> true);
    }

    private void opens(String type, String extras, Class<?> screen, String key, int value) {
        push(type, extras);
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        assertEquals(value, i.getIntExtra(key, 0));
    }

    /** A passenger's trip waiting for a driver; the launcher's location service stores where the driver is. */
    private static int nearbyTrip(String passenger) {
        Robolectric.setupService(GDLocationService.class);
        Trip t = new Trip();
        t.user_id = Backends.get().addUser(passenger, "123456", "p").id;
        t.origin = "Futian Station";
        t.destination = "Shekou Port";
        t.seat_num = 2;
        t.start_time = System.currentTimeMillis() / 1000 + 3600;
        return Backends.get().state().ride().addTrip(t).stroke_id;
    }

    private View popup() {
        Backends.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void rideServiceEventsAreBroadcastToTheRideScreens() {
        main("13950000021");
        for (int e : new int[]{16, 5, 17, 15, 10, 3}) {
            push(TYPE_NOTIFICATION, "{event_type:" + e + ",service_type:11,order_id:" + (100 + e) + "}");
        }
        push(TYPE_NOTIFICATION, "{event_type:16,service_type:12,order_id:9}");
        StringBuilder got = new StringBuilder();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (i.hasExtra("order_id")) {
                got.append(i.getAction().substring(27)).append(i.getIntExtra("event_type", 0)).append('/')
                        .append(i.getIntExtra("order_id", 0)).append(' ');
            }
        }
        assertEquals("PASSENGER_GET_ON16/116 PASSENGER_GET_ON5/105 PASSENGER_GET_ON17/117 PASSENGER_GET_ON15/115 "
                + "DRIVER_ARRIVE10/110 DRIVER_ARRIVE3/103 ", got.toString());
    }

    @Test
    public void forcedLogoutPushReturnsToLogin() {
        MainActivity main = main("13950000022");
        opens(TYPE_NOTIFICATION, "{event_type:13}", LoginActivity.class, "x", 0);
        assertTrue(main.isFinishing());
    }

    @Test
    public void pushesAndTheirTapsOpenTheirScreens() {
        main("13950000023");
        String id = StrokeDetailActivity.PARAM_ORDER_ID;
        opens(TYPE_NOTIFICATION, "{event_type:7,service_type:11,order_id:31}", StrokeDetailActivity.class, id, 31);
        opens(TYPE_NOTIFICATION, "{event_type:78,service_type:11,order_id:32}", DriverRouteDatailedAty.class, "orderId", 32);
        opens(TYPE_NOTIFICATION_OPENED, "{event_type:16,service_type:11,stroke_id:33}", DriverRouteDatailedAty.class, "driver_store_id", 33);
        opens(TYPE_NOTIFICATION_OPENED, "{event_type:4,service_type:11}", MyMessageAty.class, "x", 0);
        opens(TYPE_NOTIFICATION_OPENED, "{event_type:7,service_type:11,order_id:34}", StrokeDetailActivity.class, id, 34);
        opens(TYPE_NOTIFICATION_OPENED, "{event_type:78,service_type:11,order_id:35}", DriverRouteDatailedAty.class, "orderId", 35);
    }

    @Test
    public void driverCancelledDialogLeavesOnlyTheMainScreen() {
        MainActivity main = main("13950000024");
        Activity top = Robolectric.buildActivity(MyMessageAty.class).setup().get();
        push(TYPE_NOTIFICATION, "{event_type:4,service_type:11,order_id:41}");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.tv_ensure).performClick();
        assertFalse(d.isShowing());
        assertTrue(top.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void nearbyOrderPopupOpensThePassengersTrip() {
        main("13950000025");
        push(TYPE_NOTIFICATION, "{event_type:20,service_type:11,stroke_id:" + nearbyTrip("13950000026") + "}");
        View v = popup();
        assertEquals("Futian Station", text(v, R.id.tv_start));
        assertEquals("Shekou Port", text(v, R.id.tv_end));
        assertEquals("2人", text(v, R.id.tv_seat_number));
        v.findViewById(R.id.iv_commit).performClick();
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(PassengerRouteDetailedAty.class.getName(), i.getComponent().getClassName());
        assertEquals("nearby", i.getStringExtra("from"));
        assertEquals("Futian Station", ((StrokeBean) i.getSerializableExtra("stroke")).getOrigin());
    }

    @Test
    public void openedNearbyOrderShowsThePopupInAFreshReceiver() {
        main("13950000027");
        push(TYPE_NOTIFICATION_OPENED, "{event_type:20,service_type:11,stroke_id:" + nearbyTrip("13950000028") + "}");
        assertEquals("Futian Station", text(popup(), R.id.tv_start));
    }
}

/*
 * Robolectric tests of the ridesharing home screen inside MainActivity, on its passenger and
 * driver tabs. Each test logs a user in with a chosen certification value and seeds trips, orders
 * or routes into the backend's ride state. It then calls home() to build MainActivity from the
 * login intent and wait for the slogan. After that it clicks views or taps list rows and checks
 * the activity started next, its extras, the stored is_driver preference and toasts. logIn must
 * run before home(), and home() before any helper that reads views, because those helpers use the
 * start and main fields.
 */
package cn.seldenor.yueyun.ridesharing.ui.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.elhcsfc.client.Backends;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.ui.activity.MainActivity;
import cn.seldenor.hanxing.information.ui.activity.InformaMainAty;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverAuthAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.NearbyPassengerAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassingPassengerAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.ReauthenticationAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.SearchCommonDriverRouteAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.StrokeDetailActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.WaitAcceptOrderActivity;
import server.RideState;
import server.RideState.Trip;
import server.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RidesharingFragmentTest {
    /**
     * Set by home(); until then v, text, click and next would fail on null.
     */
    private MainActivity main;
    /**
     * The intent Backends.logIn returns; home() launches MainActivity with it, so the user must be
     * logged in first.
     */
    private Intent start;
    /**
     * Taken when the test instance is built; the static trip() cannot use this field and looks the
     * ride state up again.
     */
    private final RideState ride = Backends.get().state().ride();

    /** Logs in; the user's driver certification is certify on both steps. */
    private int logIn(String phone, int certify) {
        start = Backends.logIn(phone);
        User user = Backends.get().state().userByPhone(phone);
        // Both steps get the same value; the tests use 3 (driver tab shows driver_noauth), 0
        // (review in progress) and 1 (certified driver with trips).
        user.certify_one = user.certify_two = certify;
        // Returned so tests can make trips and routes owned by this user.
        return user.id;
    }

    private void home() {
        main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        // Later assertions read views that are filled in after launch, so this waits until the
        // slogan has text.
        Backends.waitFor(() -> text(R.id.ridesharing_slogan).length() > 0);
    }

    /** A trip of the user from 深圳市民中心 to 深圳北站, leaving in hours. */
    public static Trip trip(int uid, int isDriver, int hours) {
        Trip trip = new Trip();
        trip.user_id = uid;
        trip.is_driver = isDriver;
        // Epoch seconds: with hours = 2 the trip starts 7200 s from now, and latest_time is 1800 s
        // after that.
        trip.start_time = System.currentTimeMillis() / 1000 + hours * 3600;
        trip.latest_time = trip.start_time + 1800;
        trip.origin = "深圳市民中心";
        trip.origin_lat = 22.5434;
        trip.origin_lon = 114.0596;
        trip.destination = "深圳北站";
        trip.destination_lat = 22.6098;
        trip.destination_lon = 114.0298;
        trip.origin_citycode = trip.destination_citycode = "0755";
        trip.seat_num = 1;
        trip.price = "20.00";
        // Returns what addTrip gives back, which one test passes straight to addOrder.
        return Backends.get().state().ride().addTrip(trip);
    }

    private View v(int id) {
        return main.findViewById(id);
    }

    private String text(int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) v(id)).getText().toString();
    }

    private void click(int id) {
        v(id).performClick();
        // Runs the work the click posted to the main looper, so assertions see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the screen starts next. */
    private Intent next() {
        // getNextStartedActivity removes the intent it returns, so each call uses up one recorded
        // start.
        Backends.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    private String opened() {
        return next().getComponent().getClassName();
    }

    /** The screen a tap (a touch, as the lists' click helpers need) on row i of the list opens. */
    private String tap(int list, int i) {
        RecyclerView rv = (RecyclerView) v(list);
        // Rows are laid out later, so this waits until row i exists.
        Backends.waitFor(() -> rv.getChildCount() > i);
        // 5 px inside the row's top-left corner, in the RecyclerView's own coordinates, as the
        // row's getX and getY are.
        float x = rv.getChildAt(i).getX() + 5, y = rv.getChildAt(i).getY() + 5;
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down at time 0 and an up at 10 ms at the same point make a tap.
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        return opened();
    }

    @Test
    public void tabsSwitchAndStoreTheRole() {
        logIn("13911000001", 3);
        home();
        // The default -1 makes a missing key fail rather than pass as 0.
        assertEquals(0, SPUtils.get(main, "is_driver", -1));
        click(R.id.ll_main_expressbus);
        assertEquals(1, SPUtils.get(main, "is_driver", -1));
        assertEquals(View.VISIBLE, v(R.id.driver_noauth).getVisibility());
        click(R.id.driver_renzheng);
        assertEquals(DriverAuthAty.class.getName(), opened());
        click(R.id.ll_main_ridesharing);
        assertEquals(0, SPUtils.get(main, "is_driver", -1));
        assertEquals(View.VISIBLE, v(R.id.ridesharing_local).getVisibility());
    }

    @Test
    public void passengerHomeShowsBannerTripsAndRoutesAndOpensThem() {
        int uid = logIn("13911000002", 3);
        // An order joins a passenger trip of this user with a driver trip of a second user; the
        // next line adds a passenger trip with no order.
        ride.addOrder(trip(uid, 0, 2), trip(Backends.get().addUser("13911000003", "1", "d").id, 1, 2), 1);
        trip(uid, 0, 2);
        for (int i = 0; i < 3; i++) {
            RideState.Route route = new RideState.Route();
            route.user_id = uid;
            ride.saveRoute(route);
        }
        home();
        assertEquals("顺路同行，分摊油费，出行更轻松", text(R.id.ridesharing_slogan));
        assertEquals("u0002  您好！", text(R.id.passenger_name));
        assertEquals(SearchCommonDriverRouteAty.class.getName(), tap(R.id.rv_common_route, 1));
        assertEquals(2, ((RecyclerView) v(R.id.rv_common_route)).getChildCount());
        // Row 0 is expected to open the waiting screen and row 1 the trip detail screen.
        assertEquals(WaitAcceptOrderActivity.class.getName(), tap(R.id.rv_published_schedule, 0));
        assertEquals(StrokeDetailActivity.class.getName(), tap(R.id.rv_published_schedule, 1));
        ViewGroup pager = (ViewGroup) ((ViewGroup) v(R.id.convenientBanner)).getChildAt(0);
        // Clicks every page of the banner's first child.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
        assertEquals("新用户乘车指南", next().getStringExtra("title"));
        click(R.id.ridesharing_trans_regional);
        assertEquals(2, next().getIntExtra("type", 0));
    }

    @Test
    public void driverTabShowsAPendingReviewAndItsProgress() {
        logIn("13911000005", 0);
        home();
        click(R.id.ll_main_expressbus);
        assertEquals("查看进度", text(R.id.auth_nopass));
        assertEquals("审核正在进行，请耐心等待", text(R.id.ridesharing_slogan));
        click(R.id.auth_nopass);
        assertEquals(ReauthenticationAty.class.getName(), opened());
    }

    @Test
    public void certifiedDriverSeesTripsAndPublishesAtMostThree() {
        // Value 1 makes this user a certified driver; the three driver trips fill the limit
        // checked below.
        int uid = logIn("13911000006", 1);
        for (int i = 0; i < 3; i++) {
            trip(uid, 1, 2);
        }
        home();
        click(R.id.ll_main_expressbus);
        // Row index 2 exists only because three trips were made.
        assertEquals(PassingPassengerAty.class.getName(), tap(R.id.rv_published_schedule, 2));
        click(R.id.ridesharing_local);
        // Publishing is refused because three trips already exist.
        assertEquals("最多只能预发布三条行程", ShadowToast.getTextOfLatestToast());
        click(R.id.span_city_passenger);
        Intent nearby = next();
        assertEquals(NearbyPassengerAty.class.getName(), nearby.getComponent().getClassName());
        assertEquals(2, nearby.getIntExtra("type", 0));
    }

    @Test
    public void recommendSharesTheInvitationLinkOfTheUser() {
        int uid = logIn("13911000007", 3);
        home();
        click(R.id.ridesharing_tjyj);
        Backends.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        // Picks the first share option of the dialog.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        Intent send = next();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // Only the prefix and the /invite/ suffix with the user id are checked, so the link host
        // is left free.
        assertTrue(text.startsWith("拼车出行，顺路同行\n注册即可") && text.endsWith("/invite/" + uid));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rulesAndNewsOpenFromBothTabs() {
        logIn("13911000008", 3);
        home();
        click(R.id.ridesharing_czfc);
        assertEquals(24, next().getIntExtra("type", 0));
        click(R.id.ridesharing_zx);
        Intent news = next();
        assertEquals(InformaMainAty.class.getName(), news.getComponent().getClassName());
        // The same news button gives input_tag 0 on the passenger tab and 1 on the driver tab.
        assertEquals(0, news.getIntExtra("input_tag", -1));
        click(R.id.ll_main_expressbus);
        click(R.id.ridesharing_zx);
        assertEquals(1, next().getIntExtra("input_tag", -1));
    }
}

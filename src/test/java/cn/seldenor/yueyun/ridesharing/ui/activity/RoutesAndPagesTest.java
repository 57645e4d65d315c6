/*
 * Drives the route, search, homepage, follow, order and schedule screens under Robolectric against
 * the backend state shared through RideScreens. Each test seeds data straight into RideState, then
 * checks both the views and what the store holds. The helpers fake gestures: pull swipes
 * vertically to refresh or load more, drag moves the map sideways, and pick runs the address
 * search and feeds its result back. Each next() call replaces the shared fields last and shown, so
 * a result or lifecycle call on an earlier screen must use a saved copy.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;

import cn.seldenor.elhcsfc.client.Backends;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.ui.activity.SettingsTest;
import cn.seldenor.yueyun.ridesharing.R;
import server.RideState;
import server.RideState.Route;
import server.RideState.Trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static cn.seldenor.elhcsfc.client.Backends.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** Common routes and the searches along them, homepages and follows, my orders and my schedules. */
@RunWith(RobolectricTestRunner.class)
public class RoutesAndPagesTest extends RideScreens {

    /** A route of the user's (data the lists show), as trip() goes, at now + 60 s. */
    private void route(int uid, int isDriver) {
        // Each call saves a new Route, so repeated calls add rows. The 41-route paging test relies
        // on this. The label appears as the row's tag.
        Route r = new Route();
        r.user_id = uid;
        r.is_driver = isDriver;
        r.origin = "福田站";
        r.origin_lat = 22.54;
        r.origin_lon = 114.05;
        r.destination = "南山站";
        r.destination_lat = 22.53;
        r.destination_lon = 113.93;
        r.label = "上班";
        r.start_time = RideState.now() + 60;
        ride.saveRoute(r);
    }

    /** The row of 王师傅 in the search's list, scrolling down to it. */
    private static View row(Activity search) {
        RecyclerView list = search.findViewById(R.id.rv_list);
        // A one-element array, because the lambda given to waitFor can only capture effectively
        // final locals but must keep the row it finds.
        View[] row = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // Each poll scans every visible child. A non-match keeps the earlier value, so a
                // row once found stays found; if several rows match, the last visible one wins.
                row[0] = text(list.getChildAt(i), R.id.tv_name).equals("王师傅") ? list.getChildAt(i) : row[0];
            }
            // Scrolls 100 px only while nothing matched, so each poll brings later rows into view
            // until the name appears or waitFor gives up.
            list.scrollBy(0, row[0] == null ? 100 : 0);
            return row[0] != null;
        });
        return row[0];
    }

    private static PopupWindow popup() {
        // Any popup recorded by the shadow application satisfies the wait. Callers therefore rely
        // on the latest popup being the one their last click opened.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A finger's pull of dy pixels on the view. */
    private static void pull(View v, int dy) {
        // Each pair is {action, offset}, where 0 is ACTION_DOWN, 2 ACTION_MOVE and 1 ACTION_UP.
        // With dy = -150: down at y 200, moves to 125 and then 50, up at 50. That is an upward
        // swipe that loads the next page; a positive dy pulls down to refresh.
        for (int[] e : new int[][]{{0, 0}, {2, dy / 2}, {2, dy}, {1, dy}}) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), e[0], 50, 200 + e[1], 0));
        }
    }

    /** Opens the address search from that view of the screen, picks the first place found and hands it back. */
    private void pick(Activity screen, int id, String keyword) throws Exception {
        // next() waits for the started search intent, builds the search screen from it and leaves
        // that intent in last for the receiveResult below.
        click(screen, id);
        Activity select = next(screen);
        ((EditText) select.findViewById(R.id.et_search)).setText(keyword);
        // Waits for exactly one result row, so the keyword must find a single place.
        tap(list(select, R.id.rv_search, 1), 0);
        // The shadow screen is not handed results on its own. Passing the request intent with the
        // search's result code and data runs the caller's onActivityResult.
        shadowOf(screen).receiveResult(last, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    /** A finger's drag of dx pixels across the view. */
    private static void drag(View v, int dx) {
        // Same action codes as pull, but along x: down at x 50, then move and up at 50 + dx.
        for (int[] e : new int[][]{{0, 0}, {2, dx}, {1, dx}}) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), e[0], 50 + e[1], 200, 0));
        }
    }

    @Test
    public void addsACommonRouteAndEditsItFromTheList() throws Exception {
        logIn("13922000001");
        // Built through a controller rather than open(), so the list can be paused and resumed
        // later to reload after the add and edit screens close.
        ActivityController<CommonRouteAty> routes = Robolectric.buildActivity(CommonRouteAty.class).setup();
        click(routes.get(), R.id.add_common_route);
        AddCommonRouteAty add = next(routes.get());
        // The start address is filled in by itself from the current location; waiting for it keeps
        // it from overwriting the later picks.
        waitFor(() -> text(add, R.id.tv_start_address).equals("深圳市 · 深圳市民中心"));
        pick(add, R.id.tv_end_address, "世界之窗");
        // tv_time opens the time picker and btnSubmit accepts its default. The resulting text is
        // kept to check that the edit keeps the time.
        click(add, R.id.tv_time);
        click(add, R.id.btnSubmit);
        String time = text(add, R.id.tv_time);
        // The first commit has no remark and must be refused with a toast before the second commit
        // goes through.
        click(add, R.id.add_route_commit);
        assertEquals("请输入常用路线备注", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.tv_remark)).setText("上班");
        click(add, R.id.add_route_commit);
        waitFor(add::isFinishing);
        // Pausing and resuming the list makes it reload, which is how the saved route reaches it.
        routes.pause().resume();
        View row = list(routes.get(), R.id.rv_order, 1);
        assertEquals("世界之窗", text(row, R.id.route_endaddress));
        click(row, R.id.route_update);
        AddCommonRouteAty edit = next(routes.get());
        // Saved because any later next() replaces shown.
        ActivityController<?> editing = shown;
        AMap map = ((MapView) edit.findViewById(R.id.map)).getMap();
        waitFor(() -> text(edit, R.id.tv_start_address).equals("深圳市 · 深圳市民中心"));
        pick(edit, R.id.tv_start_address, "世界之窗");
        assertEquals(1, map.getMapScreenMarkers().size());
        drag(edit.findViewById(R.id.map), 4000); // the map's centre goes west, to 腾讯滨海大厦
        waitFor(() -> text(edit, R.id.tv_start_address).equals("深圳市 · 腾讯滨海大厦"));
        ((EditText) edit.findViewById(R.id.tv_remark)).setText("回家");
        click(edit, R.id.add_route_commit);
        waitFor(edit::isFinishing);
        routes.pause().resume();
        // The same row view is rebound after the reload, so its tag is polled rather than read
        // once.
        waitFor(() -> text(row, R.id.route_tag).equals("回家"));
        assertEquals("腾讯滨海大厦", text(row, R.id.route_startaddress));
        assertEquals(time, text(row, R.id.route_time));
        // The lookup this drag starts is answered after destroy. Idling the main looper delivers
        // that answer, and the empty marker list shows it put no marker back.
        drag(edit.findViewById(R.id.map), 4000); // its address comes after the screen is gone
        editing.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(map.getMapScreenMarkers().isEmpty());
    }

    @Test
    public void loadsTheNextPageAndDeletesARouteOnlyAfterConfirming() throws Exception {
        int uid = logIn("13922000002");
        // 41 routes make two full pages of 20 and a third page of 1. This gives the counts 20 and
        // 40 below, and 39 rows with 40 stored after one delete.
        for (int i = 0; i < 41; i++) {
            route(uid, 0);
        }
        CommonRouteAty routes = open(CommonRouteAty.class);
        RecyclerView rows = list(routes, R.id.rv_order, 20);
        // Scrolling to the last loaded row and idling lets the layout settle, so the upward pull
        // acts at the list's end.
        rows.scrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idle();
        pull(routes.findViewById(R.id.mrl_refresh), -150);
        list(routes, R.id.rv_order, 40);
        rows.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // In edit mode each row shows a delete control, reached here as the first child of the
        // row's third child.
        click(routes, R.id.tv_head_right);
        View delete = ((ViewGroup) ((ViewGroup) rows.getChildAt(0)).getChildAt(2)).getChildAt(0);
        delete.performClick();
        // After the positive button all 41 routes remain stored. The negative button is the one
        // that deletes, taking the loaded rows to 39 and the store to 40.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(41, ride.routesOf(uid, 0).size());
        delete.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        list(routes, R.id.rv_order, 39);
        assertEquals(40, ride.routesOf(uid, 0).size());
        // the third page is empty now: the rows loaded stay
        rows.scrollToPosition(38);
        shadowOf(Looper.getMainLooper()).idle();
        pull(routes.findViewById(R.id.mrl_refresh), -150);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, rows.getVisibility());
        // a refresh empties the list at once: a row tapped or scrolled to before the answer is not there
        rows.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The edit click and the long scroll run before the refresh answers; the last wait needs
        // the fresh first page of 20.
        pull(routes.findViewById(R.id.mrl_refresh), 150);
        click(rows.getChildAt(0), R.id.route_update);
        rows.scrollBy(0, 2000);
        list(routes, R.id.rv_order, 20);
    }

    @Test
    public void passengerInvitesADriverFoundAlongACommonRoute() throws Exception {
        // The passenger's route and the driver trip from trip() share origin and destination, so
        // the search along the route finds the driver.
        route(logIn("13922000003"), 0);
        int driver = user("13922100003");
        trip(driver, 1, 60).seat_num = 3;
        CommonRouteAty routes = open(CommonRouteAty.class);
        click(list(routes, R.id.rv_order, 1), R.id.ll_root);
        SearchCommonDriverRouteAty search = next(routes);
        View drivers = row(search);
        click(drivers, R.id.iv_avatar);
        // getNextStartedActivity consumes the homepage intent without opening it, so the next()
        // after the invite click finds the invite screen.
        assertEquals(driver, shadowOf(search).getNextStartedActivity().getIntExtra("v_uid", 0));
        click(drivers, R.id.tv_invite);
        InviteDriverActivity invite = next(search);
        click(invite, R.id.tv_confirm);
        click(invite, R.id.btnSubmit);
        click(popup().getContentView(), R.id.tv_confirm_invite);
        waitFor(() -> invite.findViewById(R.id.tv_invite_success).getVisibility() == View.VISIBLE);
        // The backend holds exactly one invitation to the driver after the confirm.
        assertEquals(1, ride.invitationsTo(driver).size());
    }

    @Test
    public void driverTakesAPassengerFoundAlongACommonRoute() throws Exception {
        route(logIn("13922000004"), 1);
        // Stored in shared preferences so the app treats the logged-in user as a driver.
        SPUtils.put(RuntimeEnvironment.getApplication(), "is_driver", 1);
        Trip passenger = trip(user("13922100004"), 0, 60);
        CommonRouteAty routes = open(CommonRouteAty.class);
        click(list(routes, R.id.rv_order, 1), R.id.ll_root);
        SearchCommonRouteAty search = next(routes);
        click(row(search), R.id.tv_invite);
        PassengerRouteDetailedAty detail = next(search);
        // Saved before next(detail) replaces shown.
        ActivityController<?> detailScreen = shown;
        AMap map = ((MapView) detail.findViewById(R.id.map)).getMap();
        waitFor(() -> !map.getPolylines().isEmpty());
        // Captured now so the checks after the failed and the successful invite test this same
        // dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        click(detail, R.id.tv_invite);
        click(detail, R.id.btnSubmit);
        // The port is kept so start() brings the backend back on the address the app uses; the
        // finally restarts it even if the wait fails.
        int port = Backends.get().port();
        Backends.get().stop();
        try { // no answer: the loading goes and the user is told
            click(popup().getContentView(), R.id.tv_confirm_invite);
            waitFor(() -> detail.getString(R.string.base_network_error).equals(ShadowToast.getTextOfLatestToast()) && !loading.isShowing());
        } finally {
            Backends.get().start(port);
        }
        click(popup().getContentView(), R.id.tv_confirm_invite);
        DriverRouteDatailedAty driving = next(detail);
        assertFalse(loading.isShowing());
        assertEquals(RideState.TRIP_ACCEPTED, passenger.is_start);
        // The driver screen is opened with the driver trip id of the order the accept created.
        assertEquals(ride.orderOfPassengerTrip(passenger.stroke_id).sj_stroke_id, driving.getIntent().getIntExtra("driver_store_id", 0));
        // closed screens let go of their map and receiver
        detailScreen.pause().stop().destroy();
        assertTrue(map.getPolylines().isEmpty());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("cn.seldenor.elhcsfc.client.SEND_ORDERS")));
        waitFor(() -> !driving.getMap().getPolylines().isEmpty());
        // shown is now the driver trip screen's controller.
        shown.pause().stop().destroy();
        assertTrue(driving.getMap().getPolylines().isEmpty());
    }

    @Test
    public void showsMyHomepageAndFollowsAndUnfollowsOnAnotherThenFromTheFollowedListInTheSettings() throws Exception {
        Activity settings = SettingsTest.settings("13922000005");
        int me = state.userByPhone("13922000005").id;
        int other = user("13922100005");
        // The format gives phones ending 00 to 19. These 20 follows plus the other user fill one
        // page of 20, and after the unfollow 19 rows remain loaded with 20 stored, so page two is
        // empty.
        for (int i = 0; i < 20; i++) {
            ride.follow(me, user(String.format("139223000%02d", i)));
        }
        MyHomepageAty mine = open(MyHomepageAty.class);
        waitFor(() -> text(mine, R.id.tv_name).equals("u0005"));
        assertEquals("100分,信用值超好", text(mine, R.id.tv_credit_values));
        MyHomepageAty page = Robolectric.buildActivity(MyHomepageAty.class, new Intent().putExtra("v_uid", other).putExtra("from", 2)).setup().get();
        waitFor(() -> text(page, R.id.tv_name).equals("王师傅"));
        // Each click toggles the follow; the third click leaves it on, so the other user is in the
        // followed list.
        click(page, R.id.ll_guanzhu);
        waitFor(() -> text(page, R.id.tv_guanzhu).equals("取消关注"));
        assertTrue(ride.isFollowing(me, other));
        click(page, R.id.ll_guanzhu);
        waitFor(() -> text(page, R.id.tv_guanzhu).equals("关注TA"));
        assertFalse(ride.isFollowing(me, other));
        click(page, R.id.ll_guanzhu);
        waitFor(() -> ride.isFollowing(me, other));
        ConvernedAty concerned = (ConvernedAty) SettingsTest.open(settings, R.id.setting_concerned);
        RecyclerView rows = list(concerned, R.id.rv_order, 20);
        assertEquals("王师傅", text(rows.getChildAt(0), R.id.tv_name));
        // click finds the first matching view in the list, which is the first row's.
        click(rows, R.id.iv_avatar);
        assertEquals(other, shadowOf(concerned).getNextStartedActivity().getIntExtra("v_uid", 0));
        click(rows, R.id.iv_centern);
        list(concerned, R.id.rv_order, 19);
        assertFalse(ride.isFollowing(me, other));
        // the second page is empty now: the rows loaded stay
        rows.scrollToPosition(18);
        shadowOf(Looper.getMainLooper()).idle();
        pull(concerned.findViewById(R.id.mrl_refresh), -150);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, rows.getVisibility());
    }

    @Test
    public void unfollowsFromFellowTravellersAndListsWhoFollowsMeInTheSettings() throws Exception {
        Activity settings = SettingsTest.settings("13922000006");
        int me = state.userByPhone("13922000006").id;
        int friend = user("13922200006");
        // The follow in both directions puts the friend in the fellow list and in the list of who
        // follows me. Only the first is undone below.
        ride.follow(me, friend);
        ride.follow(friend, me);
        MyHomepageAty mine = open(MyHomepageAty.class);
        click(mine, R.id.tv_fellow_traveller);
        FollowerAty fellows = next(mine);
        click(list(fellows, R.id.rv_order, 1), R.id.iv_centern);
        waitFor(() -> fellows.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
        assertFalse(ride.isFollowing(me, friend));
        Activity favoured = SettingsTest.open(settings, R.id.setting_favored);
        assertEquals("王师傅", text(list(favoured, R.id.rv_order, 1).getChildAt(0), R.id.tv_name));
    }

    @Test
    public void myOrdersRefreshAndOpenTheOrderOrItsEvaluation() throws Exception {
        int me = logIn("13922000007");
        int other = user("13922100007");
        order(me, other, 7200);
        order(me, other, 3600).order_status = 6;
        RideState.Order driven = order(other, me, 7200);
        driven.order_status = 4;
        driven.stroke_status = 135;
        PassengerAndDriverOrderAty orders = open(PassengerAndDriverOrderAty.class);
        ViewPager pages = orders.findViewById(R.id.viewpager);
        RecyclerView mine = list(pages.getChildAt(0), R.id.rv_order, 2);
        order(me, other, 600);
        pull(pages.getChildAt(0).findViewById(R.id.mrl_refresh), 150);
        list(pages.getChildAt(0), R.id.rv_order, 3);
        tap(mine, 1);
        assertEquals(EvaluateDriverCompleteActivity.class.getName(), started(orders));
        tap(mine, 0);
        assertEquals(StrokeDetailActivity.class.getName(), started(orders));
        pages.setCurrentItem(1);
        tap(list(pages.getChildAt(1), R.id.rv_order, 1), 0);
        EvaluatingAty rate = next(orders);
        ((RatingBar) rate.findViewById(R.id.rb_score)).setRating(5);
        // rv_tags holds six tags; the first one's label is expected on the finish screen.
        tap(list(rate, R.id.rv_tags, 6), 0);
        click(rate, R.id.tv_commit);
        EvaluateFinishAty done = next(rate);
        waitFor(() -> text(done, R.id.tv_label).equals("准时守信"));
    }

    @Test
    public void mySchedulesOpenTheScreenTheTripStateAsksFor() throws Exception {
        int me = logIn("13922000008");
        // One passenger trip and one driver trip, one in each tab of the schedules screen.
        trip(me, 0, 7200);
        trip(me, 1, 7200);
        MyHomepageAty mine = open(MyHomepageAty.class);
        click(mine, R.id.tv_ridesharing_num);
        PassengerAndDriverRouteAty schedules = next(mine);
        ViewPager pages = schedules.findViewById(R.id.viewpager);
        list(pages.getChildAt(0), R.id.rv_order, 1).getChildAt(0).performClick();
        assertEquals(WaitAcceptOrderActivity.class.getName(), started(schedules));
        pages.setCurrentItem(1);
        tap(list(pages.getChildAt(1), R.id.rv_order, 1), 0);
        assertEquals("driverfragment", shadowOf(schedules).getNextStartedActivity().getStringExtra("from"));
    }
}

package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.seldenor.elhcsfc.client.Backends;
import server.RideState;
import server.RideState.Order;
import server.RideState.Trip;
import server.State;

import static cn.seldenor.elhcsfc.client.Backends.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** What the ride screen tests of this package share: users, trips, and following the screens. */
abstract class RideScreens {
    final State state = Backends.get().state();
    final RideState ride = state.ride();
    /** The intent {@link #next} opened, and the screen's controller (to pause or close it). */
    Intent last;
    ActivityController<? extends Activity> shown;

    int logIn(String phone) {
        Backends.logIn(phone);
        return state.userByPhone(phone).id;
    }

    int user(String phone) {
        return Backends.get().addUser(phone, "1", "王师傅").id;
    }

    /** A trip in Shenzhen, Futian to Nanshan, starting in startIn seconds (another user's, or set up as data). */
    Trip trip(int uid, int isDriver, long startIn) {
        Trip t = new Trip();
        t.user_id = uid;
        t.is_driver = isDriver;
        t.start_time = t.latest_time = RideState.now() + startIn;
        t.origin = "福田站";
        t.origin_lat = 22.54;
        t.origin_lon = 114.05;
        t.destination = "南山站";
        t.destination_lat = 22.53;
        t.destination_lon = 113.93;
        t.seat_num = 1;
        t.price = "30.00";
        return ride.addTrip(t);
    }

    /** The passenger's trip put on the driver's (the order no screen of either makes alone). */
    Order order(int passenger, int driver, long startIn) {
        return ride.addOrder(trip(passenger, 0, startIn), trip(driver, 1, startIn), 1);
    }

    static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** Opens the screen the activity started, with the intent it built. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T next(Activity from) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        last = shadowOf(from).getNextStartedActivity();
        shown = Robolectric.buildActivity(Class.forName(last.getComponent().getClassName()).asSubclass(Activity.class), last).setup();
        return (T) shown.get();
    }

    static View view(Object in, int id) {
        return in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
    }

    static void click(Object in, int id) {
        view(in, id).performClick();
    }

    static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    static String text(Object in, int id) {
        return ((TextView) view(in, id)).getText().toString();
    }

    /** The list (in an activity or view), once it holds that many rows and shows some. */
    static RecyclerView list(Object in, int id, int rows) {
        RecyclerView list = (RecyclerView) view(in, id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && (rows == 0 || list.getChildCount() > 0));
        return list;
    }

    /** A finger's tap on the row. */
    static void tap(RecyclerView list, int row) {
        View v = list.getChildAt(row);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, v.getX() + 50, v.getY() + 20, 0));
        }
    }
}

/*
 * Drives the message box opened from the main screen's title bar: paging by pulling to load more,
 * marking a message read, opening messages by kind, surviving a rebuilt list view and deleting.
 * logIn seeds messages for a user in the shared backend State and records its uid. box opens
 * MainActivity and then MyMessageAty from the intent its title-bar button starts. openRow taps a
 * row and returns the intent the tap started. The list shows the newest message first, so row 0 is
 * the last message added.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.elhcsfc.client.Backends;
import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.utils.TimeUtil;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerRouteDetailedAty;
import server.Message;
import server.State;

import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * Backend state reached through Backends, read and written directly to seed messages and to
     * check the server side.
     */
    private final State state = Backends.get().state();
    /**
     * Set by logIn; tests read it afterwards to reach their own user's messages.
     */
    private int uid;

    @Test
    public void theListPagesAndAnUnreadMessageIsMarkedReadAndShown() throws Exception {
        MyMessageAty box = box(logIn("13972000001", 12));
        RecyclerView rv = (RecyclerView) box.findViewById(R.id.rv_order);
        // 12 messages are seeded, but the first page holds only 10.
        Backends.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 10);
        // Scrolling to the last loaded row puts the list at its end, so the pull loads the next
        // page.
        rv.scrollToPosition(9);
        shadowOf(getMainLooper()).idle();
        // a load-more that the server does not answer, then one that it does
        int port = Backends.get().port();
        // Stopping the server makes the first load-more fail. The port is kept so that start
        // brings the server back where the app expects it.
        Backends.get().stop();
        try {
            loadMore(box);
            Backends.waitFor(() -> box.getString(R.string.base_network_error).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restarted in finally, so a failed wait does not leave later tests without a server.
            Backends.get().start(port);
        }
        loadMore(box);
        // The second pull brings the remaining two messages, 10 + 2 = 12.
        Backends.waitFor(() -> rv.getAdapter().getItemCount() == 12);

        // Index 11 is the twelfth and newest message, "m12", shown in row 0.
        Message newest = state.messagesOf(uid).get(11);
        Intent detail = openRow(box, 0);
        // Opening the row has already marked the message read on the server, before the detail
        // screen is built.
        assertEquals(1, newest.is_readed);
        MessageDetailedAty shown = Robolectric.buildActivity(MessageDetailedAty.class, detail).setup().get();
        assertEquals("m12", text(shown, R.id.item_home_message_tv_message));
        // The detail time is the creation time formatted by TimeUtil.formatDate.
        assertEquals(TimeUtil.formatDate(newest.created_at), text(shown, R.id.item_home_message_tv_time_close));
    }

    @Test
    public void messagesOpenByKindAUrlAnImageAndATrip() {
        Intent home = logIn("13972000002", 0);
        JsonObject stroke = new JsonObject();
        stroke.addProperty("is_order", 0);
        stroke.addProperty("sj_stroke_id", 7);
        stroke.addProperty("origin", "Start");
        // Messages are added in the order trip, image, web, so the rows read web, image, trip.
        state.addMessage(uid, 4, "trip").stroke_info = stroke;
        state.addMessage(uid, 1, "image").imgurl = Backends.get().baseUrl() + "none.png";
        state.addMessage(uid, 1, "web").url = "http://127.0.0.1/page";
        MyMessageAty box = box(home);

        Intent web = openRow(box, 0);
        assertEquals(AboutAty.class.getName(), web.getComponent().getClassName());
        // A message with a url opens the info screen with type 200.
        assertEquals(200, web.getIntExtra("type", 0));
        MessageDetailedAty image = Robolectric.buildActivity(MessageDetailedAty.class, openRow(box, 1)).setup().get();
        assertEquals(View.VISIBLE, image.findViewById(R.id.iv_image).getVisibility());
        // An image message shows the picture in place of the text.
        assertEquals(View.GONE, image.findViewById(R.id.item_home_message_tv_message).getVisibility());
        Intent trip = openRow(box, 2);
        assertEquals(PassengerRouteDetailedAty.class.getName(), trip.getComponent().getClassName());
        // A kind-4 message opens the passenger trip detail, with the stroke's sj_stroke_id passed
        // as driver_store_id. The box finishes behind it.
        assertEquals(7, trip.getIntExtra("driver_store_id", 0));
        assertTrue(box.isFinishing());
    }

    @Test
    public void theListShowsAgainWhenItsViewIsRebuilt() {
        MyMessageAty box = box(logIn("13972000004", 2));
        FragmentManager fm = box.getSupportFragmentManager();
        Fragment list = fm.findFragmentById(R.id.fl_message_content);
        // Kept as a Callable so the same check can be awaited before and after the view is
        // rebuilt.
        Callable<Boolean> shown = () -> ((RecyclerView) box.findViewById(R.id.rv_order)).getAdapter().getItemCount() == 2;
        Backends.waitFor(shown);
        // Detaching and then attaching destroys and recreates the fragment's view, which starts a
        // reload.
        fm.beginTransaction().detach(list).commitNow();
        fm.beginTransaction().attach(list).commitNow();
        // left again before its reload has answered
        fm.beginTransaction().detach(list).commitNow();
        // 500 ms gives the dropped reload time to answer. Its answer must not surface as a network
        // error toast.
        long answered = System.currentTimeMillis() + 500;
        Backends.waitFor(() -> System.currentTimeMillis() > answered);
        assertNotEquals(box.getString(R.string.base_network_error), ShadowToast.getTextOfLatestToast());
        fm.beginTransaction().attach(list).commitNow();
        Backends.waitFor(shown);
    }

    @Test
    public void deletingAMessageRemovesItsRowAndTheMessage() {
        MyMessageAty box = box(logIn("13972000003", 2));
        RecyclerView rv = (RecyclerView) box.findViewById(R.id.rv_order);
        Backends.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        // Row 0 holds m2, the newer message, so m1 is the one that must remain.
        rv.getChildAt(0).findViewById(R.id.tv_message_delete).performClick();
        Backends.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(1, state.messagesOf(uid).size());
        assertEquals("m1", state.messagesOf(uid).get(0).content);
    }

    /**
     * Logs the phone in, records its uid, and adds messages "m1" to "mN" of kind 1 in that order.
     * With 0, no messages are added.
     */
    private Intent logIn(String phone, int messages) {
        Intent home = Backends.logIn(phone);
        uid = state.userByPhone(phone).id;
        for (int i = 1; i <= messages; i++) {
            state.addMessage(uid, 1, "m" + i);
        }
        return home;
    }

    private static MyMessageAty box(Intent home) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // Draining the looper lets the main screen finish its posted work before the title-bar
        // click.
        shadowOf(getMainLooper()).idle();
        main.findViewById(R.id.title_bar_right_menu).performClick();
        return Robolectric.buildActivity(MyMessageAty.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Pulls the list up from its end. */
    private static void loadMore(Activity box) {
        // Drags from y 300 to y 100 at x 50, an upward pull of 200 pixels on the refresh layout.
        View pull = box.findViewById(R.id.mrl_refresh);
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0));
        }
    }

    /** Taps the row once the list shows it, and returns the screen that the tap opens. */
    private static Intent openRow(Activity box, int row) {
        RecyclerView rv = (RecyclerView) box.findViewById(R.id.rv_order);
        rv.scrollToPosition(row);
        // The holder exists only after the list lays out the row scrolled to, so it is awaited
        // before the click.
        Backends.waitFor(() -> rv.findViewHolderForAdapterPosition(row) != null);
        rv.findViewHolderForAdapterPosition(row).itemView.performClick();
        // peek leaves the intent in place. getNextStartedActivity then consumes it, so the next
        // call sees a fresh one.
        Backends.waitFor(() -> shadowOf(box).peekNextStartedActivity() != null);
        return shadowOf(box).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}

/*
 * Robolectric tests for the passenger side: publishing a trip, booking for another person, the
 * waiting screen with its drivers, inviting a driver and accepting a driver's invitation. The
 * current screen is kept in field a; open replaces it, and text, click, pick, popup and next all
 * act on it. Clicks and opens idle the main looper, so posted work runs before the next assertion.
 * Trips are seeded with RidesharingFragmentTest.trip and drivers are made with driver, then
 * screens are opened directly with intents rather than through the home. toast resets after
 * reading, so each check sees only the newest message.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.elhcsfc.client.Backends;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.widget.HeadLayout;
import cn.seldenor.elhcsfc.client.pickerView.lib.WheelView;
import cn.seldenor.elhcsfc.client.ui.activity.MyMessageAty;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import server.RideState;
import server.RideState.Trip;
import server.User;

import static cn.seldenor.yueyun.ridesharing.ui.fragment.RidesharingFragmentTest.trip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PassengerTripTest {
    /**
     * The screen under test; bookingForAnotherPersonChecksNameAndPhone sets it back to the publish
     * form by hand.
     */
    private Activity a;
    private final RideState ride = Backends.get().state().ride();

    private int logIn(String phone) {
        Backends.logIn(phone);
        // Clears toasts left from earlier work, so toast() waits for a new one instead of
        // returning a stale message.
        ShadowToast.reset();
        return Backends.get().state().userByPhone(phone).id;
    }

    private void open(Class<? extends Activity> type, Intent intent) {
        a = Robolectric.buildActivity(type, intent).setup().get();
        // Idling after setup lets the screen's posted start-up work run before it is inspected.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        click(a.findViewById(id));
    }

    /** The activity the screen starts next. */
    private Intent next() {
        // Screens may start the next one after asynchronous work, so this waits; the returned
        // intent is removed from the queue.
        Backends.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private View popup(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** Taps row i of the list. */
    private void row(View list, int i) {
        Backends.waitFor(() -> ((RecyclerView) list).getChildCount() > i);
        // Unlike DriverTripTest.tap this clicks the row view itself, after waiting until the row
        // exists.
        click(((RecyclerView) list).getChildAt(i));
    }

    /** Turns the first wheel of the picker shown to index and confirms. */
    private void pick(int index) {
        // The picker is the last child of the content view; setting options1 first means index 1
        // picks the second entry, e.g. the seat count of 2 checked in
        // publishesATripAndWaitsForADriver.
        ViewGroup content = a.findViewById(android.R.id.content);
        View picker = content.getChildAt(content.getChildCount() - 1);
        ((WheelView) picker.findViewById(R.id.options1)).setCurrentItem(index);
        click(picker.findViewById(R.id.btnSubmit));
    }

    private String toast() {
        Backends.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    /** The publish form, its start found from the position, with the destination picked. */
    private void publishForm(boolean withEnd) {
        // type 1 selects the form this class tests; the start address is filled from the position,
        // so the form is used only once it shows 深圳市民中心.
        open(PublishStrokeActivity.class, intent(PublishStrokeActivity.class).putExtra("type", 1));
        Backends.waitFor(() -> text(R.id.tv_start_address).equals("深圳市民中心"));
        if (withEnd) {
            click(R.id.tv_end_address);
            // The destination chooser's answer, with request code 1001, carries coordinates, city,
            // city code, district and address.
            shadowOf(a).receiveResult(next(), 1001, new Intent().putExtra("lat", 22.6098).putExtra("lng", 114.0298)
                    .putExtra("city", "深圳市").putExtra("cityCode", "0755").putExtra("district", "龙华区").putExtra("address", "深圳北站"));
        }
    }

    @Test
    public void publishesATripAndWaitsForADriver() {
        int uid = logIn("13913000001");
        publishForm(true);
        click(R.id.tv_time);
        pick(1);
        click(R.id.tv_seat);
        pick(1);
        // The price row appears only once both time and seats are chosen; choosing tv_not_carpool
        // stores is_pooling as 0.
        Backends.waitFor(() -> a.findViewById(R.id.ll_price).getVisibility() == View.VISIBLE);
        click(R.id.tv_not_carpool);
        click(R.id.tv_remark);
        row(popup(R.id.rv_require_tag), 0);
        click(popup(R.id.tv_confirm));
        assertEquals("有大件行李", text(R.id.tv_remark));
        click(R.id.tv_publish);
        assertEquals(WaitAcceptOrderActivity.class.getName(), next().getComponent().getClassName());
        Trip trip = ride.tripsOf(uid, 0).get(0);
        assertEquals("深圳市民中心 深圳北站 2 0 有大件行李", trip.origin + " " + trip.destination + " " + trip.seat_num + " "
                + trip.is_pooling + " " + trip.remark);
        // The not-carpool option's label includes the price the backend stored for the trip.
        assertTrue(text(R.id.tv_not_carpool).contains(trip.price));
    }

    @Test
    public void publishChecksThePlacesAndTheTime() {
        logIn("13913000002");
        publishForm(false);
        click(R.id.tv_publish);
        // Publishing with no destination is refused first.
        assertEquals("请选择目的地", toast());
        publishForm(true);
        click(R.id.tv_time);
        // Wheel index 0 gives a time before now, which the picker refuses; with no time set,
        // publishing is refused next.
        pick(0);
        assertEquals("出发时间不能早于当前时间", toast());
        click(R.id.tv_publish);
        assertEquals("请选择出发时间", toast());
    }

    @Test
    public void bookingForAnotherPersonChecksNameAndPhone() {
        logIn("13913000003");
        publishForm(false);
        Activity publish = a;
        click(R.id.tv_remark);
        // Tag row 4 of the remark popup starts the booking screen for another person; the same
        // intent is used to open it so its result can be routed back.
        row(popup(R.id.rv_require_tag), 4);
        Intent call = next();
        open(CallForOtherPersonActivity.class, call);
        View ok = ((HeadLayout) a.findViewById(R.id.hl_head)).getRightTextView();
        click(ok);
        assertEquals("请输入乘车人姓名", toast());
        ((EditText) a.findViewById(R.id.et_contact_name)).setText("李四");
        ((EditText) a.findViewById(R.id.et_contact_phone)).setText("12345");
        click(ok);
        // An empty name and then the five-digit phone are each refused with a toast on confirm.
        assertEquals("请输入正确的手机号", toast());
        // With the contacts permission granted, the contact list button starts an ACTION_PICK.
        shadowOf(a.getApplication()).grantPermissions("android.permission.READ_CONTACTS");
        click(R.id.ll_telephone_list);
        assertEquals(Intent.ACTION_PICK, next().getAction());
        ((EditText) a.findViewById(R.id.et_contact_phone)).setText("13913000099");
        click(ok);
        assertTrue(a.isFinishing());
        // The booking screen's result goes back to the publish form through the original request
        // intent; the remark then shows the fixed text followed by the name.
        shadowOf(publish).receiveResult(call, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        a = publish;
        assertEquals("为他人叫车 李四", text(R.id.tv_remark));
    }

    private int driver(String phone, int gender) {
        // The driver's name is set to the phone, so driver lists can be checked by phone; gender
        // drives the sort test.
        User user = Backends.get().addUser(phone, "1", phone);
        user.gender = gender;
        return user.id;
    }

    /** The waiting screen of the user's newest trip, as the home list gives it. */
    private void waiting(int uid) {
        // Loads the user's published trips the way the home list does, blocking on the Rx
        // observable, and takes the first trip with the stored token; that bean is passed as the
        // stroke extra.
        StrokeBean stroke = RideModel.getInstance().getPublishStrokeList(uid, (String) SPUtils.get(RuntimeEnvironment.getApplication(),
                "token", ""), 2, 0, 20, 1).toBlocking().single().getData().getStroke().get(0);
        open(WaitAcceptOrderActivity.class, intent(WaitAcceptOrderActivity.class).putExtra("stroke", stroke));
    }

    private String firstDriver() {
        RecyclerView list = a.findViewById(R.id.rv_driver);
        // Returns an empty string while the list is empty, so waitFor can poll it.
        return list.getChildCount() == 0 ? "" : ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void waitingScreenSortsDriversAndTakesTipRemarkShareAndCancel() {
        int uid = logIn("13913000004");
        Trip mine = trip(uid, 0, 100);
        trip(driver("13913000005", 1), 1, 100);
        trip(driver("13913000006", 0), 1, 101);
        waiting(uid);
        // The gender-1 driver is first by default; the tv_female_first sort is expected to put the
        // gender-0 driver first.
        Backends.waitFor(() -> firstDriver().equals("13913000005"));
        click(R.id.tv_sort);
        click(popup(R.id.tv_female_first));
        Backends.waitFor(() -> firstDriver().equals("13913000006"));
        row(a.findViewById(R.id.rv_driver), 0);
        // Tapping a driver starts a screen with the from extra set to Main.
        assertEquals("Main", next().getStringExtra("from"));
        click(R.id.ll_stroke_tip);
        pick(1);
        // The tip picker at index 1 updates the trip; the price line then ends with a tip of 10.
        assertEquals("感谢费已更新", toast());
        assertTrue(text(R.id.tv_stroke_price).endsWith("感谢费10元"));
        click(R.id.ll_stroke_remark);
        row(popup(R.id.rv_require_tag), 1);
        click(popup(R.id.tv_confirm));
        Backends.waitFor(() -> text(R.id.tv_stroke_remark).equals("携带宠物"));
        // Choosing a remark tag writes it to the backend trip as well as the screen.
        assertEquals("携带宠物", mine.remark);
        click(R.id.ll_stroke_share);
        Backends.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter() != null);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        // The share text ends with a page named after the trip's stroke_id, and a success toast
        // follows.
        assertTrue(next().getStringExtra(Intent.EXTRA_TEXT).endsWith("stroke_share_" + mine.stroke_id + ".html"));
        assertEquals("分享成功", toast());
        click(R.id.ll_stroke_cancel);
        click(popup(R.id.tv_cancel_stroke));
        assertEquals("行程已取消", toast());
        // Cancelling through the popup marks the seeded trip TRIP_CANCELLED.
        assertEquals(RideState.TRIP_CANCELLED, mine.is_start);
    }

    @Test
    public void invitingAPassingDriverSendsTheInvitation() {
        int uid = logIn("13913000007");
        Trip mine = trip(uid, 0, 200);
        int driver = driver("13913000008", 1);
        trip(driver, 1, 200);
        waiting(uid);
        row(a.findViewById(R.id.rv_driver), 0);
        // The driver row's intent is opened as the invite screen, showing the driver by the name
        // set in driver.
        open(InviteDriverActivity.class, next());
        assertEquals("13913000008", text(R.id.tv_name));
        click(R.id.tv_confirm);
        click(popup(R.id.tv_confirm_invite));
        Backends.waitFor(() -> a.findViewById(R.id.tv_invite_success).getVisibility() == View.VISIBLE);
        assertTrue(text(R.id.tv_invite_success).startsWith(a.getString(R.string.you_have_successfully_sent_an_invitation)));
        // The invitation sent refers to the passenger's trip, and the driver's first message is of
        // type 4.
        assertEquals(mine.stroke_id, ride.invitationsTo(driver).get(0).ck_stroke_id);
        assertEquals(4, Backends.get().state().messagesOf(driver).get(0).type);
    }

    /** A driver invites the user's trip leaving in hours. */
    private Trip invited(String phone, String driverPhone, int hours) {
        // Logs in as the passenger, so the screens opened after this call act for that user.
        Trip mine = trip(logIn(phone), 0, hours);
        ride.invite(mine, trip(driver(driverPhone, 1), 1, hours), 1);
        return mine;
    }

    /** The user opens the invitation from the messages. */
    private void openInvitation() {
        // The first row of the messages list opens the invitation screen through the started
        // intent.
        open(MyMessageAty.class, intent(MyMessageAty.class));
        row(a.findViewById(R.id.rv_order), 0);
        open(InviteDriverActivity.class, next());
    }

    @Test
    public void acceptingADriversInvitationMakesTheOrder() {
        Trip mine = invited("13913000009", "13913000010", 300);
        openInvitation();
        assertEquals("接受邀请", text(R.id.tv_confirm));
        click(R.id.tv_confirm);
        Intent detail = next();
        assertEquals(StrokeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Accepting starts the trip detail, whose strokeId extra carries the new order's order_id,
        // and the invitation screen finishes.
        assertEquals(ride.orderOfPassengerTrip(mine.stroke_id).order_id, detail.getIntExtra("strokeId", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void acceptingATakenOrCancelledTripFails() {
        Trip mine = invited("13913000011", "13913000012", 400);
        // Another driver already has an order on this trip, so accepting the invitation is refused
        // and the screen finishes.
        ride.addOrder(mine, trip(driver("13913000013", 1), 1, 400), 1);
        openInvitation();
        click(R.id.tv_confirm);
        assertEquals("该订单已经被抢啦！", toast());
        assertTrue(a.isFinishing());
        // invited logs in a new passenger; that passenger's trip is cancelled before the
        // invitation is opened, so accepting is refused with a different toast.
        ride.cancelTrip(invited("13913000014", "13913000015", 500));
        openInvitation();
        click(R.id.tv_confirm);
        assertEquals("行程状态不符合", toast());
    }
}

/*
 * Runs the shared public screens end to end against the backend replacement: address picking in
 * SelectAddressActivity, the customer-contact form reached from settings, and the trip complaint
 * and appeal forms. Each test logs in its own phone number through Backends.logIn, opens the
 * screen with the extras its callers put, drives the views, and then checks either the activity's
 * result intent or the submission the backend recorded in its account extras. The helpers start,
 * type, tap, row, open, settings, state and last come from SettingsTest; select, search and report
 * build the starting states shared here.
 */
package cn.seldenor.elhcsfc.client.apublic.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.elhcsfc.client.Backends;
import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.ui.activity.TripsTest;
import server.AccountExtras;
import server.RideState;

import java.time.Duration;

import static cn.seldenor.elhcsfc.client.ui.activity.SettingsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublicUiTest {
    /**
     * Logs in, then opens SelectAddressActivity in mode 1 for the given city and returns it
     * undriven, so each caller chooses its own search or shortcut.
     */
    private static Activity select(String phone) throws Exception {
        Backends.logIn(phone);
        return start(new Intent(RuntimeEnvironment.getApplication(), SelectAddressActivity.class)
                .putExtra("mode", 1).putExtra("city", "深圳市"));
    }

    /**
     * Types the keyword and polls until the results list holds exactly one row whose start-address
     * text contains it; the adapter null check comes first because results arrive after the search
     * request, and a condition that throws while the row is not bound yet just counts as not
     * ready.
     */
    private static RecyclerView search(Activity a, String keyword) {
        type(a, R.id.et_search, keyword);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_search);
        Backends.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1
                && ((TextView) row(rv, 0).findViewById(R.id.tv_address_start)).getText().toString().contains(keyword));
        return rv;
    }

    /** The complaint or appeal screen with the extras the trip screens put, for the user's order. */
    private static Activity report(Class<? extends Activity> screen, String phone) throws Exception {
        Backends.logIn(phone);
        // The order from TripsTest.order for the same phone supplies the driver uid and order id,
        // so the report screen refers to a trip the backend actually has.
        RideState.Order o = TripsTest.order(phone, 4);
        return start(new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("user_id", o.driver_uid).putExtra("order_id", o.order_id).putExtra("type", 0));
    }

    /**
     * Joins the cause and content of the backend's newest report with "|", so a report with no
     * text ends in a bare bar, as the appeal test expects.
     */
    private static String lastReport() {
        AccountExtras.Submission r = last(state().accountExtras().reports());
        return r.cause + "|" + r.content;
    }

    /**
     * Picking the single row finishes the screen with RESULT_SELECTED and an intent carrying
     * address, city, city code, district and coordinates; a second screen shows that cancel
     * finishes with RESULT_OK instead.
     */
    @Test
    public void typingListsPlacesARowReturnsItAndCancelReturnsNothing() throws Exception {
        Activity a = select("13983000001");
        tap(search(a, "北站"), 0);
        Intent r = shadowOf(a).getResultIntent();
        assertEquals(SelectAddressActivity.RESULT_SELECTED, shadowOf(a).getResultCode());
        // getDoubleExtra defaults to 0, so a missing coordinate shows up as 0.0 and fails the
        // comparison rather than throwing.
        assertEquals("深圳北站|深圳市|0755|龙华区|22.6098|114.0298", r.getStringExtra("address") + "|" + r.getStringExtra("city")
                + "|" + r.getStringExtra("cityCode") + "|" + r.getStringExtra("district")
                + "|" + r.getDoubleExtra("lat", 0) + "|" + r.getDoubleExtra("lng", 0));
        Activity c = select("13983000001");
        c.findViewById(R.id.tv_cancel).performClick();
        assertTrue(c.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
    }

    /**
     * With no home place set, tapping the home shortcut makes the next pick be stored as home
     * instead of returned; an ordinary pick then returns its own address, and a later home tap
     * returns the stored place.
     */
    @Test
    public void anUnsetHomeShortcutSavesThePickedPlaceAndThenReturnsIt() throws Exception {
        Activity a = select("13983000002");
        a.findViewById(R.id.tv_home).performClick();
        tap(search(a, "世界之窗"), 0);
        // The home/company shortcut row showing is the sign that the first pick was stored and the
        // screen is back to ordinary picking.
        Backends.waitFor(() -> a.findViewById(R.id.ll_home_company_address).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a second tap, not a double tap
        tap(search(a, "北站"), 0);
        assertEquals("深圳北站", shadowOf(a).getResultIntent().getStringExtra("address"));
        a.findViewById(R.id.tv_home).performClick();
        assertEquals("世界之窗", shadowOf(a).getResultIntent().getStringExtra("address"));
    }

    /**
     * The third category is chosen, a malformed email is refused with a toast while the screen
     * stays, and the corrected email lets the request reach the backend with category text, remark
     * and email.
     */
    @Test
    public void consultationFromTheSettingsSendsTheCategoryTheRemarkAndAValidEmail() throws Exception {
        Activity a = open(settings("13983000003"), R.id.setting_contact_customer);
        a.findViewById(R.id.rb_contact_three).performClick();
        type(a, R.id.et_contact_remark, "司机很好");
        type(a, R.id.et_contact_email, "a@b");
        a.findViewById(R.id.tv_contact_commit).performClick();
        // Read with no waiting, so the email check runs synchronously on the click, before any
        // request is sent.
        assertEquals(a.getString(R.string.email_right), ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_contact_email, "a@b.cn");
        a.findViewById(R.id.tv_contact_commit).performClick();
        Backends.waitFor(a::isFinishing);
        AccountExtras.Submission r = last(state().accountExtras().contactRequests());
        assertEquals("司机服务|司机很好|a@b.cn", r.cause + "|" + r.content + "|" + r.email);
    }

    /**
     * The second cause button sets the report's cause and the typed text its content; the screen
     * finishing means the backend answered.
     */
    @Test
    public void complaintAboutATripIsReported() throws Exception {
        Activity a = report(ComplainAty.class, "13983000004");
        a.findViewById(R.id.rb_complain_two).performClick();
        type(a, R.id.et_complain_text, "说话难听");
        a.findViewById(R.id.tv_complain_commit).performClick();
        Backends.waitFor(a::isFinishing);
        assertEquals("态度恶劣|说话难听", lastReport());
    }

    /**
     * Only a cause is chosen and no text typed, so the stored content is empty.
     */
    @Test
    public void appealAboutATripIsReported() throws Exception {
        Activity a = report(AppealAty.class, "13983000005");
        a.findViewById(R.id.rb_appeal_one).performClick();
        a.findViewById(R.id.tv_appeal_commit).performClick();
        Backends.waitFor(a::isFinishing);
        assertEquals("费用有误|", lastReport());
    }
}

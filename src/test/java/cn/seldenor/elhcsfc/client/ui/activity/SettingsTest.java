/*
 * Drives the settings screen and the screens it opens: changing the password and phone by SMS
 * code, emergency contacts, the common home address, feedback, the info pages, signing out and
 * writing off the account. Screens are reached by clicking and then building the started intent
 * with start, so each step runs the real target activity. settings logs in, opens the main screen
 * and clicks the drawer's settings item. Results are checked both on screen and in the backend
 * State, whose codes, tokens, users and extras the tests read directly.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.elhcsfc.client.Backends;
import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.UserEntry;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.tim.model.UserInfo;
import server.State;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    public static Activity start(Intent i) throws Exception {
        // Builds whatever activity the intent names, resolving the class from its component name.
        // An intent without a component throws a NullPointerException here.
        return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
    }

    /** Clicks the view and opens the screen it starts. */
    public static Activity open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        // Consumes the started intent, so a later open sees only what its own click starts.
        return start(shadowOf(from).getNextStartedActivity());
    }

    public static Activity settings(String phone) throws Exception {
        return open(start(Backends.logIn(phone)), R.id.left_setting);
    }

    public static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static State state() {
        return Backends.get().state();
    }

    public static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    public static void confirm() {
        // The latest dialog may be a support or a platform AlertDialog. Either way its positive
        // button (-1, DialogInterface.BUTTON_POSITIVE) is clicked, then the looper is drained so
        // the handler's posted work runs.
        Dialog d = ShadowDialog.getLatestDialog();
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(-1) : ((android.app.AlertDialog) d).getButton(-1)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View row(RecyclerView rv, int i) {
        // A list here has no size until it is measured and laid out. A 1000x3000 layout gives the
        // rows positions and creates the children returned.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 3000);
        return rv.getChildAt(i);
    }

    /**
     * Appends each text followed by '|'; for example, "a" and "b" give "a|b|".
     */
    public static String texts(View v, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            sb.append(((TextView) v.findViewById(id)).getText()).append('|');
        }
        return sb.toString();
    }

    public static void tap(RecyclerView rv, int i) {
        View v = row(rv, i);
        long t = SystemClock.uptimeMillis();
        // Sends a down and an up 5 ms apart, 5 pixels inside the row's top-left corner, through
        // the list so its item touch handling sees a tap.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getLeft() + 5, v.getTop() + 5, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, v.getLeft() + 5, v.getTop() + 5, 0));
    }

    @Test
    public void changesTheLoginPasswordWithTheCodeSentToTheOwnPhone() throws Exception {
        String phone = "13981000001";
        Activity a = open(settings(phone), R.id.setting_modify_password);
        a.findViewById(R.id.tv_modify_pwd_get_code).performClick();
        // The server sends the code, so the test waits until a code is recorded for the phone
        // before typing it.
        Backends.waitFor(() -> Backends.get().code(phone) != null);
        type(a, R.id.et_modify_pwd_code, Backends.get().code(phone));
        a.findViewById(R.id.tv_modify_pwd_next).performClick();
        Backends.waitFor(() -> a.findViewById(R.id.tv_modify_pwd_commit).isShown());
        // Going back from the new-password step returns to the code step on the same screen
        // without finishing it.
        a.findViewById(R.id.iv_head_back).performClick();
        Backends.waitFor(() -> a.findViewById(R.id.tv_modify_pwd_next).isShown());
        // The code typed earlier still passes the second time.
        a.findViewById(R.id.tv_modify_pwd_next).performClick();
        type(a, R.id.et_modify_pwd_new, "abc123");
        type(a, R.id.et_modify_pwd_confirm, "abc123");
        a.findViewById(R.id.tv_modify_pwd_commit).performClick();
        Backends.waitFor(a::isFinishing);
        // Logging in with the new password answers status 200.
        assertEquals(200, ApiModel.getInstance().Login(phone, "abc123", 0, 0, "d").toBlocking().single().getStatus());
    }

    @Test
    public void changesThePhoneNumberWithTheCodeSentToTheNewOne() throws Exception {
        Activity a = open(settings("13981000002"), R.id.setting_modify_phone);
        a.findViewById(R.id.tv_modify_phone_start).performClick();
        type(a, R.id.et_modify_phone_new, "13981000012");
        // The code goes to the new number, so it is read for that number.
        a.findViewById(R.id.tv_modify_phone_get_code).performClick();
        Backends.waitFor(() -> a.findViewById(R.id.tv_modify_phone_commit).isShown());
        type(a, R.id.et_modify_phone_code, Backends.get().code("13981000012"));
        a.findViewById(R.id.tv_modify_phone_commit).performClick();
        Backends.waitFor(a::isFinishing);
        assertNotNull(state().userByPhone("13981000012"));
        // The account moves to the new number, and the old number no longer finds a user.
        assertNull(state().userByPhone("13981000002"));
    }

    @Test
    public void addsOnceWhileAnAddIsRunningAndDeletesAnEmergencyContact() throws Exception {
        Activity a = open(settings("13981000003"), R.id.setting_emergency_contact);
        type(a, R.id.et_emergency_name, "张三");
        type(a, R.id.et_emergency_mobile, "13981000013");
        a.findViewById(R.id.tv_emergency_add).performClick();
        // A second click while the first add is still running must not add a second contact.
        a.findViewById(R.id.tv_emergency_add).performClick();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_emergency_contact);
        Backends.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        row(rv, 0).findViewById(R.id.tv_emergency_item_delete).performClick();
        // Deleting asks for confirmation first.
        confirm();
        Backends.waitFor(() -> a.findViewById(R.id.tv_emergency_nodata).isShown());
        // The contact is gone on the server too, not just from the list.
        assertTrue(state().accountExtras().contactsOf(state().userByPhone("13981000003").id).isEmpty());
    }

    @Test
    public void setsTheHomeAddressThroughTheAddressSearch() throws Exception {
        Activity c = open(settings("13981000004"), R.id.setting_common_address);
        c.findViewById(R.id.ll_common_home).performClick();
        Intent i = shadowOf(c).getNextStartedActivity();
        Activity s = start(i);
        type(s, R.id.et_search, "深圳北站");
        RecyclerView rv = (RecyclerView) s.findViewById(R.id.rv_search);
        // Search results load asynchronously after typing.
        Backends.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        tap(rv, 0);
        Backends.waitFor(s::isFinishing);
        // Only the result code is fed back, with no data. The home address must still appear, both
        // as text and in the saved user bean.
        shadowOf(c).receiveResult(i, shadowOf(s).getResultCode(), null);
        Backends.waitFor(() -> text(c, R.id.tv_common_home_address).equals("深圳北站"));
        UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean) SPUtils.getBean(c, "user");
        assertEquals("深圳北站", user.getCommon_address().get(0).getAddress());
    }

    @Test
    public void sendsFeedback() throws Exception {
        Activity a = open(settings("13981000005"), R.id.setting_feedback);
        type(a, R.id.et_feedback_content, "希望增加夜间行程");
        a.findViewById(R.id.tv_feedback_commit).performClick();
        Backends.waitFor(a::isFinishing);
        assertEquals("提交成功，感谢您的反馈！", ShadowToast.getTextOfLatestToast());
        // The newest feedback on the server carries the typed content.
        assertEquals("希望增加夜间行程", last(state().accountExtras().feedback()).content);
    }

    @Test
    public void infoPagesShowTheTitleAndPageOfTheirType() throws Exception {
        Activity s = settings("13981000006");
        Activity about = open(s, R.id.setting_agreement);
        assertEquals(s.getString(R.string.mine_center_passenger_agreement), text(about, R.id.tv_title));
        // The agreement is page id 4 of the info screen.
        assertTrue(shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("page?id=4"));
        // Keys other than back leave the page open.
        about.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(about.isFinishing());
        about.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(about.isFinishing());
        // Every listed type must give a title and load some URL. Running create alone is enough,
        // since both are in place as soon as it returns.
        for (int type : new int[]{1, 2, 3, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 24, 25, 26, 27, 31, 100, 200}) {
            Activity a = Robolectric.buildActivity(AboutAty.class, new Intent().putExtra("type", type).putExtra("url", "http://h/p")).create().get();
            assertFalse("type " + type, text(a, R.id.tv_title).isEmpty());
            assertNotNull("type " + type, shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
        }
        // The member-level page is reached from the personal centre's grade item, using a separate
        // user.
        Activity member = open(open(start(Backends.logIn("13981000016")), R.id.left_avatar), R.id.tv_personal_grade);
        assertEquals(s.getString(R.string.regular_members), text(member, R.id.tv_title));
    }

    @Test
    public void signOutEndsTheSessionAndOpensTheLoginScreen() throws Exception {
        Activity s = settings("13981000007");
        s.findViewById(R.id.setting_sign_out).performClick();
        confirm();
        Backends.waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        Activity login = start(shadowOf(s).getNextStartedActivity());
        assertTrue(login instanceof LoginActivity);
        // Signing out drops the server token, stores 0 as the uid (so the default -1 is not
        // returned) and clears the chat user's id.
        assertNull(state().token(state().userByPhone("13981000007").id));
        assertEquals(0, SPUtils.get(login, "uid", -1));
        assertNull(UserInfo.getInstance().getId());
    }

    @Test
    public void writeOffRemovesTheAccountAndSignsOut() throws Exception {
        Activity a = open(settings("13981000008"), R.id.setting_write_off);
        a.findViewById(R.id.tv_write_off_commit).performClick();
        confirm();
        Backends.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Activity login = start(shadowOf(a).getNextStartedActivity());
        assertNull(state().userByPhone("13981000008"));
        // The login screen comes pre-filled with the removed number.
        assertEquals("13981000008", text(login, R.id.userlogin_phone));
        type(login, R.id.userlogin_password, "123456");
        login.findViewById(R.id.usertlogin_commit).performClick();
        // A login attempt with the removed number is refused with the toast checked here.
        Backends.waitFor(() -> "该手机号码未注册".equals(ShadowToast.getTextOfLatestToast()));
    }
}

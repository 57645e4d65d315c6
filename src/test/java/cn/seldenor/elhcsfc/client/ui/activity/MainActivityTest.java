/*
 * Drives the main screen in Robolectric against the backend held by Backends, checking launch
 * routing, the drawer and title bar, the unread badge, update offers, the double-back exit and
 * logout on an expired token. Each test logs in with its own phone number through Backends.logIn
 * and builds MainActivity from the returned intent, so the users, messages and tokens it seeds
 * stay apart from other tests. Screens started by clicks are read back from the activity's shadow
 * rather than run. Asynchronous loads are awaited with Backends.waitFor, which polls a condition.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import cn.seldenor.elhcsfc.client.Backends;
import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.common.constant.NetConfig;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.yueyun.ridesharing.ui.fragment.RidesharingFragment;
import server.VersionRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() runs create, start, resume and visible, so the views and the first loads exist when
     * this returns.
     */
    private static MainActivity open(String phone) {
        Intent intent = Backends.logIn(phone);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void launcherOpensLoginThenTheMainScreenOnceLoggedIn() {
        // Before any login the launcher resolves to the login screen; after Backends.logIn the
        // same call yields MainActivity.
        assertTrue(Backends.launch() instanceof LoginActivity);
        assertEquals("127.0.0.1", NetConfig.redis_host);
        Backends.logIn("13940000010");
        Activity main = Backends.launch();
        assertTrue(main instanceof MainActivity);
    }

    @Test
    public void mainScreenShowsTheRideHomeTheProfileAndTheUnreadBadge() {
        // 100 unread messages exercise the badge cap: any count above 99 shows as "99+" instead of
        // the number.
        Backends.get().addUser("13940000011", "123456", "reader");
        int uid = Backends.get().state().userByPhone("13940000011").id;
        for (int i = 0; i < 100; i++) {
            Backends.get().state().addMessage(uid, 1, "m" + i);
        }
        Intent intent = Backends.logIn("13940000011");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        final TextView name = (TextView) main.findViewById(R.id.left_name3);
        // Profile fields arrive asynchronously, so the nickname is awaited before its text and the
        // level label are compared.
        Backends.waitFor(() -> name.getText().length() > 0);
        assertEquals("reader", name.getText().toString());
        assertEquals("普通会员", ((TextView) main.findViewById(R.id.left_level)).getText().toString());
        TextView badge = (TextView) main.findViewById(R.id.tv_unread_msg_count);
        Backends.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("99+", badge.getText().toString());
        // The ride-sharing home is the fragment placed in the container on start.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RidesharingFragment);
    }

    @Test
    public void drawerAndTitleBarOpenTheirScreens() {
        MainActivity main = open("13940000012");
        // ids and screens are parallel arrays: clicking ids[i] must start screens[i]. left_person
        // and left_aboutus both open AboutAty and are told apart only by the type extra.
        int[] ids = {R.id.left_avatar, R.id.left_order, R.id.left_wallet, R.id.left_person, R.id.left_service,
                R.id.left_setting, R.id.left_aboutus, R.id.title_bar_right_menu};
        Class<?>[] screens = {PersonalCenterAty.class, MyRouteAty.class, BalenceAty.class, AboutAty.class,
                CustomerServiceAty.class, SettingAty.class, AboutAty.class, MyMessageAty.class};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            // Click handlers may post to the main looper, so it is drained before the started
            // intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity consumes the intent, so each pass sees only what its own
            // click started.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (ids[i] == R.id.left_person) {
                // left_person opens the shared info screen with type 3; a result of 0 would mean
                // the extra is absent.
                assertEquals(3, next.getIntExtra("type", 0));
            }
        }
    }

    @Test
    public void updateOffersTheNewVersionAndAForcedOneDownloadsThenInstalls() {
        // Kept to put back in finally, so the raised latest version does not offer an update to
        // later tests.
        VersionRecord current = version(1, 0);
        try {
            Backends.get().setLatestVersion(version(2, 0));
            MainActivity main = open("13940000013");
            // The update offer is recognised by its title, not merely by some dialog appearing.
            Backends.waitFor(MainActivityTest::updateOffered);
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            // Declining the optional update (version_code 2, is_required 0) only dismisses the
            // offer.
            offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(offer.isShowing());

            // Clearing the recorded dialogs keeps updateOffered from matching the first offer,
            // which is already dismissed.
            ShadowAlertDialog.reset();
            Backends.get().setLatestVersion(version(3, 1));
            // Built without an intent, so it relies on the login from the first open still being
            // in effect.
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Backends.waitFor(MainActivityTest::updateOffered);
            final AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
            // For a required update, the positive button replaces the offer with a download
            // dialog, detected as a new latest dialog.
            forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Backends.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != forced);
            final AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
            // The install button turns visible only once the download has ended, when the progress
            // reads 100%.
            Backends.waitFor(() -> download.findViewById(R.id.tv_download_install).getVisibility() == View.VISIBLE);
            assertEquals("100%", ((TextView) download.findViewById(R.id.tv_download_per)).getText().toString());
            download.findViewById(R.id.tv_download_install).performClick();
            assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        } finally {
            Backends.get().setLatestVersion(current);
        }
    }

    /**
     * String.valueOf turns a missing title into "null", which never equals the hint, so polling
     * simply continues.
     */
    private static boolean updateOffered() {
        return RuntimeEnvironment.getApplication().getString(R.string.update_hint)
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
    }

    /**
     * Builds a version record whose name trails its code by one. For example, version(3, 1) gives
     * "1.0.2", code 3 and required flag 1.
     */
    private static VersionRecord version(int code, int required) {
        VersionRecord version = new VersionRecord();
        version.version = "1.0." + (code - 1);
        version.version_code = code;
        version.is_required = required;
        return version;
    }

    /**
     * One key-down event is reused for both presses; onKeyDown gets the key code separately.
     */
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() {
        MainActivity main = open("13940000015");
        main.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        shadowOf(Looper.getMainLooper()).idle();
        // The first back press only warns with a toast.
        assertEquals(main.getString(R.string.press_back_again_to_exit), ShadowToast.getTextOfLatestToast());
        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything, so installing and later restoring this manager are
        // not blocked. checkExit turns System.exit into an exception carrying the status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // A second press within two seconds calls System.exit(0), seen here as the message
            // "exit 0".
            main.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
            fail("no exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restored even on failure, so later tests run without the exit trap.
            System.setSecurityManager(before);
        }
        // The activity is finishing although exit was cut short, so finish runs before the exit
        // call.
        assertTrue(main.isFinishing());
    }

    @Test
    public void anExpiredTokenLogsOutAndOpensLogin() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                Backends.logIn("13940000016")).setup();
        final MainActivity main = controller.get();
        // A second login of the same user from another device makes the token the activity holds
        // no longer valid.
        ApiModel.getInstance().Login("13940000016", "123456", 0, 0, "other-device").toBlocking().single();
        // Cycling pause and resume makes the activity call the backend again with the stale token.
        controller.pause().resume();
        Backends.waitFor(() -> !(Boolean) SPUtils.get(main, "isLogin", true));
        // The login screen is started from the application context, so its intent is found on the
        // application's shadow.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}

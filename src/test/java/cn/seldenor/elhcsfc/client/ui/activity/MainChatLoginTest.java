/*
 * Checks how the main screen signs the user in to Tencent IM chat. It covers the profile nickname
 * after sign-in and the notice dialogs for three cases: the login taken over by another device, an
 * expired signature and a network error reported by the chat service. Each notice is awaited
 * through notice, which polls the latest alert dialog until it shows the expected message.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.seldenor.elhcsfc.client.Backends;
import cn.seldenor.elhcsfc.client.R;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainChatLoginTest {
    private static MainActivity open(String phone) {
        return Robolectric.buildActivity(MainActivity.class, Backends.logIn(phone)).setup().get();
    }

    /** Waits for the notice with that message (not another dialog). */
    private static void notice(MainActivity m, int message) {
        // The latest dialog must be non-null and showing before its message is read. Each poll
        // reads it again, so a dialog that replaces an earlier one is still caught.
        Backends.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && m.getString(message).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    @Test
    public void mainScreenSignsInToChatWithTheUsersNickname() {
        open("13950000001");
        // A one-element array lets the anonymous callback hand the nickname back to the polling
        // lambda.
        String[] nick = {null};
        Backends.waitFor(() -> {
            // The profile is requested again on each poll, since sign-in may not have finished on
            // the earlier ones.
            TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
                public void onError(int code, String desc) {}
                public void onSuccess(TIMUserProfile p) { nick[0] = p.getNickName(); }
            });
            return "u0001".equals(nick[0]); // signed in to chat, the profile has the user's nickname
        });
    }

    @Test
    public void loginOvertakenByAnotherDeviceShowsKickNotice() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, Backends.logIn("13950000002")).create();
        // The other device's chat login happens after create but before start and resume, so it
        // overtakes the screen's own sign-in.
        TIMManager.getInstanceById("13950000002").login("13950000002", "other-device", null);
        MainActivity main = c.start().resume().visible().get();
        notice(main, R.string.im_kick_logout);
    }

    @Test
    public void expiredSignatureShowsNotice() {
        MainActivity main = open("13950000003");
        // The signature can only expire once the user is signed in, so the chat login user is
        // awaited first.
        Backends.waitFor(() -> "13950000003".equals(TIMManager.getInstance().getLoginUser()));
        TIMManager.expireUserSig("13950000003");
        notice(main, R.string.im_tls_expire);
    }

    @Test
    public void networkErrorAtChatLoginShowsNoticeRatherThanRetryingAtOnce() {
        MainActivity main = open("13950000004");
        Backends.waitFor(() -> "13950000004".equals(TIMManager.getInstance().getLoginUser()));
        main.onError(6200, "network"); // what the chat service reports with no connection
        notice(main, R.string.base_network_error);
    }
}

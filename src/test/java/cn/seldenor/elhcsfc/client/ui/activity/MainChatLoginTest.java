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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainChatLoginTest {
    private static MainActivity open(String phone) {
        return Robolectric.buildActivity(MainActivity.class, Backends.logIn(phone)).setup().get();
    }

    private static String notice() {
        Backends.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void mainScreenSignsInToChatWithTheUsersNickname() {
        open("13950000001");
        final String[] nick = {null};
        Backends.waitFor(() -> {
            TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
                public void onError(int code, String desc) {
                }

                public void onSuccess(TIMUserProfile p) {
                    nick[0] = p.getNickName();
                }
            });
            return "u0001".equals(nick[0]);
        });
        assertEquals("13950000001", TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void loginOvertakenByAnotherDeviceShowsKickNotice() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, Backends.logIn("13950000002")).create();
        TIMManager.getInstanceById("13950000002").login("13950000002", "other-device", null);
        MainActivity main = c.start().resume().visible().get();
        assertEquals(main.getString(R.string.im_kick_logout), notice());
    }

    @Test
    public void expiredSignatureShowsNotice() {
        MainActivity main = open("13950000003");
        Backends.waitFor(() -> "13950000003".equals(TIMManager.getInstance().getLoginUser()));
        TIMManager.expireUserSig("13950000003");
        assertEquals(main.getString(R.string.im_tls_expire), notice());
    }
}

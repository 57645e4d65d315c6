/*
 * Covers the login screen's flows against the backend replacement: password login, field checks
 * and server error messages, SMS-code login with its countdown, registration, and password reset.
 * Screens are started by Backends.launch or from the intent the previous screen started. click
 * idles the main looper once, so synchronous results such as validation toasts can be asserted at
 * once, while server answers are awaited with waitForToast or waitFor. Codes the app asks to send
 * are read back from the backend with code().
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.elhcsfc.client.Backends;
import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Idling after the click runs work the click posted to the main looper, such as field
     * validation.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Callers reset ShadowToast first, so an older toast cannot satisfy the wait.
     */
    private static String waitForToast() {
        Backends.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void passwordLoginStoresTheSessionAndOpensTheMainScreen() {
        Intent next = Backends.logIn("13940000001");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((Boolean) SPUtils.get(RuntimeEnvironment.getApplication(), "isLogin", false));
        assertEquals("13940000001", SPUtils.get(RuntimeEnvironment.getApplication(), "mobile_phone", ""));
    }

    @Test
    public void passwordLoginChecksItsFieldsAndTellsUnknownPhoneFromWrongPassword() {
        // Checks in order: empty phone, a seven-digit phone and an empty password each give their
        // toast with no server call.
        Backends.get().addUser("13940000002", "123456", "known");
        LoginActivity login = (LoginActivity) Backends.launch();
        type(login, R.id.userlogin_phone, "");
        click(login, R.id.usertlogin_commit);
        assertEquals(login.getString(R.string.user_not_empty), ShadowToast.getTextOfLatestToast());
        type(login, R.id.userlogin_phone, "1394000");
        click(login, R.id.usertlogin_commit);
        assertEquals(login.getString(R.string.phone_right), ShadowToast.getTextOfLatestToast());
        type(login, R.id.userlogin_phone, "13940000002");
        type(login, R.id.userlogin_password, "");
        click(login, R.id.usertlogin_commit);
        assertEquals(login.getString(R.string.pass_not_empty), ShadowToast.getTextOfLatestToast());

        // The server answers arrive later, so the toast is reset and the new one awaited.
        ShadowToast.reset();
        type(login, R.id.userlogin_password, "wrong");
        click(login, R.id.usertlogin_commit);
        assertEquals("账号密码错误", waitForToast());
        ShadowToast.reset();
        type(login, R.id.userlogin_phone, "13940000099");
        click(login, R.id.usertlogin_commit);
        assertEquals("该手机号码未注册", waitForToast());
        // Neither failure may start another screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void smsCodeLoginCountsDownAndLogsInWithTheCode() {
        Backends.get().addUser("13940000003", "123456", "sms");
        final LoginActivity login = (LoginActivity) Backends.launch();
        // This switches the screen to code login, showing the verification row.
        click(login, R.id.authcode_get);
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_userlogin_verification).getVisibility());
        type(login, R.id.userlogin_phone, "13940000003");
        click(login, R.id.userlogin_obtain);
        final TextView obtain = (TextView) login.findViewById(R.id.userlogin_obtain);
        // After the code request the button is disabled during the countdown and its text ends in
        // the resend label.
        Backends.waitFor(() -> !obtain.isEnabled());
        assertTrue(obtain.getText().toString().endsWith(login.getString(R.string.send_again)));

        ShadowToast.reset();
        // Picks a code that cannot be the real one: if the backend's code is 000000, 111111 is
        // typed, otherwise 000000.
        type(login, R.id.userlogin_verification, "000000".equals(Backends.get().code("13940000003")) ? "111111" : "000000");
        click(login, R.id.usertlogin_commit);
        assertEquals("验证码错误", waitForToast());

        // The real code logs in, finishing the screen and starting MainActivity.
        type(login, R.id.userlogin_verification, Backends.get().code("13940000003"));
        click(login, R.id.usertlogin_commit);
        Backends.waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerFromTheLoginScreenCreatesTheAccount() {
        LoginActivity login = (LoginActivity) Backends.launch();
        click(login, R.id.login_register);
        Intent intent = shadowOf(login).getNextStartedActivity();
        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        type(register, R.id.userregister_phone, "13940000004");
        click(register, R.id.userregister_obtain);
        // The code exists at the backend only once the send request has been handled, so it is
        // polled for before being typed.
        Backends.waitFor(() -> Backends.get().code("13940000004") != null);
        type(register, R.id.userregister_verification, Backends.get().code("13940000004"));
        type(register, R.id.userregister_password, "abc123");
        type(register, R.id.userregister_password_confirm, "abc124");
        type(register, R.id.userregister_nickname, "newcomer");
        click(register, R.id.userregister_commit);
        // The confirmation differs from the password by one character, so the mismatch toast
        // appears and nothing is sent.
        assertEquals(register.getString(R.string.psw_not_empty), ShadowToast.getTextOfLatestToast());

        type(register, R.id.userregister_password_confirm, "abc123");
        register.getSharedPreferences("share_data", 0).edit().remove("lat").remove("lon").commit(); // no position yet
        click(register, R.id.userregister_commit);
        Backends.waitFor(register::isFinishing);
        // The account exists at the backend with the given nickname even with no stored position.
        assertEquals("newcomer", Backends.get().state().userByPhone("13940000004").nickname);
    }

    @Test
    public void forgottenPasswordIsResetAndLeadsBackToLogin() {
        Backends.get().addUser("13940000005", "old111", "forgetful");
        LoginActivity login = (LoginActivity) Backends.launch();
        click(login, R.id.userlogin_forget);
        final ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(forget, R.id.forget_phone, "13940000005");
        click(forget, R.id.forget_obtain);
        // As in registration, the reset code is polled for until the backend has issued it.
        Backends.waitFor(() -> Backends.get().code("13940000005") != null);
        type(forget, R.id.forget_verification, Backends.get().code("13940000005"));
        type(forget, R.id.forget_new_password, "new222");
        type(forget, R.id.forget_confirm_password, "new222");
        click(forget, R.id.forget_commit);
        Backends.waitFor(forget::isFinishing);
        // Finishing the reset starts the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(forget).getNextStartedActivity().getComponent().getClassName());
        // A blocking login with the new password through the app's API model must return status
        // 200, which shows the backend stored the new password.
        assertEquals(200, cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel.getInstance()
                .Login("13940000005", "new222", 0, 0, "d").toBlocking().single().getStatus());
    }
}

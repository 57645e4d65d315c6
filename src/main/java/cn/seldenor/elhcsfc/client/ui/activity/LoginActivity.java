/*
 * Login screen that signs the user in with a phone number plus either a password or a verification
 * code, toggling between the two input layouts. Opening it clears any saved session and prefills
 * the last phone number. Every button goes through onClick, which either changes the view locally
 * or calls LoginPresenter. Two public methods take results: ObtainSuccess starts a 60-second
 * countdown on the code button, and LoginSuccess saves the session and profile through SPUtils and
 * opens MainActivity. The paths share the state in login_type, isPasswordHidden and mTime.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.model.entity.UserEntry;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.WindowUtil;
import cn.seldenor.elhcsfc.client.apublic.widget.ClearEditText;
import cn.seldenor.elhcsfc.client.base.App;
import cn.seldenor.elhcsfc.client.presenter.LoginPresenter;

public class LoginActivity extends BaseActivity<LoginActivity, LoginPresenter> {
    @Bind(R.id.userlogin_phone)
    ClearEditText userloginPhone;
    @Bind(R.id.userlogin_password)
    EditText userloginPassword;
    @Bind(R.id.passwordvisible)
    ImageView passwordvisible;
    @Bind(R.id.userlogin_forget)
    TextView userloginForget;
    @Bind(R.id.usertlogin_commit)
    TextView usertloginCommit;
    @Bind(R.id.login_register)
    TextView loginRegister;
    @Bind(R.id.authcode_get)
    TextView authCodeGet;
    @Bind(R.id.ll_userlogin_verification)
    LinearLayout llUserloginVerification;
    @Bind(R.id.ll_userlogin_password)
    LinearLayout llUserloginPassword;
    @Bind(R.id.userlogin_verification)
    ClearEditText mUserloginVerification;
    @Bind(R.id.userlogin_obtain)
    TextView mUserloginObtain;
    /**
     * Countdown for the code button, kept in a field so that onDestroy can cancel it.
     */
    private TimeCount mTime;


    /**
     * Location sent with the login request; it stays 0 unless both lat and lon are stored when
     * commit is pressed.
     */
    private double mCurrentLantitude = 0;
    private double mCurrentLongitude = 0;

    private static final int login_type_psd = 1; // 密码登陆
    private static final int login_type_authcode = 2;// 验证码登陆
    /**
     * Current mode, either login_type_psd or login_type_authcode; it starts in password mode to
     * match what initView draws.
     */
    private int login_type = login_type_psd;

    @Override
    protected LoginPresenter initPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        super.initView();
        setLoginTypeForView(login_type_psd);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Entering the login screen logs the user out: the in-memory user, isLogin, uid and token
        // are reset and the DeviceId alias is removed, mirrored by setAlibabaAlias in
        // LoginSuccess.
        App.setUser(null);
        SPUtils.put(this, "isLogin", false);
        SPUtils.put(this, "uid", 0);
        SPUtils.put(this, "token", "");
        App.getInstance().removeAlibabaAlias((String) SPUtils.get(this, "DeviceId", ""));
        // Prefills the phone field with the number saved by the last successful login, so a
        // returning user only has to type the password or the code.
        if (SPUtils.get(this, "mobile_phone", "") != null) {
            userloginPhone.setText((String) SPUtils.get(this, "mobile_phone", ""));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the code button after the activity is
        // gone.
        if (mTime != null) {
            mTime.cancel();
            mTime = null;
        }
    }

    /**
     * True while the password is masked; the eye icon flips it.
     */
    boolean isPasswordHidden = true;

    @OnClick({R.id.passwordvisible, R.id.userlogin_obtain, R.id.userlogin_forget, R.id.usertlogin_commit,
            R.id.login_register, R.id.authcode_get, R.id.ll_userlogin_verification, R.id.ll_userlogin_password})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.userlogin_obtain:
            case R.id.userregister_obtain:
                // Sends the raw phone text to the presenter; the countdown starts only when
                // ObtainSuccess is called.
                mPresenter.ObtainVerificationCode(userloginPhone.getText()
                        .toString());

                break;

            // Switches between showing and masking the password and swaps the icon to match.
            case R.id.passwordvisible:
                if (isPasswordHidden) {
                    userloginPassword.setTransformationMethod(
                            HideReturnsTransformationMethod.getInstance());
                    passwordvisible.setImageResource(R.mipmap.icon_login_visual);
                    isPasswordHidden = false;
                } else {
                    userloginPassword.setTransformationMethod(
                            PasswordTransformationMethod.getInstance());
                    passwordvisible.setImageResource(R.mipmap.icon_login_invisible);
                    isPasswordHidden = true;
                }

                // Afterwards the cursor is placed at the end of the text, so for a 6-character
                // password the selection becomes 6.
                userloginPassword.postInvalidate();
                CharSequence charSequence = userloginPassword.getText();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
                break;


            // Flips between modes 1 and 2 and redraws; text typed into the other mode's fields is
            // kept.
            case R.id.authcode_get:
                if (login_type == login_type_psd) {
                    login_type = login_type_authcode;
                } else {
                    login_type = login_type_psd;
                }
                setLoginTypeForView(login_type);
                break;

            // Forget and register replace this screen: finish removes it from the back stack, so
            // backing out of the next screen does not land here.
            case R.id.userlogin_forget:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                finish();
                break;
            case R.id.usertlogin_commit:
                WindowUtil.hideSoftInput(this);
                // Location is parsed only when both stored strings are non-empty; otherwise the
                // last values, initially 0 and 0, are sent.
                if (!TextUtils.isEmpty((CharSequence) SPUtils.get(this, "lat", "")) && !TextUtils.isEmpty((CharSequence) SPUtils.get(this, "lon", ""))) {
                    mCurrentLantitude = Double.parseDouble((String) SPUtils.get(this, "lat", ""));
                    mCurrentLongitude = Double.parseDouble((String) SPUtils.get(this, "lon", ""));
                }

                // Sends the phone with either the password or the verification code, chosen by the
                // current mode, together with the location.
                if (login_type == login_type_psd) {
                    mPresenter.LoginPersener(userloginPhone.getText()
                            .toString(), userloginPassword.getText()
                            .toString(), mCurrentLantitude, mCurrentLongitude);
                } else {
                    mPresenter.LoginPersenerForAuthCode(userloginPhone.getText()
                                    .toString(), mUserloginVerification.getText()
                            .toString(), mCurrentLantitude, mCurrentLongitude);
                }


                break;
            case R.id.login_register:
                startActivity(new Intent(this, RegisterActivity.class));
                finish();
                break;
        }
    }

    /**
     * Shows the fields for the given mode and labels the toggle with the other mode, so in
     * password mode it reads verification_code_login. The forget link appears only in password
     * mode. Any other value is drawn as password mode but leaves login_type unchanged.
     */
    private void setLoginTypeForView(int login_type) {
        switch (login_type) {
            case login_type_psd: // 密码登陆
                authCodeGet.setText(R.string.verification_code_login);
                userloginForget.setVisibility(View.VISIBLE);
                llUserloginVerification.setVisibility(View.GONE);
                llUserloginPassword.setVisibility(View.VISIBLE);

                break;

            case login_type_authcode:// 验证码登陆
                authCodeGet.setText(R.string.password_login);
                userloginForget.setVisibility(View.GONE);
                llUserloginVerification.setVisibility(View.VISIBLE);
                llUserloginPassword.setVisibility(View.GONE);
                break;
            default:
                authCodeGet.setText(R.string.verification_code_login);
                userloginForget.setVisibility(View.VISIBLE);
                llUserloginVerification.setVisibility(View.GONE);
                llUserloginPassword.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void ObtainSuccess() {
        // A 60000 ms countdown ticking every 1000 ms gives about 60 ticks, during which the obtain
        // button stays disabled.
        mTime = new TimeCount(60000, 1000);
        mTime.start();
    }

    /**
     * Saves the session (uid, token, isLogin) and the profile fields, registers the DeviceId
     * alias, sets App's user, then opens MainActivity and closes the login screen. The
     * mobile_phone saved here is what onCreate prefills the next time this screen opens.
     */
    public void LoginSuccess(UserEntry userEntry) {
        ToastSingleUtil.showShort(getBaseContext(), R.string.loging_succeed);
        App.getInstance().setAlibabaAlias((String) SPUtils.get(this, "DeviceId", ""));

        SPUtils.put(this, "uid", userEntry.getData().getUser().getId());
        SPUtils.put(this, "token", userEntry.getData().getToken());
        SPUtils.put(this, "isLogin", true);

        SPUtils.put(this, "nickname", userEntry.getData().getUser().getNickname());
        SPUtils.put(this, "mobile_phone", userEntry.getData().getUser().getMobile_phone(), getBaseContext());
        SPUtils.put(this, "avator", userEntry.getData().getUser().getAvatar());
        SPUtils.put(this, "gender", userEntry.getData().getUser().getGender());
        SPUtils.put(this, "grade", userEntry.getData().getUser().getGrade());
        SPUtils.put(this, "signature", userEntry.getData().getUser().getSignature());
        SPUtils.put(this, "hometown", userEntry.getData().getUser().getHometown());
        SPUtils.put(this, "age", userEntry.getData().getUser().getAge());
        SPUtils.put(this, "hobby", userEntry.getData().getUser().getHobby());

        SPUtils.put(getApplicationContext(), "user_sig", userEntry.getData().getUser_sig());
        App.setUser(userEntry.getData().getUser());
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * Drives the obtain button: disabled and showing a seconds count while running, re-enabled
     * with the reset text when it finishes.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mUserloginObtain.setText(getString(R.string.reset_verification_code));
            mUserloginObtain.setTextColor(getResources().getColor(
                    R.color.button_color));
            mUserloginObtain.setClickable(true);
            mUserloginObtain.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mUserloginObtain.setTextColor(Color.parseColor("#666666"));
            mUserloginObtain.setClickable(false);
            mUserloginObtain.setEnabled(false);
            // Integer division truncates, so 59400 ms left shows 59 followed by the send_again
            // text.
            mUserloginObtain.setText(millisUntilFinished / 1000
                    + getString(R.string.send_again));
        }
    }
}

/*
 * Collects the registration fields and passes them as typed to RegisterPresenter. The presenter
 * calls ObtainSuccess after a code is sent and RegisterSuccess after the account is created.
 * RegisterSuccess writes the session and profile values into SPUtils, sets App's user and replaces
 * this screen with MainActivity. TimeCount drives the code button's countdown, and onDestroy
 * cancels it so that it stops updating views after the screen is gone.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.model.entity.UserEntry;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.WindowUtil;
import cn.seldenor.elhcsfc.client.base.App;
import cn.seldenor.elhcsfc.client.presenter.RegisterPresenter;

/**
 * Registers an account: phone, SMS code (userregister_obtain asks for it), password twice and
 * nickname. The server signs the new account in, so a successful registration stores the session
 * as a login does and opens MainActivity. LoginActivity finished when it opened this screen, so
 * going back returns to a new LoginActivity.
 */
public class RegisterActivity extends BaseActivity<RegisterActivity, RegisterPresenter> implements View.OnClickListener {
    private EditText mPhone;
    private EditText mVerification;
    private TextView mObtain;
    private EditText mPassword;
    private EditText mPasswordConfirm;
    private EditText mNickname;
    /**
     * Null until the first code is sent; each ObtainSuccess assigns a new timer.
     */
    private TimeCount mTime;

    @Override
    protected RegisterPresenter initPresenter() {
        return new RegisterPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        setTitle(R.string.register_title, "", false, 0, null);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mPhone = (EditText) findViewById(R.id.userregister_phone);
        mVerification = (EditText) findViewById(R.id.userregister_verification);
        mObtain = (TextView) findViewById(R.id.userregister_obtain);
        mPassword = (EditText) findViewById(R.id.userregister_password);
        mPasswordConfirm = (EditText) findViewById(R.id.userregister_password_confirm);
        mNickname = (EditText) findViewById(R.id.userregister_nickname);
        mObtain.setOnClickListener(this);
        findViewById(R.id.userregister_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.userregister_obtain:
                // The phone text is sent as typed; no check happens on this screen.
                mPresenter.ObtainVerificationCode(mPhone.getText().toString());
                break;
            case R.id.userregister_commit:
                WindowUtil.hideSoftInput(this);
                // The arguments go as phone, password, confirmation, nickname and code, which is
                // not the order of the fields on screen. Keep this order if the presenter
                // signature changes.
                mPresenter.RegisterPresener(mPhone.getText().toString(), mPassword.getText().toString(),
                        mPasswordConfirm.getText().toString(), mNickname.getText().toString(),
                        mVerification.getText().toString());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always opens a fresh LoginActivity before closing this screen.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so its callbacks no longer touch mObtain once the screen is
        // destroyed.
        if (mTime != null) {
            mTime.cancel();
            mTime = null;
        }
        super.onDestroy();
    }

    /**
     * The code was sent: the button counts down 60 s before another can be asked for.
     */
    public void ObtainSuccess() {
        // Runs 60000 ms with a tick every 1000 ms, so the button counts down about 60 seconds.
        mTime = new TimeCount(60000, 1000);
        mTime.start();
    }

    /**
     * The account exists and is signed in: the session is stored as LoginActivity.LoginSuccess
     * stores it, then the main screen opens.
     */
    public void RegisterSuccess(UserEntry userEntry) {
        ToastSingleUtil.showShort(getBaseContext(), R.string.register_succeed);
        // The push alias is set from the device id stored under "DeviceId", with "" when none is
        // stored.
        App.getInstance().setAlibabaAlias((String) SPUtils.get(this, "DeviceId", ""));

        UserEntry.DataBean.UserBean user = userEntry.getData().getUser();
        // uid, token and isLogin are the session keys; the later keys cache the profile that
        // PersonalCenterAty reads back.
        SPUtils.put(this, "uid", user.getId());
        SPUtils.put(this, "token", userEntry.getData().getToken());
        SPUtils.put(this, "isLogin", true);

        SPUtils.put(this, "nickname", user.getNickname());
        SPUtils.put(this, "mobile_phone", user.getMobile_phone(), getBaseContext());
        SPUtils.put(this, "avator", user.getAvatar());
        SPUtils.put(this, "gender", user.getGender());
        SPUtils.put(this, "grade", user.getGrade());
        SPUtils.put(this, "signature", user.getSignature());
        SPUtils.put(this, "hometown", user.getHometown());
        SPUtils.put(this, "age", user.getAge());
        SPUtils.put(this, "hobby", user.getHobby());

        SPUtils.put(getApplicationContext(), "user_sig", userEntry.getData().getUser_sig());
        App.setUser(user);
        // Finishing after starting MainActivity keeps back on the main screen from returning to
        // registration.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Countdown of the code button: grey and disabled while it runs, enabled again at the end.
     */
    class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // At the end of the countdown the button shows the resend text in the button colour
            // and accepts taps again.
            mObtain.setText(getString(R.string.reset_verification_code));
            mObtain.setTextColor(getResources().getColor(R.color.button_color));
            mObtain.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Colour and disabled state are set on every tick, so the button stays grey and locked
            // for the whole countdown.
            mObtain.setTextColor(Color.parseColor("#666666"));
            mObtain.setEnabled(false);
            // Integer division drops the remainder: with 45500 ms left the text is "45" followed
            // by the send-again string.
            mObtain.setText(millisUntilFinished / 1000 + getString(R.string.send_again));
        }
    }
}

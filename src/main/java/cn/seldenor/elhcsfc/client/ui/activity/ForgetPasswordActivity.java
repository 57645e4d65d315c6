package cn.seldenor.elhcsfc.client.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.WindowUtil;
import cn.seldenor.elhcsfc.client.presenter.ForgetPasswordPresenter;

/**
 * Resets a forgotten password: phone, SMS code (forget_obtain asks for it), the new password
 * twice. LoginActivity finished when it opened this screen, so both a successful reset and going
 * back open a new LoginActivity.
 */
public class ForgetPasswordActivity extends BaseActivity<ForgetPasswordActivity, ForgetPasswordPresenter> implements View.OnClickListener {
    private EditText mPhone;
    private EditText mVerification;
    private TextView mObtain;
    private EditText mNewPassword;
    private EditText mConfirmPassword;
    private TimeCount mTime;

    @Override
    protected ForgetPasswordPresenter initPresenter() {
        return new ForgetPasswordPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initView() {
        setTitle(R.string.forget_password_title, "", false, 0, null);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mPhone = (EditText) findViewById(R.id.forget_phone);
        mVerification = (EditText) findViewById(R.id.forget_verification);
        mObtain = (TextView) findViewById(R.id.forget_obtain);
        mNewPassword = (EditText) findViewById(R.id.forget_new_password);
        mConfirmPassword = (EditText) findViewById(R.id.forget_confirm_password);
        mObtain.setOnClickListener(this);
        findViewById(R.id.forget_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.forget_obtain:
                mPresenter.ObtainVerificationCode(mPhone.getText().toString());
                break;
            case R.id.forget_commit:
                WindowUtil.hideSoftInput(this);
                mPresenter.ForgetPassword(mPhone.getText().toString(), mVerification.getText().toString(),
                        mNewPassword.getText().toString(), mConfirmPassword.getText().toString());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        backToLogin();
    }

    @Override
    protected void onDestroy() {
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
        mTime = new TimeCount(60000, 1000);
        mTime.start();
    }

    /**
     * The password was changed: back to the login screen to log in with it.
     */
    public void FindSuccess() {
        ToastSingleUtil.showShort(getBaseContext(), R.string.forget_password_succeed);
        backToLogin();
    }

    private void backToLogin() {
        startActivity(new Intent(this, LoginActivity.class));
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
            mObtain.setText(getString(R.string.reset_verification_code));
            mObtain.setTextColor(getResources().getColor(R.color.button_color));
            mObtain.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mObtain.setTextColor(Color.parseColor("#666666"));
            mObtain.setEnabled(false);
            mObtain.setText(millisUntilFinished / 1000 + getString(R.string.send_again));
        }
    }
}

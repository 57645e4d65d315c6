/*
 * First step of the password change: initData reads the stored mobile number and shows it masked.
 * The get-code button asks the presenter to send a code to that number. The presenter calls
 * onGetVerificationCodeSuccess, which locks the button behind a countdown held in mTimer. Next
 * only checks that a code was typed, then hands it to ModifyLoginPasswordActivity and switches to
 * step 2. onDestroyView cancels any running countdown.
 */
package cn.seldenor.elhcsfc.client.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BaseFragment;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.presenter.ModifyLoginPwdOnePresenter;
import cn.seldenor.elhcsfc.client.ui.activity.ModifyLoginPasswordActivity;

/**
 * Step 1 of changing the login password: a code is sent to the signed-in user's own phone
 * (verify_type 2); the code typed in is handed to step 2.
 */
public class ModifyLoginPwdOneFragment extends BaseFragment<ModifyLoginPwdOneFragment, ModifyLoginPwdOnePresenter, ModifyLoginPasswordActivity> implements View.OnClickListener {

    /**
     * 60 000 ms. With ticks every 1000 ms, the button shows the whole seconds left.
     */
    private static final long COUNT_DOWN_MILLIS = 60 * 1000;

    private TextView mTvPhone;
    private EditText mEtCode;
    private TextView mTvGetCode;
    private String mMobile;
    private CountDownTimer mTimer;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_modify_login_pwd_one;
    }

    @Override
    protected ModifyLoginPwdOnePresenter initPresenter() {
        return new ModifyLoginPwdOnePresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // Both clickable views use this fragment as their listener, and onClick tells them apart
        // by id.
        mTvPhone = (TextView) root.findViewById(R.id.tv_modify_pwd_phone);
        mEtCode = (EditText) root.findViewById(R.id.et_modify_pwd_code);
        mTvGetCode = (TextView) root.findViewById(R.id.tv_modify_pwd_get_code);
        mTvGetCode.setOnClickListener(this);
        root.findViewById(R.id.tv_modify_pwd_next).setOnClickListener(this);
        return root;
    }

    @Override
    protected void initData() {
        super.initData();
        // Read from the mobile_phone key, defaulting to "" when nothing is stored.
        mMobile = (String) SPUtils.get(getContext(), "mobile_phone", "");
        mTvPhone.setText(getString(R.string.setting_code_to_phone, maskPhone(mMobile)));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_modify_pwd_get_code) {
            // With no stored number no request is made; a toast tells the user instead.
            if (TextUtils.isEmpty(mMobile)) {
                ToastSingleUtil.showShort(getContext(), R.string.setting_no_phone);
                return;
            }
            mPresenter.getVerificationCode(mMobile);
        } else if (id == R.id.tv_modify_pwd_next) {
            String code = mEtCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastSingleUtil.showShort(getContext(), R.string.setting_code_empty);
                return;
            }
            // getActivity is cast, so this fragment must sit in ModifyLoginPasswordActivity. The
            // code is only checked for being non-empty here; it is delivered before step 2 is
            // shown.
            ModifyLoginPasswordActivity activity = (ModifyLoginPasswordActivity) getActivity();
            activity.deliverVerificationCode(code);
            activity.showFragment(2);
        }
    }

    /**
     * The code was sent: the button counts down 60 s before another code can be asked for.
     */
    public void onGetVerificationCodeSuccess() {
        // Disabled before the timer starts, so further taps cannot request another code until
        // onFinish enables it again.
        mTvGetCode.setEnabled(false);
        mTimer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder: 45 300 ms left shows 45.
                mTvGetCode.setText(getString(R.string.setting_code_countdown, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                mTvGetCode.setEnabled(true);
                mTvGetCode.setText(R.string.setting_code_again);
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        // Null when no code was ever sent. Cancelling stops onTick and onFinish from touching the
        // button after the view is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroyView();
    }

    /** 13812345678 → 138****5678; other lengths are shown as they are. */
    static String maskPhone(String phone) {
        // For 13812345678, substring(0, 3) gives "138" and substring(7) gives "5678", so the
        // result is 138****5678. A null phone returns "".
        if (phone != null && phone.length() == 11) {
            return phone.substring(0, 3) + "****" + phone.substring(7);
        }
        return phone == null ? "" : phone;
    }
}

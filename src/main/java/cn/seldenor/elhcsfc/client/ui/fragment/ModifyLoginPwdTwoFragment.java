/*
 * Second step of the login password change: checks the new password and its repeat on the device,
 * then asks the presenter to change it with the code handed in from step 1.
 * onChangeLoginPasswordSuccess closes the whole activity. setVerificationCode must be called
 * before the commit button is tapped, since commit sends mVerificationCode as it stands.
 */
package cn.seldenor.elhcsfc.client.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BaseFragment;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.presenter.ModifyLoginPwdTwoPresenter;
import cn.seldenor.elhcsfc.client.ui.activity.ModifyLoginPasswordActivity;

/**
 * Step 2 of changing the login password: the new password, typed twice, is sent with the code
 * from step 1 (user/changepassword).
 */
public class ModifyLoginPwdTwoFragment extends BaseFragment<ModifyLoginPwdTwoFragment, ModifyLoginPwdTwoPresenter, ModifyLoginPasswordActivity> {

    /**
     * These bounds are inclusive and checked in commit: 6 and 16 characters pass, while 5 or 17 do
     * not.
     */
    private static final int MIN_PASSWORD_LENGTH = 6;
    private static final int MAX_PASSWORD_LENGTH = 16;

    private EditText mEtPassword;
    private EditText mEtConfirm;
    private String mVerificationCode;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_modify_login_pwd_two;
    }

    @Override
    protected ModifyLoginPwdTwoPresenter initPresenter() {
        return new ModifyLoginPwdTwoPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        mEtPassword = (EditText) root.findViewById(R.id.et_modify_pwd_new);
        mEtConfirm = (EditText) root.findViewById(R.id.et_modify_pwd_confirm);
        root.findViewById(R.id.tv_modify_pwd_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        return root;
    }

    /**
     * The code typed in step 1.
     */
    public void setVerificationCode(String verificationCode) {
        mVerificationCode = verificationCode;
    }

    private void commit() {
        // Neither field is trimmed, so spaces count toward the length and must match in both
        // fields.
        String password = mEtPassword.getText().toString();
        String confirm = mEtConfirm.getText().toString();
        // Checks run in order and only the first failure is shown. An empty field gives the empty
        // message rather than the length one, and the repeat is compared only once the password
        // itself has passed.
        if (TextUtils.isEmpty(password)) {
            ToastSingleUtil.showShort(getContext(), R.string.setting_password_empty);
        } else if (password.length() < MIN_PASSWORD_LENGTH || password.length() > MAX_PASSWORD_LENGTH) {
            ToastSingleUtil.showShort(getContext(), R.string.setting_password_length);
        } else if (!password.equals(confirm)) {
            ToastSingleUtil.showShort(getContext(), R.string.setting_password_differ);
        } else {
            mPresenter.changeLoginPassword(mVerificationCode, password);
        }
    }

    public void onChangeLoginPasswordSuccess() {
        // The application context keeps the toast from being tied to the activity that finish()
        // closes on the next line.
        ToastSingleUtil.showShort(getActivity().getApplicationContext(), R.string.setting_password_changed);
        getActivity().finish();
    }
}

/*
 * Middle step of the phone change: checks the new number, asks the presenter for a code and, once
 * it is sent, hands the number to the activity and opens step 3. mPhone holds the number that
 * passed the checks, so step 3 gets that value even if the field is edited while the request runs.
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
import cn.seldenor.elhcsfc.client.apublic.utils.RegularUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.presenter.ModifyPhoneTwoPresenter;
import cn.seldenor.elhcsfc.client.ui.activity.ModifyPhoneActivity;

/**
 * Step 2 of changing the phone number: the new number gets a code (verify_type 6); once sent, the
 * number goes to step 3.
 */
public class ModifyPhoneTwoFragment extends BaseFragment<ModifyPhoneTwoFragment, ModifyPhoneTwoPresenter, ModifyPhoneActivity> {

    private EditText mEtPhone;
    private String mPhone;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_modify_phone_two;
    }

    @Override
    protected ModifyPhoneTwoPresenter initPresenter() {
        return new ModifyPhoneTwoPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        mEtPhone = (EditText) root.findViewById(R.id.et_modify_phone_new);
        root.findViewById(R.id.tv_modify_phone_get_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
        return root;
    }

    private void getCode() {
        // Leading and trailing spaces are ignored by every check and are left out of the number
        // that is sent.
        String phone = mEtPhone.getText().toString().trim();
        // Checks stop at the first failure: empty first, then the format test in
        // RegularUtil.checkPhoneNumber, then equality with the stored number. The stored default
        // is "", which an empty input never reaches.
        if (TextUtils.isEmpty(phone)) {
            ToastSingleUtil.showShort(getContext(), R.string.setting_new_phone_empty);
        } else if (!RegularUtil.checkPhoneNumber(phone)) {
            ToastSingleUtil.showShort(getContext(), R.string.setting_phone_wrong);
        } else if (phone.equals(SPUtils.get(getContext(), "mobile_phone", ""))) {
            ToastSingleUtil.showShort(getContext(), R.string.setting_phone_same);
        } else {
            // Kept before the request so onGetVerificationCodeSuccess can forward the number that
            // was checked.
            mPhone = phone;
            mPresenter.getVerificationCode(phone);
        }
    }

    public void onGetVerificationCodeSuccess() {
        ToastSingleUtil.showShort(getContext(), R.string.verification_code_has_send);
        ModifyPhoneActivity activity = (ModifyPhoneActivity) getActivity();
        // The number is handed over before step 3 is shown.
        activity.deliverPhoneNumber(mPhone);
        activity.showFragment(3);
    }
}

/*
 * Final step of the phone change: takes the code sent to the new number and asks the presenter to
 * bind that number. The number arrives from step 2 through setPhoneNumber, which must come before
 * the commit, because commit and the success handler both use mPhone. On success the number is
 * saved under "mobile_phone", the key that steps 1 and 2 read.
 */
package cn.seldenor.elhcsfc.client.ui.fragment;

import android.os.Bundle;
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
import cn.seldenor.elhcsfc.client.presenter.ModifyPhoneThreePresenter;
import cn.seldenor.elhcsfc.client.ui.activity.ModifyPhoneActivity;

/**
 * Step 3 of changing the phone number: the code sent to the new number; on success the new
 * number is stored as the user's phone and the screen closes.
 */
public class ModifyPhoneThreeFragment extends BaseFragment<ModifyPhoneThreeFragment, ModifyPhoneThreePresenter, ModifyPhoneActivity> {

    private TextView mTvPhone;
    private EditText mEtCode;
    private String mPhone;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_modify_phone_three;
    }

    @Override
    protected ModifyPhoneThreePresenter initPresenter() {
        return new ModifyPhoneThreePresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        mTvPhone = (TextView) root.findViewById(R.id.tv_modify_phone_code_to);
        mEtCode = (EditText) root.findViewById(R.id.et_modify_phone_code);
        root.findViewById(R.id.tv_modify_phone_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        return root;
    }

    /**
     * The new number from step 2.
     */
    public void setPhoneNumber(String phoneNumber) {
        mPhone = phoneNumber;
        // The view may not exist yet when step 2 hands the number over. mPhone is stored either
        // way, and the label is written only when the view is there.
        if (mTvPhone != null) {
            mTvPhone.setText(getString(R.string.setting_code_to_phone, phoneNumber));
        }
    }

    private void commit() {
        // Trimmed, so a code made only of spaces counts as empty and is never sent.
        String code = mEtCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastSingleUtil.showShort(getContext(), R.string.setting_code_empty);
            return;
        }
        mPresenter.changePhoneNumber(mPhone, code);
    }

    public void onModifyPhoneNumberSuccess() {
        // Saved before finish() so that later reads of "mobile_phone" see the new number. The
        // application context below keeps the toast independent of the closing activity.
        SPUtils.put(getContext(), "mobile_phone", mPhone);
        ToastSingleUtil.showShort(getActivity().getApplicationContext(), R.string.setting_phone_changed);
        getActivity().finish();
    }
}

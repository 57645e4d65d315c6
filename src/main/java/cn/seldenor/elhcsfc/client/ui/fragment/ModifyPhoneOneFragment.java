/*
 * First step of the phone change: shows the stored number and, on a tap, moves the activity on to
 * step 2. It sends no request, so it has no presenter. It only reads the number that step 3 writes
 * under the same "mobile_phone" key.
 */
package cn.seldenor.elhcsfc.client.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BaseFragment;
import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.ui.activity.ModifyPhoneActivity;

/**
 * Step 1 of changing the phone number: shows the number now bound to the account; the button
 * goes on to step 2.
 */
public class ModifyPhoneOneFragment extends BaseFragment<ModifyPhoneOneFragment, BasePresenter<ModifyPhoneOneFragment>, ModifyPhoneActivity> {

    private TextView mTvCurrentPhone;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_modify_phone_one;
    }

    @Override
    protected BasePresenter<ModifyPhoneOneFragment> initPresenter() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        mTvCurrentPhone = (TextView) root.findViewById(R.id.tv_modify_phone_current);
        // The activity switches fragments by step number; 2 is the new-number step.
        root.findViewById(R.id.tv_modify_phone_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ModifyPhoneActivity) getActivity()).showFragment(2);
            }
        });
        return root;
    }

    @Override
    protected void initData() {
        super.initData();
        // Gives an empty string when nothing is stored yet. The number goes through
        // ModifyLoginPwdOneFragment.maskPhone before it fills the setting_current_phone template.
        String phone = (String) SPUtils.get(getContext(), "mobile_phone", "");
        mTvCurrentPhone.setText(getString(R.string.setting_current_phone, ModifyLoginPwdOneFragment.maskPhone(phone)));
    }
}

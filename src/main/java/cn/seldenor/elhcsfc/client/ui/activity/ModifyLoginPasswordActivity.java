/*
 * Two-step password change screen. Both step fragments are added to one container at once and
 * afterwards only shown or hidden, so neither is recreated while the user moves between steps.
 * mCurrIndex records the visible step; the HeadLayout back click moves from 2 to 1 and finishes
 * the activity from 1. deliverVerificationCode hands a code to the second step's fragment.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.Bind;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.widget.HeadLayout;
import cn.seldenor.elhcsfc.client.ui.fragment.ModifyLoginPwdOneFragment;
import cn.seldenor.elhcsfc.client.ui.fragment.ModifyLoginPwdTwoFragment;

//修改密码

public class ModifyLoginPasswordActivity extends BaseActivity {

    @Bind(R.id.hl_head)
    HeadLayout mHlHead;

    private ModifyLoginPwdOneFragment mModifyLoginPwdOne;
    private int mCurrIndex;
    private ModifyLoginPwdTwoFragment mModifyLoginPwdTwo;
    private FragmentManager mManager;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_login_password;
    }


    @Override
    protected void initView() {
        mModifyLoginPwdOne = new ModifyLoginPwdOneFragment();
        mModifyLoginPwdTwo = new ModifyLoginPwdTwoFragment();
        mManager = getSupportFragmentManager();
        // Both fragments are added in a single transaction before showFragment runs, because
        // showFragment only toggles their visibility.
        mManager.beginTransaction()
                .add(R.id.fl_content, mModifyLoginPwdOne)
                .add(R.id.fl_content, mModifyLoginPwdTwo)
                .commit();
        showFragment(1);

        mHlHead.setBackClickListener(new HeadLayout.OnBackClickListener() {
            @Override
            public void onBackClick() {
                if (mCurrIndex == 1) {
                    finish();
                } else {
                    showFragment(mCurrIndex - 1);
                }
            }
        });

    }

    /**
     * Index 1 shows step one and 2 shows step two; any other value still becomes mCurrIndex but
     * commits a transaction that changes nothing.
     */
    public void showFragment(int index) {
        mCurrIndex = index;
        FragmentTransaction transaction = mManager.beginTransaction();
        if (index == 1) {
            transaction.show(mModifyLoginPwdOne)
                    .hide(mModifyLoginPwdTwo);
        } else if (index == 2) {
            transaction.hide(mModifyLoginPwdOne)
                    .show(mModifyLoginPwdTwo);
        }
        // commitAllowingStateLoss lets the switch run even after the activity state has been
        // saved, at the cost that such a change may not be restored.
        transaction.commitAllowingStateLoss();
    }


    public void deliverVerificationCode(String verificationCode) {
        // Does nothing if called before initView has created the step-two fragment.
        if (mModifyLoginPwdTwo != null) {
            mModifyLoginPwdTwo.setVerificationCode(verificationCode);
        }
    }
}

package cn.seldenor.elhcsfc.client.ui.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.widget.HeadLayout;
import cn.seldenor.elhcsfc.client.ui.fragment.ModifyPhoneOneFragment;
import cn.seldenor.elhcsfc.client.ui.fragment.ModifyPhoneThreeFragment;
import cn.seldenor.elhcsfc.client.ui.fragment.ModifyPhoneTwoFragment;

//更换手机号

/**
 * Changing the phone number in three steps, each a fragment in fl_content: 1 the current number,
 * 2 the new number and its code (verify_type 6), 3 the code typed in and the change
 * (user/changemobile). Back goes one step back, and closes the screen on step 1.
 */
public class ModifyPhoneActivity extends BaseActivity {

    private ModifyPhoneOneFragment mModifyPhoneOne;
    private ModifyPhoneTwoFragment mModifyPhoneTwo;
    private ModifyPhoneThreeFragment mModifyPhoneThree;
    private FragmentManager mManager;
    private int mCurrIndex;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_phone;
    }

    @Override
    protected void initView() {
        mModifyPhoneOne = new ModifyPhoneOneFragment();
        mModifyPhoneTwo = new ModifyPhoneTwoFragment();
        mModifyPhoneThree = new ModifyPhoneThreeFragment();
        mManager = getSupportFragmentManager();
        mManager.beginTransaction()
                .add(R.id.fl_content, mModifyPhoneOne)
                .add(R.id.fl_content, mModifyPhoneTwo)
                .add(R.id.fl_content, mModifyPhoneThree)
                .commit();
        showFragment(1);

        HeadLayout head = (HeadLayout) findViewById(R.id.hl_head);
        head.setBackClickListener(new HeadLayout.OnBackClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (mCurrIndex > 1) {
            showFragment(mCurrIndex - 1);
        } else {
            finish();
        }
    }

    /**
     * 1-based: 1 the current number, 2 the new number, 3 the code.
     */
    public void showFragment(int index) {
        mCurrIndex = index;
        FragmentTransaction transaction = mManager.beginTransaction();
        transaction.hide(mModifyPhoneOne).hide(mModifyPhoneTwo).hide(mModifyPhoneThree);
        if (index == 1) {
            transaction.show(mModifyPhoneOne);
        } else if (index == 2) {
            transaction.show(mModifyPhoneTwo);
        } else if (index == 3) {
            transaction.show(mModifyPhoneThree);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hands the new number, to which the code was sent, to step 3.
     */
    public void deliverPhoneNumber(String phoneNumber) {
        mModifyPhoneThree.setPhoneNumber(phoneNumber);
    }
}

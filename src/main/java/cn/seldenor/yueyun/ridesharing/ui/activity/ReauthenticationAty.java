/*
 * Renders two certification steps from stored beans and routes their buttons to the licence and
 * vehicle forms. onResume reloads the beans, then showStepOne and showStepTwo each turn a state
 * number into a label, an info line, an optional reason and a button, using the shared helpers
 * stateText, showReason and showEdit. A missing bean is treated as state 3, not applied, so a
 * driver with no stored records sees only the licence step's submit button.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.TimeUtil;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.CertificationstatusBean;

/**
 * 认证信息: the state of the two certification steps as the driver home stored them ("beanOne",
 * "beanTwo"), the reason of a failed step, and the way back into the forms. A pending or failed
 * step is edited in place (from "update"); a step never submitted is filled in as new (from
 * "driverfragment"). The beans are read again on every resume, so an edit just made shows at once.
 */
public class ReauthenticationAty extends BaseActivity<ReauthenticationAty, BasePresenter<ReauthenticationAty>> implements View.OnClickListener {

    /**
     * State numbers as stored in the beans; they also serve as indexes into the ride_reauth_states
     * string array.
     */
    private static final int STATE_PENDING = 0;
    private static final int STATE_PASSED = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_NOT_APPLIED = 3;

    private TextView mTvOneState;
    private TextView mTvOneInfo;
    private TextView mTvOneReason;
    private TextView mTvOneEdit;
    private TextView mTvTwoState;
    private TextView mTvTwoInfo;
    private TextView mTvTwoReason;
    private TextView mTvTwoEdit;

    /**
     * Refreshed from storage on each resume; onClick reads them as well, so the "from" value
     * follows the last loaded state.
     */
    private CertificationstatusBean.DataBean.CertifyOneBean mBeanOne;
    private CertificationstatusBean.DataBean.CertifyTwoBean mBeanTwo;

    @Override
    protected BasePresenter<ReauthenticationAty> initPresenter() {
        // No presenter is created; the screen only reads stored beans.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_reauthentication;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.ride_reauth_title, "", false, 0, null);
        mTvOneState = (TextView) findViewById(R.id.tv_reauth_one_state);
        mTvOneInfo = (TextView) findViewById(R.id.tv_reauth_one_info);
        mTvOneReason = (TextView) findViewById(R.id.tv_reauth_one_reason);
        mTvOneEdit = (TextView) findViewById(R.id.tv_reauth_one_edit);
        mTvTwoState = (TextView) findViewById(R.id.tv_reauth_two_state);
        mTvTwoInfo = (TextView) findViewById(R.id.tv_reauth_two_info);
        mTvTwoReason = (TextView) findViewById(R.id.tv_reauth_two_reason);
        mTvTwoEdit = (TextView) findViewById(R.id.tv_reauth_two_edit);
        mTvOneEdit.setOnClickListener(this);
        mTvTwoEdit.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The show methods treat a null bean as a step never applied.
        mBeanOne = (CertificationstatusBean.DataBean.CertifyOneBean) SPUtils.getBean(this, "beanOne");
        mBeanTwo = (CertificationstatusBean.DataBean.CertifyTwoBean) SPUtils.getBean(this, "beanTwo");
        showStepOne();
        showStepTwo();
    }

    private void showStepOne() {
        int state = mBeanOne != null ? mBeanOne.getState() : STATE_NOT_APPLIED;
        mTvOneState.setText(stateText(state));
        // Details are shown only for a step that has a record; a missing bean or state 3 hides
        // them.
        if (mBeanOne != null && state != STATE_NOT_APPLIED) {
            mTvOneInfo.setVisibility(View.VISIBLE);
            // text() and dateText() turn null fields and unset dates into empty strings within the
            // formatted line.
            mTvOneInfo.setText(getString(R.string.ride_reauth_one_info, text(mBeanOne.getReal_name()),
                    text(mBeanOne.getDriving_license_number()), dateText(mBeanOne.getReceive_date()),
                    text(mBeanOne.getCity_name())));
        } else {
            mTvOneInfo.setVisibility(View.GONE);
        }
        showReason(mTvOneReason, state, mBeanOne != null ? mBeanOne.getReason() : null);
        showEdit(mTvOneEdit, state);
    }

    private void showStepTwo() {
        int state = mBeanTwo != null ? mBeanTwo.getState() : STATE_NOT_APPLIED;
        mTvTwoState.setText(stateText(state));
        if (mBeanTwo != null && state != STATE_NOT_APPLIED) {
            mTvTwoInfo.setVisibility(View.VISIBLE);
            mTvTwoInfo.setText(getString(R.string.ride_reauth_two_info, text(mBeanTwo.getLicence_plate()),
                    text(mBeanTwo.getOwner_name()), text(mBeanTwo.getVehicle_brand()),
                    dateText(mBeanTwo.getVehicle_registration_date())));
        } else {
            mTvTwoInfo.setVisibility(View.GONE);
        }
        showReason(mTvTwoReason, state, mBeanTwo != null ? mBeanTwo.getReason() : null);
        // The vehicle step hangs on the licence step's record: it can only be filled in once that
        // one was submitted.
        showEdit(mTvTwoEdit, mBeanOne == null || mBeanOne.getState() == STATE_NOT_APPLIED ? STATE_PASSED : state);
    }

    private void showReason(TextView view, int state, String reason) {
        // The reason line appears only for a failed step with a non-empty reason; pending, passed
        // and unapplied steps hide it.
        if (state == STATE_FAILED && !TextUtils.isEmpty(reason)) {
            view.setVisibility(View.VISIBLE);
            view.setText(getString(R.string.ride_reauth_reason) + reason);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Pending and failed steps can be edited, a step never submitted can be submitted; a passed
     * step cannot be changed.
     */
    private void showEdit(TextView view, int state) {
        if (state == STATE_PENDING || state == STATE_FAILED) {
            view.setVisibility(View.VISIBLE);
            view.setText(R.string.ride_reauth_edit);
        } else if (state == STATE_NOT_APPLIED) {
            view.setVisibility(View.VISIBLE);
            view.setText(R.string.ride_reauth_submit);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_reauth_one_edit) {
            Intent intent = new Intent(this, DriverAuthAty.class);
            // An existing record opens the form in update mode so the pending or failed submission
            // is edited; otherwise the form starts as a new submission. The vehicle button below
            // follows the same rule with its own bean.
            intent.putExtra("from", mBeanOne != null && mBeanOne.getState() != STATE_NOT_APPLIED ? "update" : "driverfragment");
            startActivity(intent);
        } else if (v.getId() == R.id.tv_reauth_two_edit) {
            Intent intent = new Intent(this, DriverAuthNextAty.class);
            intent.putExtra("from", mBeanTwo != null && mBeanTwo.getState() != STATE_NOT_APPLIED ? "update" : "driverfragment");
            startActivity(intent);
        }
    }

    private String stateText(int state) {
        String[] states = getResources().getStringArray(R.array.ride_reauth_states);
        // A state outside the array's range falls back to the not-applied label (a state of 7, for
        // example, shows entry 3), so the array needs at least four entries.
        return state >= 0 && state < states.length ? states[state] : states[STATE_NOT_APPLIED];
    }

    private static String text(String value) {
        // Null becomes an empty string so the formatted info line never shows the word null.
        return value == null ? "" : value;
    }

    private static String dateText(long seconds) {
        // Zero or negative seconds mean no date and give an empty string.
        return seconds > 0 ? TimeUtil.formatYearMonthDay(seconds) : "";
    }
}

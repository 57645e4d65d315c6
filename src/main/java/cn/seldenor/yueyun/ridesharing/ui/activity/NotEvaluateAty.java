package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.view.View;

import cn.seldenor.yueyun.ridesharing.R;

/**
 * 评价乘客, opened when the driver reports the passenger delivered: the passenger has still to
 * confirm getting off, and the driver can evaluate the passenger already (extra ordersBean).
 */
public class NotEvaluateAty extends EvaluatingAty {

    @Override
    protected void initView() {
        super.initView();
        mTvPrompt.setText(R.string.wait_passenger_confirm_get_off);
        mTvPrompt.setVisibility(View.VISIBLE);
    }
}

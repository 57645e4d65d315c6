/*
 * Collects an appeal against an order. initView wires the commit button and checks the first
 * reason, and initData reads the ids and sender type from the intent. A commit click then passes
 * these, with the checked reason's text, to AppealPresenter. onAppealSuccess shows a toast and
 * closes the screen.
 */
package cn.seldenor.elhcsfc.client.apublic.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.R;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.presenter.AppealPresenter;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;

/**
 * Appeal about an order. Extras: user_id (the other party), order_id, type (0 sent by the
 * passenger, 1 by the driver). The reason sent is the text of the checked button; the first
 * starts checked, so one always is.
 */
public class AppealAty extends BaseActivity<AppealAty, AppealPresenter> implements View.OnClickListener {

    private RadioGroup mRgAppeal;
    private int mUserId;
    private int mOrderId;
    private int mType;

    @Override
    protected AppealPresenter initPresenter() {
        return new AppealPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_appeal;
    }

    @Override
    protected void initView() {
        super.initView();
        mRgAppeal = (RadioGroup) findViewById(R.id.rg_appeal);
        TextView commit = (TextView) findViewById(R.id.tv_appeal_commit);
        commit.setOnClickListener(this);
        // Pre-checking the first button means getCheckedRadioButtonId at commit always names a
        // real button, so the cast text lookup in onClick has a view to read.
        mRgAppeal.check(R.id.rb_appeal_one);
    }

    @Override
    protected void initData() {
        super.initData();
        // All three extras default to 0, so an intent that lacks them sends 0 ids and the
        // passenger type.
        mUserId = getIntent().getIntExtra("user_id", 0);
        mOrderId = getIntent().getIntExtra("order_id", 0);
        mType = getIntent().getIntExtra("type", 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_appeal_commit) {
            RadioButton checked = (RadioButton) findViewById(mRgAppeal.getCheckedRadioButtonId());
            mPresenter.appeal(mUserId, mOrderId, mType, checked.getText().toString());
        }
    }

    public void onAppealSuccess() {
        ToastSingleUtil.showShort(getApplicationContext(), R.string.appeal_success);
        // Only this success path closes the screen, so the user stays on it until an appeal
        // succeeds.
        finish();
    }
}

package cn.seldenor.elhcsfc.client.apublic.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.R;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.presenter.ComplainPresenter;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;

/**
 * Complaint about the other party of an order. Extras: user_id (the user complained about),
 * order_id, type (0 sent by the passenger, 1 by the driver). The reason sent is the text of the
 * checked button (the first starts checked, so one always is); the description is optional.
 */
public class ComplainAty extends BaseActivity<ComplainAty, ComplainPresenter> implements View.OnClickListener {

    private RadioGroup mRgComplain;
    private EditText mEtText;
    private int mUserId;
    private int mOrderId;
    private int mType;

    @Override
    protected ComplainPresenter initPresenter() {
        return new ComplainPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_complain;
    }

    @Override
    protected void initView() {
        super.initView();
        mRgComplain = (RadioGroup) findViewById(R.id.rg_complain);
        mEtText = (EditText) findViewById(R.id.et_complain_text);
        TextView commit = (TextView) findViewById(R.id.tv_complain_commit);
        commit.setOnClickListener(this);
        mRgComplain.check(R.id.rb_complain_one);
    }

    @Override
    protected void initData() {
        super.initData();
        mUserId = getIntent().getIntExtra("user_id", 0);
        mOrderId = getIntent().getIntExtra("order_id", 0);
        mType = getIntent().getIntExtra("type", 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_complain_commit) {
            RadioButton checked = (RadioButton) findViewById(mRgComplain.getCheckedRadioButtonId());
            mPresenter.complain(mUserId, mOrderId, mEtText.getText().toString().trim(), mType, checked.getText().toString());
        }
    }

    public void onComplainSuccess() {
        ToastSingleUtil.showShort(getApplicationContext(), R.string.complain_success);
        finish();
    }
}

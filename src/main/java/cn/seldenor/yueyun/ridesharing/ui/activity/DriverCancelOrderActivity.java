/*
 * Lets a driver pick one of three cancellation reasons and submit it for the order whose id
 * arrives in the "orderId" extra, usually through actionStart. mReason always holds the text of
 * the checked radio button and starts as the first one. Commit sends the order id and mReason to
 * the presenter's cancelOrder. onCancelOrderSuccess broadcasts "DriverCancelorder" with the order
 * id and removes this screen and StrokeDetailActivity through ActivityController.
 * onCommitReasonSuccess shows a toast, broadcasts the same action without an id, and finishes.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.utils.ActivityController;
import cn.seldenor.elhcsfc.client.apublic.utils.SpannableUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.apublic.widget.HeadLayout;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.presenter.DriverCancelOrderPresenter;

import com.hy.router.Router;

/**
 * 司机取消订单
 */

public class DriverCancelOrderActivity extends BaseActivity<DriverCancelOrderActivity, DriverCancelOrderPresenter> implements View.OnClickListener {


    /**
     * onClick and onCancelOrderSuccess read the "orderId" literal, so this key and that text must
     * stay equal.
     */
    private static final String PARAM_ORDER_ID = "orderId";
    private HeadLayout mHlHead;
    private TextView mTvCancelDesc;
    private RadioGroup mRgReason;
    private RadioButton mRbReasonOne;
    private RadioButton mRbReasonTwo;
    private TextView mTvCommit;
    private String mReason;
    private RadioButton mRbReasonThree;

    /**
     * Stores orderId under PARAM_ORDER_ID; a missing extra is read back as 0.
     */
    public static void actionStart(Context context, int orderId) {
        Intent intent = new Intent(context, DriverCancelOrderActivity.class);
        intent.putExtra(PARAM_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    protected DriverCancelOrderPresenter initPresenter() {
        return new DriverCancelOrderPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_driver_cancel_order;
    }

    @Override
    protected void initView() {
        mHlHead = (HeadLayout) findViewById(R.id.hl_head);
        mTvCancelDesc = (TextView) findViewById(R.id.tv_cancel_desc);
        mRgReason = (RadioGroup) findViewById(R.id.rg_reason);
        mRbReasonOne = (RadioButton) findViewById(R.id.rb_reason_one);
        mRbReasonTwo = (RadioButton) findViewById(R.id.rb_reason_two);
        mRbReasonThree = (RadioButton) findViewById(R.id.rb_reason_three);
        mTvCommit = (TextView) findViewById(R.id.tv_commit);


        // The default is checked before the listener is registered, so mReason is seeded here by
        // hand rather than through the listener.
        mReason = mRbReasonOne.getText().toString();
        mRgReason.check(mRbReasonOne.getId());
        // Keeps mReason equal to the checked button's text; an id matching none of the three
        // leaves it unchanged.
        mRgReason.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == mRbReasonOne.getId()) {
                    mReason = mRbReasonOne.getText().toString();
                }else  if (checkedId == mRbReasonTwo.getId()) {
                    mReason = mRbReasonTwo.getText().toString();
                }else  if (checkedId == mRbReasonThree.getId()) {
                    mReason = mRbReasonThree.getText().toString();
                }
            }
        });
        mTvCommit.setOnClickListener(this);
        mHlHead.setOnRightTextClickListener(new HeadLayout.OnRightTextClickListener() {
            @Override
            public void onRightTextClick() {
                Intent intent = (Intent) Router.invoke(DriverCancelOrderActivity.this, "activity://app.AboutAty");
                intent.putExtra("type", 9);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
        String promptTitle = getString(R.string.please_commit_the_reason_of_cancel);
        String promptContent = getString(R.string.driver_cancel_order_prompt);
        // Only the prompt title is restyled, black at size 14, above the explanatory text.
        mTvCancelDesc.setText(SpannableUtil.changePartText(this, SpannableUtil.TYPE_COLOR_AND_SIZE, R.color.black, 14, promptTitle + "\n" + promptContent, promptTitle));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_commit) {
            // Falls back to order id 0 when the extra is missing.
            mPresenter.cancelOrder(getIntent().getIntExtra("orderId", 0), mReason);
        }
    }

    public void onCancelOrderSuccess() {
        // 发送广播
        Intent intent = new Intent("DriverCancelorder");
        intent.putExtra("order_id", getIntent().getIntExtra("orderId", 0));
        sendBroadcast(intent);
        // Closes this screen and StrokeDetailActivity through ActivityController, not through
        // finish.
        ActivityController.removeActivity(DriverCancelOrderActivity.class.getName(),StrokeDetailActivity.class.getName());
    }

    public void onCommitReasonSuccess() {
        ToastSingleUtil.showShort(getApplicationContext(),"提交成功");
        // 发送广播
        Intent intent = new Intent("DriverCancelorder");
        // Unlike the broadcast above it carries no "order_id", so receivers reading that extra get
        // their own default.
        sendBroadcast(intent);
        finish();

    }
}

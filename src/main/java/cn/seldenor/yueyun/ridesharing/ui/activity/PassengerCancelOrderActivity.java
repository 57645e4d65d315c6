/*
 * Lets a passenger pick one of three radio-button reasons and submit it against an order whose id
 * and type arrive as intent extras set by actionStart. initView wires the widgets and keeps
 * mReason equal to the checked button's text, and initData reads the type and builds the prompt
 * text. On commit, the type picks the presenter call: type 1 cancels the order and type 2 sends
 * the reason as feedback. Each of the two public success methods then ends the flow its own way.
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
import cn.seldenor.yueyun.ridesharing.presenter.PassengerCancelOrderPresenter;

import com.hy.router.Router;

public class PassengerCancelOrderActivity extends BaseActivity<PassengerCancelOrderActivity, PassengerCancelOrderPresenter> implements View.OnClickListener {

    private static final String PARAM_ORDER_ID = "orderId";
    private static final String PARAM_ORDER_TYPE = "type";

    private HeadLayout mHlHead;
    private TextView mTvCancelDesc;
    private RadioGroup mRgReason;
    private RadioButton mRbReasonOne;
    private RadioButton mRbReasonTwo;
    private RadioButton mRbReasonThree;
    private TextView mTvCommit;

    private String mReason;
    private int mType;

    /**
     * The type decides what commit does in onClick: 1 cancels, 2 sends feedback, and any other
     * value makes the commit button do nothing.
     */
    public static void actionStart(Context context, int orderId, int type) {
        Intent intent = new Intent(context, PassengerCancelOrderActivity.class);
        intent.putExtra(PARAM_ORDER_ID, orderId);
        intent.putExtra(PARAM_ORDER_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected PassengerCancelOrderPresenter initPresenter() {
        return new PassengerCancelOrderPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_passenger_cancel_order;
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

        // The first reason is pre-checked and copied into mReason by hand, because the listener is
        // attached only afterwards and fires only on later changes; without this, committing
        // untouched would send a null reason.
        mReason = mRbReasonOne.getText().toString();
        mRgReason.check(mRbReasonOne.getId());
        mRgReason.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == mRbReasonOne.getId()) {
                    mReason = mRbReasonOne.getText().toString();
                } else if (checkedId == mRbReasonTwo.getId()) {
                    mReason = mRbReasonTwo.getText().toString();
                } else if (checkedId == mRbReasonThree.getId()) {
                    mReason = mRbReasonThree.getText().toString();
                }
            }
        });

        mTvCommit.setOnClickListener(this);

        mHlHead.setOnRightTextClickListener(new HeadLayout.OnRightTextClickListener() {
            @Override
            public void onRightTextClick() {
                Intent intent = (Intent) Router.invoke(PassengerCancelOrderActivity.this, "activity://app.AboutAty");
                intent.putExtra("type", 9);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing type extra gives 0, which matches neither branch in onClick.
        mType = getIntent().getIntExtra(PARAM_ORDER_TYPE, 0);

        String promptTitle = getString(R.string.please_commit_the_reason_of_cancel);
        String promptContent = getString(R.string.passenger_cancel_order_prompt);
        // Title and content are joined with a newline, and only the title is passed as the part to
        // restyle with black color at size 14.
        mTvCancelDesc.setText(SpannableUtil.changePartText(this, SpannableUtil.TYPE_COLOR_AND_SIZE, R.color.black, 14, promptTitle + "\n" + promptContent, new String[]{promptTitle}));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_commit) {
            //1 订单取消 2 意见反馈
            if (mType == 1) {
                // The order id is reread from the intent on each click; a missing extra sends 0.
                mPresenter.cancelOrder(getIntent().getIntExtra(PARAM_ORDER_ID, 0), mReason);
            } else if (mType == 2) {
                mPresenter.commitReason(getIntent().getIntExtra(PARAM_ORDER_ID, 0), mReason);
            }
        }
    }

    public void onCancelOrderSuccess() {
        // Unlike onCommitReasonSuccess, this shows no toast and calls no finish(); it passes this
        // screen's and StrokeDetailActivity's class names to ActivityController.removeActivity.
        ActivityController.removeActivity(PassengerCancelOrderActivity.class.getName(), StrokeDetailActivity.class.getName());
    }

    public void onCommitReasonSuccess () {
        ToastSingleUtil.showShort(getApplicationContext(), "提交成功");
        finish();
    }

}

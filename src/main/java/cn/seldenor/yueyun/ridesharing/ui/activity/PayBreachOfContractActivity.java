/*
 * Lets the user pay an order's cancellation penalty from the wallet balance, by Alipay or by
 * WeChat Pay. actionStart packs the amount, order id and order number into the intent, and
 * initData reads them back, shows the amount and preselects the balance. The pay button sends the
 * request through the presenter. Its Alipay charge string comes back to onPayAliSuccess and its
 * WeChat charge bean to onPayWXSuccess. onPaySuccess is the only place that sets RESULT_OK and
 * closes the screen.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.model.entity.WXPayBean;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.presenter.PayBreachOfContractPresenter;
import cn.seldenor.yueyun.ridesharing.utils.PayUtil;

/**
 * 支付违约金: cancelling an accepted order shortly before it starts costs a penalty; paying it
 * cancels the order. Started for a result; RESULT_OK once paid. The result of a charge handed to
 * WeChat Pay is not received back (the app has no WXPayEntryActivity), so such a payment does not
 * end with RESULT_OK.
 */
public class PayBreachOfContractActivity extends BaseActivity<PayBreachOfContractActivity, PayBreachOfContractPresenter> implements View.OnClickListener {
    /**
     * Extra keys used by both actionStart and initData, so both sides read and write the same
     * names.
     */
    private static final String PARAM_AMOUNT = "amount";
    private static final String PARAM_ORDER_ID = "orderId";
    private static final String PARAM_ORDER_SN = "order_sn";

    /**
     * 支付方式: 1 支付宝, 2 微信, 3 余额
     */
    private static final int PAY_ALIPAY = 1;
    private static final int PAY_WECHAT = 2;
    private static final int PAY_BALANCE = 3;

    private TextView mTvAmount;
    private LinearLayout mLlPayBalance;
    private LinearLayout mLlPayAlipay;
    private LinearLayout mLlPayWechat;
    private ImageView mIvCheckBalance;
    private ImageView mIvCheckAlipay;
    private ImageView mIvCheckWechat;
    private TextView mTvPay;

    private int mOrderId;
    private String mOrderSn;
    /**
     * Starts at the balance; selectPayCode keeps this value and the three check marks in step.
     */
    private int mPayCode = PAY_BALANCE;

    /**
     * The amount is a display string; the caller's requestCode comes back with RESULT_OK from
     * onPaySuccess.
     */
    public static void actionStart(Activity activity, String amount, int orderId, String orderSn, int requestCode) {
        Intent intent = new Intent(activity, PayBreachOfContractActivity.class);
        intent.putExtra(PARAM_AMOUNT, amount);
        intent.putExtra(PARAM_ORDER_ID, orderId);
        intent.putExtra(PARAM_ORDER_SN, orderSn);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected PayBreachOfContractPresenter initPresenter() {
        return new PayBreachOfContractPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_pay_breach_of_contract;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.pay_breach_of_contract, "", false, 0, null);
        mTvAmount = (TextView) findViewById(R.id.tv_amount);
        mLlPayBalance = (LinearLayout) findViewById(R.id.ll_pay_balance);
        mLlPayAlipay = (LinearLayout) findViewById(R.id.ll_pay_alipay);
        mLlPayWechat = (LinearLayout) findViewById(R.id.ll_pay_wechat);
        mIvCheckBalance = (ImageView) findViewById(R.id.iv_check_balance);
        mIvCheckAlipay = (ImageView) findViewById(R.id.iv_check_alipay);
        mIvCheckWechat = (ImageView) findViewById(R.id.iv_check_wechat);
        mTvPay = (TextView) findViewById(R.id.tv_pay);
        mLlPayBalance.setOnClickListener(this);
        mLlPayAlipay.setOnClickListener(this);
        mLlPayWechat.setOnClickListener(this);
        mTvPay.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // 0 when the extra is missing.
        mOrderId = getIntent().getIntExtra(PARAM_ORDER_ID, 0);
        mOrderSn = getIntent().getStringExtra(PARAM_ORDER_SN);
        // Shown as given with the yuan label appended, for example "5.00" followed by the label.
        mTvAmount.setText(getIntent().getStringExtra(PARAM_AMOUNT) + getString(R.string.rmb_yuan));
        selectPayCode(PAY_BALANCE);
    }

    /**
     * Exactly one of the three marks is selected for each of the three codes.
     */
    private void selectPayCode(int payCode) {
        mPayCode = payCode;
        mIvCheckBalance.setSelected(payCode == PAY_BALANCE);
        mIvCheckAlipay.setSelected(payCode == PAY_ALIPAY);
        mIvCheckWechat.setSelected(payCode == PAY_WECHAT);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_pay_balance) {
            selectPayCode(PAY_BALANCE);
        } else if (id == R.id.ll_pay_alipay) {
            selectPayCode(PAY_ALIPAY);
        } else if (id == R.id.ll_pay_wechat) {
            selectPayCode(PAY_WECHAT);
        } else if (id == R.id.tv_pay) {
            // WeChat has its own request because its charge comes back as a ChargeBean, while the
            // Alipay charge is a string; balance and Alipay share payBreachOfContract with the
            // chosen code.
            if (mPayCode == PAY_WECHAT) {
                mPresenter.payBreachOfContractWX(mOrderId, mOrderSn, mPayCode);
            } else {
                mPresenter.payBreachOfContract(mOrderId, mOrderSn, mPayCode);
            }
        }
    }

    public void onPayAliSuccess(String charge) {
        PayUtil.payByAlipay(this, charge, new PayUtil.OnPayResultListener() {
            @Override
            public void onPayResult(boolean paid) {
                // On a false result the screen stays open with the same choice, so the user can
                // press pay again.
                if (paid) {
                    onPaySuccess();
                } else {
                    ToastSingleUtil.showShort(getApplicationContext(), R.string.pay_not_finished);
                }
            }
        });
    }

    public void onPayWXSuccess(WXPayBean.DataBean.ChargeBean charge) {
        // A false return means the request never reached WeChat; when it did, the outcome is not
        // reported back to this screen.
        if (!PayUtil.payByWeChat(this, charge)) {
            ToastSingleUtil.showShort(getApplicationContext(), R.string.pay_not_finished);
        }
    }

    /**
     * 违约金已支付, 订单已取消
     */
    public void onPaySuccess() {
        ToastSingleUtil.showShort(getApplicationContext(), R.string.pay_success);
        // The result is set before finish so that the caller's onActivityResult sees RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }
}

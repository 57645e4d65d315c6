/*
 * Takes payment for the order when the passenger confirms boarding, with an optional coupon and a
 * choice of balance, Alipay or WeChat Pay. initData shows the passed price and at once asks the
 * presenter for the coupon-adjusted price. onGetCouponPriceSuccess then replaces the shown price
 * and sets mCouponId to the coupon the server applied. Choosing a coupon goes through
 * VailableCouponActivity and back through onActivityResult to the same price request. An Alipay
 * charge returns to onBoardingAndPaySuccess and a WeChat charge to onBoardingAndPayWXSuccess, and
 * WXPaySuccess closes with RESULT_OK.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.model.entity.WXPayBean;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.ui.activity.VailableCouponActivity;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.CouponPriceBean;
import cn.seldenor.yueyun.ridesharing.presenter.PaymentMethodPresenter;
import cn.seldenor.yueyun.ridesharing.utils.PayUtil;

/**
 * 支付方式: the passenger confirms boarding and pays the order, with a coupon if one is chosen, from
 * the wallet balance, by Alipay or by WeChat Pay. Started for a result; RESULT_OK once paid. The
 * result of a charge handed to WeChat Pay is not received back (the app has no
 * WXPayEntryActivity), so such a payment does not end with RESULT_OK.
 */
public class PaymentMethodActivity extends BaseActivity<PaymentMethodActivity, PaymentMethodPresenter> implements View.OnClickListener {
    private static final String PARAM_ORDER_ID = "orderId";
    private static final String PARAM_PRICE = "price";
    private static final String PARAM_COUPON_ID = "couponId";
    /**
     * Request code for the coupon picker, checked in onActivityResult.
     */
    private static final int REQUEST_COUPON = 1;
    /**
     * 合乘车 (the service type of ride-sharing orders and coupons)
     */
    private static final int SERVICE_TYPE_RIDESHARING = 11;

    /**
     * 支付方式: 1 支付宝, 2 微信, 3 余额
     */
    private static final int PAY_ALIPAY = 1;
    private static final int PAY_WECHAT = 2;
    private static final int PAY_BALANCE = 3;

    private TextView mTvPrice;
    private TextView mTvPriceDetail;
    private RelativeLayout mRlCoupon;
    private TextView mTvCoupon;
    private LinearLayout mLlPayBalance;
    private LinearLayout mLlPayAlipay;
    private LinearLayout mLlPayWechat;
    private ImageView mIvCheckBalance;
    private ImageView mIvCheckAlipay;
    private ImageView mIvCheckWechat;
    private TextView mTvPay;

    private int mOrderId;
    /**
     * The undiscounted price from the caller; the coupon picker is given this value even after a
     * coupon lowers the shown price.
     */
    private String mPrice;
    /**
     * Coupon sent with the payment, where 0 means none; the server's answer in
     * onGetCouponPriceSuccess overrides the value from the intent or the picker.
     */
    private int mCouponId;
    private int mPayCode = PAY_BALANCE;

    /**
     * @param price    the fare with the thank-you fee, as shown on the trip
     * @param couponId the coupon already on the order, 0 for none
     */
    public static void actionStart(Activity activity, int orderId, String price, int couponId, int requestCode) {
        Intent intent = new Intent(activity, PaymentMethodActivity.class);
        intent.putExtra(PARAM_ORDER_ID, orderId);
        intent.putExtra(PARAM_PRICE, price);
        intent.putExtra(PARAM_COUPON_ID, couponId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected PaymentMethodPresenter initPresenter() {
        return new PaymentMethodPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_payment_method;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.payment_method, "", false, 0, null);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvPriceDetail = (TextView) findViewById(R.id.tv_price_detail);
        mRlCoupon = (RelativeLayout) findViewById(R.id.rl_coupon);
        mTvCoupon = (TextView) findViewById(R.id.tv_coupon);
        mLlPayBalance = (LinearLayout) findViewById(R.id.ll_pay_balance);
        mLlPayAlipay = (LinearLayout) findViewById(R.id.ll_pay_alipay);
        mLlPayWechat = (LinearLayout) findViewById(R.id.ll_pay_wechat);
        mIvCheckBalance = (ImageView) findViewById(R.id.iv_check_balance);
        mIvCheckAlipay = (ImageView) findViewById(R.id.iv_check_alipay);
        mIvCheckWechat = (ImageView) findViewById(R.id.iv_check_wechat);
        mTvPay = (TextView) findViewById(R.id.tv_pay);
        mTvPriceDetail.setOnClickListener(this);
        mRlCoupon.setOnClickListener(this);
        mLlPayBalance.setOnClickListener(this);
        mLlPayAlipay.setOnClickListener(this);
        mLlPayWechat.setOnClickListener(this);
        mTvPay.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        mOrderId = getIntent().getIntExtra(PARAM_ORDER_ID, 0);
        mPrice = getIntent().getStringExtra(PARAM_PRICE);
        mCouponId = getIntent().getIntExtra(PARAM_COUPON_ID, 0);
        mTvPrice.setText(mPrice);
        selectPayCode(PAY_BALANCE);
        // The caller's price is shown until this answer replaces it with the discounted one.
        mPresenter.getCouponPrice(mOrderId, mCouponId);
    }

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
        } else if (id == R.id.rl_coupon) {
            Intent intent = new Intent(this, VailableCouponActivity.class);
            // The picker gets the ride-sharing service type and the full, undiscounted price.
            intent.putExtra(VailableCouponActivity.EXTRA_SERVICE_TYPE, SERVICE_TYPE_RIDESHARING);
            intent.putExtra(VailableCouponActivity.EXTRA_PRICE, mPrice);
            startActivityForResult(intent, REQUEST_COUPON);
        } else if (id == R.id.tv_price_detail) {
            // The detail screen loads its own figures by order id.
            PriceDetailAty.actionStart(this, mOrderId);
        } else if (id == R.id.tv_pay) {
            // mCouponId goes with either request; WeChat has its own call because its charge comes
            // back as a ChargeBean.
            if (mPayCode == PAY_WECHAT) {
                mPresenter.boardingAndPayWX(mOrderId, mPayCode, mCouponId);
            } else {
                mPresenter.boardingAndPay(mOrderId, mPayCode, mCouponId);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or missing data keeps the current coupon.
        if (requestCode == REQUEST_COUPON && resultCode == RESULT_OK && data != null) {
            // A result with no coupon id gives 0, which asks for the price with no coupon.
            mCouponId = data.getIntExtra(VailableCouponActivity.RESULT_COUPON_ID, 0);
            mPresenter.getCouponPrice(mOrderId, mCouponId);
        }
    }

    /**
     * 使用优惠券后的价格
     */
    public void onGetCouponPriceSuccess(CouponPriceBean.DataBean data) {
        // Taken from the answer, so the id sent when paying is the one the server reports, for
        // example 0 when it applied none.
        mCouponId = data.getCoupon_id();
        mTvPrice.setText(data.getDiscount_price());
        // Example: coupon_value "5" with a nonzero coupon_id shows "-5" plus the yuan label; an id
        // of 0 or an empty value shows the select-coupon prompt instead.
        if (mCouponId == 0 || TextUtils.isEmpty(data.getCoupon_value())) {
            mTvCoupon.setText(R.string.select_coupon);
        } else {
            mTvCoupon.setText("-" + data.getCoupon_value() + getString(R.string.rmb_yuan));
        }
    }

    /**
     * 支付宝: the charge is the signed order string.
     */
    public void onBoardingAndPaySuccess(String charge) {
        PayUtil.payByAlipay(this, charge, new PayUtil.OnPayResultListener() {
            @Override
            public void onPayResult(boolean paid) {
                // An unfinished Alipay payment leaves the screen open for another try.
                if (paid) {
                    WXPaySuccess();
                } else {
                    ToastSingleUtil.showShort(getApplicationContext(), R.string.pay_not_finished);
                }
            }
        });
    }

    /**
     * 微信: WeChat takes the request, or nothing was paid.
     */
    public void onBoardingAndPayWXSuccess(WXPayBean.DataBean.ChargeBean charge) {
        // A false return means WeChat never got the request; a request WeChat did take gets no
        // result back here.
        if (!PayUtil.payByWeChat(this, charge)) {
            ToastSingleUtil.showShort(getApplicationContext(), R.string.pay_not_finished);
        }
    }

    /**
     * 支付完成 (also a payment from the balance, with nothing left for a payment channel)
     */
    public void WXPaySuccess() {
        ToastSingleUtil.showShort(getApplicationContext(), R.string.pay_success);
        // The result is set before finish so that the caller sees RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }
}

/*
 * Shows one order's fare breakdown. actionStart passes the order id, initData asks the presenter
 * for the figures, and GetpricedetailedSuccess writes each figure with the yuan label.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.PeiceDetailedBean;
import cn.seldenor.yueyun.ridesharing.presenter.PriceDetailedPresenter;

/**
 * 价格明细: the parts of an order's fare (fare, thank-you fee, coupon deduction, total).
 */
public class PriceDetailAty extends BaseActivity<PriceDetailAty, PriceDetailedPresenter> {
    /**
     * Used by both actionStart and initData, which must agree on it.
     */
    private static final String PARAM_ORDER_ID = "order_id";

    private TextView mTvTotalPrice;
    private TextView mTvPrice;
    private TextView mTvThankFee;
    private TextView mTvCouponValue;

    /**
     * Uses startActivity rather than a request for a result, so the caller gets nothing back, and
     * any Context can start it.
     */
    public static void actionStart(Context context, int orderId) {
        Intent intent = new Intent(context, PriceDetailAty.class);
        intent.putExtra(PARAM_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    protected PriceDetailedPresenter initPresenter() {
        return new PriceDetailedPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_price_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.price_detail, "", false, 0, null);
        mTvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvThankFee = (TextView) findViewById(R.id.tv_thank_fee);
        mTvCouponValue = (TextView) findViewById(R.id.tv_coupon_value);
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing extra asks for order 0.
        mPresenter.GetPriceDetailed(getIntent().getIntExtra(PARAM_ORDER_ID, 0));
    }

    public void GetpricedetailedSuccess(PeiceDetailedBean.DataBean data) {
        String yuan = getString(R.string.rmb_yuan);
        mTvTotalPrice.setText(data.getTotal_price() + yuan);
        mTvPrice.setText(data.getPrice() + yuan);
        mTvThankFee.setText(data.getThank_fee() + yuan);
        // The deduction always gets a leading minus, for example "3" shows as "-3" with the yuan
        // label.
        mTvCouponValue.setText("-" + data.getCoupon_value() + yuan);
    }
}

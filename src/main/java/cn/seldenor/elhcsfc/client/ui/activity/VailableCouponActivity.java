/*
 * Coupon picker: initData asks VailableCouponPresenter for the coupons usable for the given
 * service type and price. The presenter hands the result to onGetCouponListSuccess, which refills
 * mCoupons and toggles the empty-state text. mCoupons is the same list the adapter draws from, so
 * it is the state the list view and the tap handler share. A tap copies that coupon's fields into
 * the result intent and closes the screen.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.adapter.MyCouponAdapter;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.common.listener.OnRecyclerItemClickListener;
import cn.seldenor.elhcsfc.client.apublic.model.entity.CouponBean;
import cn.seldenor.elhcsfc.client.presenter.VailableCouponPresenter;

import java.util.ArrayList;
import java.util.List;

//选择优惠券

/**
 * Choosing a coupon for a payment; started for a result with the extras service_type (int) and
 * price (String, the amount to pay). Lists the coupons usable for them
 * (mycoupon/usablecouponlist); a tap returns RESULT_OK with coupon_id (int), coupon_name,
 * coupon_value (String) and coupon_type (int, 5 a discount). Back returns nothing.
 */
public class VailableCouponActivity extends BaseActivity<VailableCouponActivity, VailableCouponPresenter> {

    /**
     * Keys shared with the caller: the first two are read from the starting intent, the rest are
     * written into the result.
     */
    public static final String EXTRA_SERVICE_TYPE = "service_type";
    public static final String EXTRA_PRICE = "price";
    public static final String RESULT_COUPON_ID = "coupon_id";
    public static final String RESULT_COUPON_NAME = "coupon_name";
    public static final String RESULT_COUPON_VALUE = "coupon_value";
    public static final String RESULT_COUPON_TYPE = "coupon_type";

    private TextView mTvNoData;
    /**
     * The adapter holds this very list, so it is cleared and refilled in place. Assigning a new
     * list would leave the adapter showing the old one.
     */
    private final List<CouponBean.DataBean.MyCouponBean> mCoupons = new ArrayList<>();
    private MyCouponAdapter mAdapter;

    @Override
    protected VailableCouponPresenter initPresenter() {
        return new VailableCouponPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vailable_coupon;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.coupon_choose, "", false, 0, null);
        mTvNoData = (TextView) findViewById(R.id.tv_vailable_coupon_nodata);
        RecyclerView rvCoupon = (RecyclerView) findViewById(R.id.rv_vailable_coupon);
        mAdapter = new MyCouponAdapter(this, mCoupons, R.layout.item_my_coupon);
        rvCoupon.setLayoutManager(new LinearLayoutManager(this));
        rvCoupon.setAdapter(mAdapter);
        // Only taps select a coupon; the long-press handler is empty.
        rvCoupon.addOnItemTouchListener(new OnRecyclerItemClickListener(rvCoupon) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition();
                // getAdapterPosition returns -1 while the list is being laid out again. This check
                // drops such taps, as well as any position past the current list.
                if (position < 0 || position >= mCoupons.size()) {
                    return;
                }
                CouponBean.DataBean.MyCouponBean coupon = mCoupons.get(position);
                Intent data = new Intent();
                data.putExtra(RESULT_COUPON_ID, coupon.getId());
                data.putExtra(RESULT_COUPON_NAME, coupon.getName());
                data.putExtra(RESULT_COUPON_VALUE, coupon.getValue());
                data.putExtra(RESULT_COUPON_TYPE, coupon.getType());
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        String price = getIntent().getStringExtra(EXTRA_PRICE);
        // A missing service_type is sent as 0 and a missing price as "", so the presenter never
        // receives a null price.
        mPresenter.getCouponList(getIntent().getIntExtra(EXTRA_SERVICE_TYPE, 0), price == null ? "" : price);
    }

    public void onGetCouponListSuccess(CouponBean.DataBean data) {
        // Each response replaces the whole list. A null data or a null coupon list leaves it
        // empty, which shows the no-data text.
        mCoupons.clear();
        if (data != null && data.getMy_coupon() != null) {
            mCoupons.addAll(data.getMy_coupon());
        }
        mAdapter.notifyDataSetChanged();
        mTvNoData.setVisibility(mCoupons.isEmpty() ? View.VISIBLE : View.GONE);
    }
}

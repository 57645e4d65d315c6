/*
 * Lists the user's coupons in a RecyclerView whose adapter shares the mCoupons list, filled page
 * by page through MyCouponPresenter. initData asks for page 1. Pull-down resets mPage to 1 and
 * pull-up increments it, and every request passes NO_ORDER. The presenter answers with
 * GetcouponListSuccess, which replaces or appends to mCoupons depending on mPage, or with onError,
 * which steps mPage back. Both callbacks end the refresh and load-more indicators.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.adapter.MyCouponAdapter;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.model.entity.CouponBean;
import cn.seldenor.elhcsfc.client.presenter.MyCouponPresenter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

//我的优惠券

/**
 * My coupons (mycoupon/mycouponlists, not tied to an order), page by page: pull down reloads
 * page 1, pull up at the end loads the next page while the server says there are more.
 */
public class MyCouponAty extends BaseActivity<MyCouponAty, MyCouponPresenter> {

    /** No order: order_id is left out of the request. */
    private static final int NO_ORDER = -1;

    private MaterialRefreshLayout mRefresh;
    private TextView mTvNoData;
    /**
     * The adapter is built on this same list, so changes here appear after notifyDataSetChanged.
     * The field is final so that the shared reference is never swapped.
     */
    private final List<CouponBean.DataBean.MyCouponBean> mCoupons = new ArrayList<>();
    private MyCouponAdapter mAdapter;
    /**
     * 1-based page last requested; the success and error callbacks read it to decide how to handle
     * the answer.
     */
    private int mPage = 1;

    @Override
    protected MyCouponPresenter initPresenter() {
        return new MyCouponPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_coupon;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.coupon_my_coupon, "", false, 0, null);
        mRefresh = (MaterialRefreshLayout) findViewById(R.id.mrl_coupon_refresh);
        mTvNoData = (TextView) findViewById(R.id.tv_coupon_nodata);
        RecyclerView rvCoupon = (RecyclerView) findViewById(R.id.rv_coupon);
        mAdapter = new MyCouponAdapter(this, mCoupons, R.layout.item_my_coupon);
        rvCoupon.setLayoutManager(new LinearLayoutManager(this));
        rvCoupon.setAdapter(mAdapter);
        mRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                mPage = 1;
                // A pull-down always restarts at page 1, whatever page was reached before.
                mPresenter.GetCouponList(mPage, NO_ORDER);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                mPage++;
                mPresenter.GetCouponList(mPage, NO_ORDER);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter.GetCouponList(mPage, NO_ORDER);
    }

    /**
     * Page 1 replaces the list, later pages are appended.
     */
    public void GetcouponListSuccess(CouponBean.DataBean data) {
        mRefresh.finishRefresh();
        mRefresh.finishRefreshLoadMore();
        // Only page 1 clears: after scrolling to page 3 and pulling down, mPage is 1 and the old
        // coupons are replaced instead of duplicated.
        if (mPage == 1) {
            mCoupons.clear();
        }
        if (data != null && data.getMy_coupon() != null) {
            mCoupons.addAll(data.getMy_coupon());
        }
        mAdapter.notifyDataSetChanged();
        // A non-zero more keeps pull-up available; null data or more == 0 turns it off at the last
        // page.
        mRefresh.setLoadMore(data != null && data.getMore() != 0);
        // Checked after the merge, so the empty text shows only when no coupon at all is held.
        mTvNoData.setVisibility(mCoupons.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError() {
        super.onError();
        mRefresh.finishRefresh();
        mRefresh.finishRefreshLoadMore();
        // Undoes the increment of the failed pull-up: if page 3 fails, mPage returns to 2 and the
        // next pull-up asks for 3 again. A failed page 1 stays at 1.
        if (mPage > 1) {
            mPage--;
        }
    }
}

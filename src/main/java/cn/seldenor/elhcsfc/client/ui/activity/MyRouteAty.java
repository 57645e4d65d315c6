/*
 * Lists the signed-in user's trips in a RecyclerView whose adapter shares mOrders, loaded page by
 * page through MyRoutePresenter. initData asks for page 1. Pull-down resets mPage to 1 and pull-up
 * increments it, and every request sends IS_DRIVER. The presenter answers with
 * GetrouteListSuccess, which replaces or appends orders depending on mPage, or with getErrorInfo,
 * which steps mPage back. Both callbacks end the two refresh indicators through finishRefresh.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.adapter.MyOrderAdapter;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.common.decoration.DividerItemDecoration;
import cn.seldenor.elhcsfc.client.apublic.model.entity.OrderEntity;
import cn.seldenor.elhcsfc.client.presenter.MyRoutePresenter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

//我的行程

/**
 * My trips: the orders of the signed-in user as a passenger (order/orderlist, is_driver 0, all
 * services), newest page first. Pull down reloads page 1, pull up at the end loads the next page
 * while the server says there are more.
 */
public class MyRouteAty extends BaseActivity<MyRouteAty, MyRoutePresenter> {

    /**
     * The same role value is sent with the first load, with pull-down and with pull-up, so every
     * page comes from one list.
     */
    private static final int IS_DRIVER = 0;

    private MaterialRefreshLayout mRefresh;
    private TextView mTvNoData;
    /**
     * Shared with MyOrderAdapter; it is changed in place and then notified, never replaced.
     */
    private final List<OrderEntity.DataBean.OrdersBean> mOrders = new ArrayList<>();
    private MyOrderAdapter mAdapter;
    private int mPage = 1;

    @Override
    protected MyRoutePresenter initPresenter() {
        return new MyRoutePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_route;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.trip_my_route, "", false, 0, null);
        mRefresh = (MaterialRefreshLayout) findViewById(R.id.mrl_route_refresh);
        mTvNoData = (TextView) findViewById(R.id.tv_route_nodata);
        RecyclerView rvRoute = (RecyclerView) findViewById(R.id.rv_route);
        mAdapter = new MyOrderAdapter(this, mOrders, R.layout.item_my_route);
        rvRoute.setLayoutManager(new LinearLayoutManager(this));
        // Draws a vertical-list divider between trip rows.
        rvRoute.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        rvRoute.setAdapter(mAdapter);
        mRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A pull-down always restarts the list at page 1.
                mPage = 1;
                mPresenter.GetRouteList(mPage, IS_DRIVER);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                mPage++;
                mPresenter.GetRouteList(mPage, IS_DRIVER);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter.GetRouteList(mPage, IS_DRIVER);
    }

    /**
     * Page 1 replaces the list, later pages are appended.
     */
    public void GetrouteListSuccess(OrderEntity.DataBean data) {
        finishRefresh();
        // Only a page-1 answer clears, so a pull-down replaces the old trips while a pull-up
        // appends to them.
        if (mPage == 1) {
            mOrders.clear();
        }
        if (data != null && data.getOrders() != null) {
            mOrders.addAll(data.getOrders());
        }
        mAdapter.notifyDataSetChanged();
        // A non-zero more keeps pull-up enabled. Null data or more == 0 turns it off, so no page
        // past the last one is requested.
        mRefresh.setLoadMore(data != null && data.getMore() != 0);
        mTvNoData.setVisibility(mOrders.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The request failed: a page that did not load is asked for again next time.
     */
    public void getErrorInfo() {
        finishRefresh();
        // If page 4 fails, mPage returns to 3 and the next pull-up asks for 4 again. Page 1 is
        // never stepped below 1.
        if (mPage > 1) {
            mPage--;
        }
        // When the very first load fails, nothing is held and the no-data text shows instead of a
        // blank list.
        mTvNoData.setVisibility(mOrders.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The answer may follow either a pull-down or a pull-up, so both animations are ended.
     */
    private void finishRefresh() {
        mRefresh.finishRefresh();
        mRefresh.finishRefreshLoadMore();
    }
}

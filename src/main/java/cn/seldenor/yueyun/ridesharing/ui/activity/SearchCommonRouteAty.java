package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.SearchCommonPassengerListAdapter;
import cn.seldenor.yueyun.ridesharing.bean.CommonroutepstrokeBean;
import cn.seldenor.yueyun.ridesharing.presenter.SearchCommonRoutePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 顺路乘客 (driver): passengers whose trips on the chosen day run along one of the driver's common
 * routes (extra routeBean). A row's "立即同行" opens the passenger's trip, which takes it over the
 * route (the adapter is given the route id as the driver's stroke).
 */
public class SearchCommonRouteAty extends SearchCommonRouteBaseAty<SearchCommonRouteAty, SearchCommonRoutePresenter> {
    private final List<CommonroutepstrokeBean.DataBean.StrokeBean> mPassengers = new ArrayList<>();
    private SearchCommonPassengerListAdapter mAdapter;

    @Override
    protected SearchCommonRoutePresenter initPresenter() {
        return new SearchCommonRoutePresenter();
    }

    @Override
    protected int getTitleResId() {
        return R.string.search_common_route_passenger;
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        mAdapter = new SearchCommonPassengerListAdapter(this, R.layout.item_ride_common_route_passenger, mPassengers, mRoute.getId());
        return mAdapter;
    }

    @Override
    protected void load(int page) {
        mPage = page;
        mPresenter.getPublishStrokeList(mRoute.getId(), mDate, mSort, mPage);
    }

    public void onGetPassingPassengerListSuccess(CommonroutepstrokeBean.DataBean dataBean) {
        if (mPage == 1) {
            mPassengers.clear();
        }
        mPassengers.addAll(dataBean.getStroke());
        mAdapter.notifyDataSetChanged();
        mTvNodata.setVisibility(mPassengers.isEmpty() ? View.VISIBLE : View.GONE);
        mMrlRefresh.setLoadMore(dataBean.getMore() != 0);
    }
}

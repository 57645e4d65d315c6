package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.common.decoration.DividerItemDecoration;
import cn.seldenor.elhcsfc.client.apublic.utils.TimeUtil;
import cn.seldenor.elhcsfc.client.pickerView.TimePickerView;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.SearchCommonPassengerListAdapter;
import cn.seldenor.yueyun.ridesharing.bean.CommonroutepstrokeBean;
import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.presenter.SearchCommonRoutePresenter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 顺路乘客 (driver): passengers whose trips on the chosen day run along one of the driver's common
 * routes (extra routeBean). A row's "立即同行" opens the passenger's trip, which takes it over the
 * route (the adapter is given the route id as the driver's stroke).
 */
public class SearchCommonRouteAty extends BaseActivity<SearchCommonRouteAty, SearchCommonRoutePresenter> implements View.OnClickListener {
    private static final String PARAM_ROUTE = "routeBean";

    /**
     * 排序: 1 女士优先, 2 时间优先, 3 里程优先
     */
    private static final int SORT_FEMALE = 1;
    private static final int SORT_TIME = 2;
    private static final int SORT_DISTANCE = 3;

    private TextView mTvRouteStart;
    private TextView mTvRouteEnd;
    private TextView mTvRouteTime;
    private TextView mTvDate;
    private TextView mTvFemaleFirst;
    private TextView mTvTimeFirst;
    private TextView mTvDistanceFirst;
    private MaterialRefreshLayout mMrlRefresh;
    private RecyclerView mRvList;
    private TextView mTvNodata;

    private CommonrouteBean.DataBean.RouteBean mRoute;
    private String mDate;
    private int mSort = SORT_TIME;
    private int mPage = 1;
    private final List<CommonroutepstrokeBean.DataBean.StrokeBean> mPassengers = new ArrayList<>();
    private SearchCommonPassengerListAdapter mAdapter;
    private TimePickerView mDatePicker;

    @Override
    protected SearchCommonRoutePresenter initPresenter() {
        return new SearchCommonRoutePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_search_common_route;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.search_common_route_passenger, "", false, 0, null);
        mTvRouteStart = (TextView) findViewById(R.id.tv_route_start);
        mTvRouteEnd = (TextView) findViewById(R.id.tv_route_end);
        mTvRouteTime = (TextView) findViewById(R.id.tv_route_time);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mTvFemaleFirst = (TextView) findViewById(R.id.tv_female_first);
        mTvTimeFirst = (TextView) findViewById(R.id.tv_time_first);
        mTvDistanceFirst = (TextView) findViewById(R.id.tv_distance_first);
        mMrlRefresh = (MaterialRefreshLayout) findViewById(R.id.mrl_refresh);
        mRvList = (RecyclerView) findViewById(R.id.rv_list);
        mTvNodata = (TextView) findViewById(R.id.tv_nodata);
        mTvDate.setOnClickListener(this);
        mTvFemaleFirst.setOnClickListener(this);
        mTvTimeFirst.setOnClickListener(this);
        mTvDistanceFirst.setOnClickListener(this);
        mMrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                load(1);
                mMrlRefresh.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                load(mPage + 1);
                mMrlRefresh.finishRefreshLoadMore();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mRoute = (CommonrouteBean.DataBean.RouteBean) getIntent().getSerializableExtra(PARAM_ROUTE);
        mTvRouteStart.setText(mRoute.getOrigin());
        mTvRouteEnd.setText(mRoute.getDestination());
        mTvRouteTime.setText(mRoute.getLabel() + "  " + TimeUtil.getDateToString2(mRoute.getStart_time()));
        mDate = TimeUtil.formatDate3(System.currentTimeMillis() / 1000);
        mTvDate.setText(mDate);

        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mRvList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mAdapter = new SearchCommonPassengerListAdapter(this, R.layout.item_ride_common_route_passenger, mPassengers, mRoute.getId());
        mRvList.setAdapter(mAdapter);
        changeSort(SORT_TIME);
    }

    private void load(int page) {
        mPage = page;
        mPresenter.getPublishStrokeList(mRoute.getId(), mDate, mSort, mPage);
    }

    private void changeSort(int sort) {
        mSort = sort;
        mTvFemaleFirst.setSelected(sort == SORT_FEMALE);
        mTvTimeFirst.setSelected(sort == SORT_TIME);
        mTvDistanceFirst.setSelected(sort == SORT_DISTANCE);
        load(1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_female_first) {
            changeSort(SORT_FEMALE);
        } else if (id == R.id.tv_time_first) {
            changeSort(SORT_TIME);
        } else if (id == R.id.tv_distance_first) {
            changeSort(SORT_DISTANCE);
        } else if (id == R.id.tv_date) {
            showDatePicker();
        }
    }

    private void showDatePicker() {
        if (mDatePicker == null) {
            mDatePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
            mDatePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    mDate = TimeUtil.formatDate3(date.getTime() / 1000);
                    mTvDate.setText(mDate);
                    load(1);
                }
            });
        }
        mDatePicker.show();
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

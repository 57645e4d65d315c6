/*
 * Provides the screen shared by the two common-route searches: it reads the route from the
 * routeBean extra, starts the day at today, and wires the sort tabs, the date picker and
 * pull-to-refresh, while the subclass supplies the title, the adapter and the page request.
 * initData sets the order: route and day first, then the adapter, then beforeFirstLoad, then
 * changeSort(SORT_TIME), which makes the first load(1). Every change of sort or day, and every
 * pull, goes through load(1); load-more asks for mPage + 1. mRoute, mDate, mSort and mPage are
 * protected state that subclasses pass to their presenters, and the shown subclasses set mPage
 * inside load.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.decoration.DividerItemDecoration;
import cn.seldenor.elhcsfc.client.apublic.utils.TimeUtil;
import cn.seldenor.elhcsfc.client.pickerView.TimePickerView;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.Date;

/**
 * The search along one of the user's common routes (extra routeBean), shared by
 * SearchCommonDriverRouteAty and SearchCommonRouteAty: the route, the day (today until another is
 * picked), the sort tabs and the list, refreshed by a pull and paged by load-more. A subclass gives
 * the title, the list's adapter and the request for a page.
 */
public abstract class SearchCommonRouteBaseAty<V extends SearchCommonRouteBaseAty<V, P>, P extends BasePresenter<V>>
        extends BaseActivity<V, P> implements View.OnClickListener {
    /**
     * Intent extra key; initData casts its value straight to RouteBean and reads it at once, so
     * the starter must supply a RouteBean under this key.
     */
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
    protected MaterialRefreshLayout mMrlRefresh;
    private RecyclerView mRvList;
    protected TextView mTvNodata;

    protected CommonrouteBean.DataBean.RouteBean mRoute;
    protected String mDate;
    /**
     * Starts at time-first; initData's changeSort(SORT_TIME) marks the matching tab.
     */
    protected int mSort = SORT_TIME;
    /**
     * The last page asked for; load sets it, and load-more asks for one past it.
     */
    protected int mPage = 1;
    /**
     * Built on the first tap of the date and reused after that.
     */
    private TimePickerView mDatePicker;

    /**
     * The title's string resource.
     */
    protected abstract int getTitleResId();

    /**
     * The list's adapter, made once mRoute is read.
     */
    protected abstract RecyclerView.Adapter<?> createAdapter();

    /**
     * Asks for a page of the list for mRoute on mDate in mSort order; page 1 replaces the list.
     */
    protected abstract void load(int page);

    /**
     * Runs once the list is set up, before the first page is asked for.
     */
    protected void beforeFirstLoad() {
    }

    /**
     * A new day (mDate) was picked; page 1 is asked for next.
     */
    protected void onDateChanged() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_search_common_route;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(getTitleResId(), "", false, 0, null);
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
                // The spinner is stopped right after the request goes out, not when the page
                // arrives.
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
        // initView must have run first, because the lines below write into the views it found.
        mRoute = (CommonrouteBean.DataBean.RouteBean) getIntent().getSerializableExtra(PARAM_ROUTE);
        mTvRouteStart.setText(mRoute.getOrigin());
        mTvRouteEnd.setText(mRoute.getDestination());
        mTvRouteTime.setText(mRoute.getLabel() + "  " + TimeUtil.formatHourMinute(mRoute.getStart_time()));
        // Seconds since the epoch, formatted with the same helper the date picker uses, so both
        // days take the same text form.
        mDate = TimeUtil.formatYearMonthDay(System.currentTimeMillis() / 1000);
        mTvDate.setText(mDate);

        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mRvList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // createAdapter runs only after mRoute is set, because a subclass may build its adapter
        // from the route.
        mRvList.setAdapter(createAdapter());
        // Runs before changeSort so any subclass setup, such as the passenger draft, exists before
        // the first page is requested.
        beforeFirstLoad();
        changeSort(SORT_TIME);
    }

    /**
     * Exactly one tab ends up selected, and the list restarts from page 1 in the new order.
     */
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
                    // The picked Date is in milliseconds; dividing by 1000 gives the seconds that
                    // formatYearMonthDay expects, as in initData.
                    mDate = TimeUtil.formatYearMonthDay(date.getTime() / 1000);
                    mTvDate.setText(mDate);
                    // Subclass state follows the new day before the page-1 request goes out.
                    onDateChanged();
                    load(1);
                }
            });
        }
        mDatePicker.show();
    }
}

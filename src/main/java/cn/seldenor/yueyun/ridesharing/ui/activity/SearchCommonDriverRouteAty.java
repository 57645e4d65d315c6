package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.common.decoration.DividerItemDecoration;
import cn.seldenor.elhcsfc.client.apublic.utils.DateTimeUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.TimeUtil;
import cn.seldenor.elhcsfc.client.pickerView.TimePickerView;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.SearchCommonDriverListAdapter;
import cn.seldenor.yueyun.ridesharing.bean.CommonroutedriverBean;
import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.bean.PassingDriverlistBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.presenter.SearchCommonRouteDriverPresenter;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 顺路车主 (passenger): drivers whose trips on the chosen day run along one of the passenger's common
 * routes (extra routeBean); a row's invite opens InviteDriverActivity with a passenger trip made
 * from the route.
 */
public class SearchCommonDriverRouteAty extends BaseActivity<SearchCommonDriverRouteAty, SearchCommonRouteDriverPresenter> implements View.OnClickListener {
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
    private final List<PassingDriverlistBean> mDrivers = new ArrayList<>();
    private SearchCommonDriverListAdapter mAdapter;
    private TimePickerView mDatePicker;
    /**
     * The passenger's trip on the route, for the invitation; its cities and districts come from
     * reverse geocoding the route's two ends.
     */
    private StrokeBean mPassengerStroke;
    private GeocodeSearch mGeocodeSearch;
    private boolean mGeocodingOrigin;

    @Override
    protected SearchCommonRouteDriverPresenter initPresenter() {
        return new SearchCommonRouteDriverPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_search_common_route;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.search_common_route_driver, "", false, 0, null);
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
        mAdapter = new SearchCommonDriverListAdapter(this, R.layout.item_ride_common_route_driver, mDrivers);
        mRvList.setAdapter(mAdapter);

        // stroke_id stays 0: the passenger has no trip yet; inviting publishes one.
        mPassengerStroke = new StrokeBean();
        mPassengerStroke.setUser_id((Integer) SPUtils.get(getApplicationContext(), "uid", 0));
        mPassengerStroke.setNickname((String) SPUtils.get(getApplicationContext(), "nickname", ""));
        mPassengerStroke.setOrigin(mRoute.getOrigin());
        mPassengerStroke.setOrigin_lat(mRoute.getOrigin_lat());
        mPassengerStroke.setOrigin_lon(mRoute.getOrigin_lon());
        mPassengerStroke.setDestination(mRoute.getDestination());
        mPassengerStroke.setDestination_lat(mRoute.getDestination_lat());
        mPassengerStroke.setDestination_lon(mRoute.getDestination_lon());
        mPassengerStroke.setRemark(mRoute.getLabel());
        mPassengerStroke.setSeat_num(1);
        mPassengerStroke.setIs_pooling(1);
        updateStrokeTime();
        mGeocodeSearch = new GeocodeSearch(getApplicationContext());
        mGeocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                if (rCode != 1000 || result == null || result.getRegeocodeAddress() == null) {
                    return;
                }
                RegeocodeAddress address = result.getRegeocodeAddress();
                if (mGeocodingOrigin) {
                    mPassengerStroke.setOrigin_city(address.getCity());
                    mPassengerStroke.setOrigin_citycode(address.getCityCode());
                    mPassengerStroke.setOrigin_district(address.getDistrict());
                    mGeocodingOrigin = false;
                    geocode(mRoute.getDestination_lat(), mRoute.getDestination_lon());
                } else {
                    mPassengerStroke.setDestination_city(address.getCity());
                    mPassengerStroke.setDestination_citycode(address.getCityCode());
                    mPassengerStroke.setDestination_district(address.getDistrict());
                    mPassengerStroke.setIs_transregional(address.getCityCode() != null
                            && address.getCityCode().equals(mPassengerStroke.getOrigin_citycode()) ? 0 : 1);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
            }
        });
        mGeocodingOrigin = true;
        geocode(mRoute.getOrigin_lat(), mRoute.getOrigin_lon());

        changeSort(SORT_TIME);
    }

    private void geocode(String lat, String lon) {
        mGeocodeSearch.getFromLocationAsyn(new RegeocodeQuery(
                new LatLonPoint(Double.parseDouble(lat), Double.parseDouble(lon)), 200, GeocodeSearch.AMAP));
    }

    /**
     * The trip starts on the chosen day at the route's time of day.
     */
    private void updateStrokeTime() {
        int startTime = Integer.parseInt(DateTimeUtil.changeTimeSeconds(mDate + " " + TimeUtil.getDateToString2(mRoute.getStart_time())));
        mPassengerStroke.setStart_time(startTime);
        mPassengerStroke.setLatest_time(startTime);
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
                    updateStrokeTime();
                    load(1);
                }
            });
        }
        mDatePicker.show();
    }

    public void onGetPassingPassengerListSuccess(CommonroutedriverBean.DataBean dataBean) {
        if (mPage == 1) {
            mDrivers.clear();
        }
        mDrivers.addAll(dataBean.getStroke());
        mAdapter.notifyDataSetChanged();
        mTvNodata.setVisibility(mDrivers.isEmpty() ? View.VISIBLE : View.GONE);
        mMrlRefresh.setLoadMore(dataBean.getMore() != 0);
    }

    /**
     * From a row's invite button (SearchCommonDriverListAdapter).
     */
    public void toInviteDriver(int position) {
        InviteDriverActivity.actionStart(this, mDrivers.get(position), mPassengerStroke, "common");
    }
}

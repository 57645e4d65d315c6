/*
 * Lists, for a passenger, the drivers along one common route on the picked day, on top of
 * SearchCommonRouteBaseAty, which reads the route and the day, calls beforeFirstLoad and then asks
 * for page 1. Before that first load it builds a draft passenger StrokeBean from the stored uid
 * and nickname and from the route. It then fills in each end's city, city code and district by two
 * reverse-geocode requests, chained one after the other through a single GeocodeSearch;
 * mGeocodingOrigin tells the shared listener which end a result belongs to. A new day only moves
 * the draft's start time. Pages arrive in onGetPassingPassengerListSuccess, and a row's invite
 * hands that driver and the draft to InviteDriverActivity.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.seldenor.elhcsfc.client.apublic.utils.DateTimeUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.TimeUtil;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.SearchCommonDriverListAdapter;
import cn.seldenor.yueyun.ridesharing.bean.CommonroutedriverBean;
import cn.seldenor.yueyun.ridesharing.bean.PassingDriverlistBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.presenter.SearchCommonRouteDriverPresenter;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 顺路车主 (passenger): drivers whose trips on the chosen day run along one of the passenger's common
 * routes (extra routeBean); a row's invite opens InviteDriverActivity with a passenger trip made
 * from the route.
 */
public class SearchCommonDriverRouteAty extends SearchCommonRouteBaseAty<SearchCommonDriverRouteAty, SearchCommonRouteDriverPresenter> {
    /**
     * Backing list handed to the adapter; page 1 replaces its contents and later pages append to
     * it.
     */
    private final List<PassingDriverlistBean> mDrivers = new ArrayList<>();
    private SearchCommonDriverListAdapter mAdapter;

    /**
     * The passenger's trip on the route, for the invitation; its cities and districts come from
     * reverse geocoding the route's two ends.
     */
    private StrokeBean mPassengerStroke;
    private GeocodeSearch mGeocodeSearch;
    /**
     * True while the origin's reverse geocode is outstanding; the listener reads it to pick which
     * end a result fills, and clears it before asking for the destination.
     */
    private boolean mGeocodingOrigin;

    @Override
    protected SearchCommonRouteDriverPresenter initPresenter() {
        return new SearchCommonRouteDriverPresenter();
    }

    @Override
    protected int getTitleResId() {
        return R.string.search_common_route_driver;
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        mAdapter = new SearchCommonDriverListAdapter(this, R.layout.item_ride_common_route_driver, mDrivers);
        return mAdapter;
    }

    @Override
    protected void beforeFirstLoad() {
        // stroke_id stays 0: the passenger has no trip yet; inviting publishes one.
        mPassengerStroke = new StrokeBean();
        // The uid falls back to 0 and the nickname to "" when SPUtils holds no value for them.
        mPassengerStroke.setUser_id((Integer) SPUtils.get(getApplicationContext(), "uid", 0));
        mPassengerStroke.setNickname((String) SPUtils.get(getApplicationContext(), "nickname", ""));
        mPassengerStroke.setOrigin(mRoute.getOrigin());
        mPassengerStroke.setOrigin_lat(mRoute.getOrigin_lat());
        mPassengerStroke.setOrigin_lon(mRoute.getOrigin_lon());
        mPassengerStroke.setDestination(mRoute.getDestination());
        mPassengerStroke.setDestination_lat(mRoute.getDestination_lat());
        mPassengerStroke.setDestination_lon(mRoute.getDestination_lon());
        mPassengerStroke.setRemark(mRoute.getLabel());
        // Seat count and pooling are fixed values here and are not read from the route.
        mPassengerStroke.setSeat_num(1);
        mPassengerStroke.setIs_pooling(1);
        // Needs mDate, which the base class sets in initData before it calls beforeFirstLoad.
        updateStrokeTime();
        mGeocodeSearch = new GeocodeSearch(getApplicationContext());
        mGeocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // Any code other than 1000, or a missing result or address, returns early; if that
                // happens for the origin, the destination is never asked for, so the draft gets no
                // city fields at all.
                if (rCode != 1000 || result == null || result.getRegeocodeAddress() == null) {
                    return;
                }
                RegeocodeAddress address = result.getRegeocodeAddress();
                if (mGeocodingOrigin) {
                    mPassengerStroke.setOrigin_city(address.getCity());
                    mPassengerStroke.setOrigin_citycode(address.getCityCode());
                    mPassengerStroke.setOrigin_district(address.getDistrict());
                    mGeocodingOrigin = false;
                    // The destination is requested only after the origin's answer, so the two
                    // requests never overlap on the single flag.
                    geocode(mRoute.getDestination_lat(), mRoute.getDestination_lon());
                } else {
                    mPassengerStroke.setDestination_city(address.getCity());
                    mPassengerStroke.setDestination_citycode(address.getCityCode());
                    mPassengerStroke.setDestination_district(address.getDistrict());
                    // Gives 0 when both ends have the same city code and 1 otherwise; a null
                    // destination code also gives 1.
                    mPassengerStroke.setIs_transregional(address.getCityCode() != null
                            && address.getCityCode().equals(mPassengerStroke.getOrigin_citycode()) ? 0 : 1);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
            }
        });
        mGeocodingOrigin = true;
        // Starts the chain with the origin; the listener asks for the destination itself.
        geocode(mRoute.getOrigin_lat(), mRoute.getOrigin_lon());
    }

    private void geocode(String lat, String lon) {
        // Uses a 200 search radius in AMap coordinates; parseDouble throws NumberFormatException
        // if a route coordinate is null or not a number.
        mGeocodeSearch.getFromLocationAsyn(new RegeocodeQuery(
                new LatLonPoint(Double.parseDouble(lat), Double.parseDouble(lon)), 200, GeocodeSearch.AMAP));
    }

    /**
     * The trip starts on the chosen day at the route's time of day.
     */
    private void updateStrokeTime() {
        // Joins the chosen day with the route's hour and minute, converts the text to seconds with
        // DateTimeUtil and parses the result as an int; start and latest time are equal, so the
        // draft has no waiting window.
        int startTime = Integer.parseInt(DateTimeUtil.changeTimeSeconds(mDate + " " + TimeUtil.formatHourMinute(mRoute.getStart_time())));
        mPassengerStroke.setStart_time(startTime);
        mPassengerStroke.setLatest_time(startTime);
    }

    @Override
    protected void onDateChanged() {
        // The base calls load(1) right after this, so the draft's time always matches the day on
        // screen before the new list arrives.
        updateStrokeTime();
    }

    @Override
    protected void load(int page) {
        // Stored before the request so the callback can tell a first page from a further one.
        mPage = page;
        mPresenter.getPublishStrokeList(mRoute.getId(), mDate, mSort, mPage);
    }

    public void onGetPassingPassengerListSuccess(CommonroutedriverBean.DataBean dataBean) {
        if (mPage == 1) {
            mDrivers.clear();
        }
        mDrivers.addAll(dataBean.getStroke());
        mAdapter.notifyDataSetChanged();
        mTvNodata.setVisibility(mDrivers.isEmpty() ? View.VISIBLE : View.GONE);
        // Load-more stays enabled only while the server reports a nonzero "more".
        mMrlRefresh.setLoadMore(dataBean.getMore() != 0);
    }

    /**
     * From a row's invite button (SearchCommonDriverListAdapter).
     */
    public void toInviteDriver(int position) {
        // The draft still has stroke_id 0, and it carries city fields only once both reverse
        // geocodes have returned.
        InviteDriverActivity.actionStart(this, mDrivers.get(position), mPassengerStroke, "common");
    }
}

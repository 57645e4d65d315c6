/*
 * Shows passenger trips near the driver as a paged list, and waits for a position fix before the
 * first request. The presenter's location fix arrives in onLocationChangedSuccess, which stores
 * the coordinates and asks for page 1. The list answer arrives in onGetNearbyPassengerListSuccess,
 * which replaces or extends mList depending on mPage. Pull-down goes back through the location
 * client, while pull-up reuses the stored coordinates with the next page. mPage is shared by all
 * these paths and tells the answer handler which spinner to stop.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.common.decoration.DividerItemDecoration;
import cn.seldenor.elhcsfc.client.apublic.widget.HeadLayout;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.NearbyPassengerListAdapter;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.presenter.NearbyPassengerPresenter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近乘客: passenger trips starting near the driver, within the city (extra "type" 1) or across
 * cities (2). The list loads once the driver's position is known; pull down reloads page 1 from a
 * fresh position, pull up loads the next page while the server says there is more. A row opens
 * the passenger's trip (NearbyPassengerListAdapter), from where the driver can take it.
 */
public class NearbyPassengerAty extends BaseActivity<NearbyPassengerAty, NearbyPassengerPresenter> {

    private HeadLayout mHlHead;
    private MaterialRefreshLayout mMrlRefresh;
    private RecyclerView mRvNearby;
    private TextView mTvEmpty;
    private NearbyPassengerListAdapter mAdapter;
    /**
     * Handed to the adapter in initView, so rows change only here and each change is followed by
     * notifyDataSetChanged.
     */
    private final List<FellowtravelerBean.DataBean.StrokeBean> mList = new ArrayList<>();

    private int mType;
    /**
     * Page last requested; onGetNearbyPassengerListSuccess uses it to decide whether the answer
     * replaces or extends the list.
     */
    private int mPage = 1;
    /**
     * Set by the first fix and never cleared, so pull-up can reuse mLat and mLng even while a
     * refresh waits for a new fix.
     */
    private boolean mLocated;
    private double mLat;
    private double mLng;

    @Override
    protected NearbyPassengerPresenter initPresenter() {
        return new NearbyPassengerPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_nearby_passenger;
    }

    @Override
    protected void initView() {
        super.initView();
        mHlHead = (HeadLayout) findViewById(R.id.hl_head);
        mMrlRefresh = (MaterialRefreshLayout) findViewById(R.id.mrl_refresh);
        mRvNearby = (RecyclerView) findViewById(R.id.rv_nearby);
        mTvEmpty = (TextView) findViewById(R.id.tv_nearby_empty);
        mRvNearby.setLayoutManager(new LinearLayoutManager(this));
        mRvNearby.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mAdapter = new NearbyPassengerListAdapter(this, R.layout.item_ride_passing_passenger_order, mList);
        mRvNearby.setAdapter(mAdapter);
        mMrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A refresh starts from a fresh position.
                mPage = 1;
                mPresenter.initLocationClient();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Before any fix there is nothing to page from, so the load-more spinner is
                // stopped at once rather than left waiting for an answer that is never asked for.
                if (mLocated) {
                    mPage += 1;
                    mPresenter.getNearbyPassengerList(mType, mLat, mLng, mPage);
                } else {
                    mMrlRefresh.finishRefreshLoadMore();
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing extra means 1, and any value but 2 gets the local title below.
        mType = getIntent().getIntExtra("type", 1);
        mHlHead.setTitle(getString(mType == 2 ? R.string.ride_nearby_cross_title : R.string.ride_nearby_local_title));
        mTvEmpty.setText(R.string.ride_nearby_locating);
        mTvEmpty.setVisibility(View.VISIBLE);
        mPage = 1;
        mPresenter.initLocationClient();
    }

    public void onLocationChangedSuccess(double lat, double lng, String city, String cityCode, String district, String poiName) {
        mLocated = true;
        mLat = lat;
        mLng = lng;
        mPage = 1;
        // The blocking loader shows only on the first load; on a refresh the old rows stay visible
        // under the pull-down spinner.
        if (mList.isEmpty()) {
            showLoading();
        }
        mPresenter.getNearbyPassengerList(mType, mLat, mLng, mPage);
    }

    public void onLocationFailed() {
        mMrlRefresh.finishRefresh();
        // Once a fix has been had, the current list and text stay; before that, the locating text
        // gives way to the empty text.
        if (!mLocated) {
            mTvEmpty.setText(R.string.ride_nearby_empty);
        }
    }

    /**
     * Page 1 replaces the list, later pages are appended. null (no answer) keeps what is shown.
     */
    public void onGetNearbyPassengerListSuccess(FellowtravelerBean.DataBean data) {
        // The same mPage that was requested picks the spinner: page 1 comes from the first load or
        // pull-down, later pages from pull-up.
        if (mPage == 1) {
            mMrlRefresh.finishRefresh();
        } else {
            mMrlRefresh.finishRefreshLoadMore();
        }
        if (data != null) {
            if (mPage == 1) {
                mList.clear();
            }
            if (data.getStroke() != null) {
                mList.addAll(data.getStroke());
            }
            mAdapter.notifyDataSetChanged();
        } else if (mPage > 1) {
            // The page did not load: the next pull asks for it again.
            mPage -= 1;
        }
        // A null answer turns pull-up off as well; more equal to 0 means the server has no further
        // page.
        mMrlRefresh.setLoadMore(data != null && data.getMore() != 0);
        mTvEmpty.setText(R.string.ride_nearby_empty);
        // Example: page 1 answers with an empty stroke list, so mList is cleared and stays empty,
        // and the empty text shows.
        mTvEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}

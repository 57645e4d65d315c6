package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.adapter.ViewPagerAdapter;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerMultiAdapter;
import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.elhcsfc.client.apublic.common.decoration.DividerItemDecoration;
import cn.seldenor.elhcsfc.client.apublic.common.listener.OnRecyclerItemClickListener;
import cn.seldenor.elhcsfc.client.apublic.common.manager.NotSlideLinearLayoutManager;
import cn.seldenor.elhcsfc.client.apublic.widget.HeadLayout;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.PublishedStrokeAdapter;
import cn.seldenor.yueyun.ridesharing.adapter.RouteAdapter;
import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeListBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.presenter.DriverRoutePresenter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-tab schedule screen: page 0 lists passenger strokes (status 0) and page 1 lists driver
 * strokes (status 1). Each page has its own list, adapter, refresh layout and no-data text, but
 * both share one page counter and one status.
 */
public class PassengerAndDriverRouteAty extends BaseActivity<PassengerAndDriverRouteAty, DriverRoutePresenter> {

    HeadLayout hlHead;
    TabLayout tabstrip;
    ViewPager viewpager;
    View passengerPage, driverPage;
    private TextView tv_nodata_passenger, tv_nodata_driver;
    List<View> viewContainter = new ArrayList<>();
    ArrayList<String> titleContainer = new ArrayList<>();
    RecyclerView rvPassengerOrder;
    MaterialRefreshLayout mrlPassengerRefresh = null;
    MaterialRefreshLayout mrlDriverRefresh = null;
    /**
     * Shared by both tabs and 1-based. Switching tabs or pulling to refresh resets it to 1, so the
     * next response replaces that tab's list instead of appending to it.
     */
    private int mPage = 1;
    RecyclerView rvDriverOrder;
    /**
     * Mirrors the selected pager position and is sent with every request, so load-more asks for
     * the tab currently shown.
     */
    int status = 0;
    private PublishedStrokeAdapter mPassengerAdapter = null;
    private RouteAdapter mDriverAdapter = null;
    private List<StrokeBean> mPassengerOrderList = new ArrayList<>();
    private List<StrokeBean> mDriverOrderList = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_transaction;
    }

    @Override
    protected DriverRoutePresenter initPresenter() {
        return new DriverRoutePresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        hlHead = (HeadLayout) findViewById(R.id.hl_head);
        tabstrip = (TabLayout) findViewById(R.id.tabstrip);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    protected void initData() {
        super.initData();
        hlHead.setTitle(getString(R.string.mine_center_my_schedule));
        passengerPage = LayoutInflater.from(this).inflate(R.layout.viewpager_item, null);
        driverPage = LayoutInflater.from(this).inflate(R.layout.viewpager_item, null);
        viewContainter.add(passengerPage);
        viewContainter.add(driverPage);
        titleContainer.add(getString(R.string.my_passenger));
        titleContainer.add(getString(R.string.my_driver));

        tabstrip.setTabMode(TabLayout.MODE_FIXED);
        tabstrip.addTab(tabstrip.newTab().setText(titleContainer.get(0)));
        tabstrip.addTab(tabstrip.newTab().setText(titleContainer.get(1)));
        // Keeps both inflated pages attached, so each tab's list and scroll state survive
        // switching tabs.
        viewpager.setOffscreenPageLimit(2);
        // Both pages inflate the same layout, so ids repeat; lookups must stay scoped to passengerPage or
        // driverPage, or they would find the wrong page's widgets.
        rvPassengerOrder = (RecyclerView) passengerPage.findViewById(R.id.rv_order);
        mrlPassengerRefresh = (MaterialRefreshLayout) passengerPage.findViewById(R.id.mrl_refresh);
        tv_nodata_passenger = (TextView) passengerPage.findViewById(R.id.tv_nodata);
        rvDriverOrder = (RecyclerView) driverPage.findViewById(R.id.rv_order);
        tv_nodata_driver = (TextView) driverPage.findViewById(R.id.tv_nodata);
        mrlDriverRefresh = (MaterialRefreshLayout) driverPage.findViewById(R.id.mrl_refresh);
        ViewPagerAdapter adapter = new ViewPagerAdapter(viewContainter, titleContainer);
        viewpager.setAdapter(adapter);
        tabstrip.setupWithViewPager(viewpager);
        tabstrip.setTabsFromPagerAdapter(adapter);
        // The pager does not report the first page as selected, so page 1 of tab 0 is requested
        // here directly.
        mPresenter.getPublishStrokeList(mPage, status);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            /**
             * This method will be invoked when the current page is scrolled, either as part
             * of a programmatically initiated smooth scroll or a user initiated touch scroll.
             *
             * @param position             Position index of the first page currently being displayed.
             *                             Page position+1 will be visible if positionOffset is nonzero.
             * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
             * @param positionOffsetPixels Value in pixels indicating the offset from position.
             */
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            /**
             * This method will be invoked when a new page becomes selected. Animation is not
             * necessarily complete.
             *
             * @param position Position index of the new selected page.
             */
            @Override
            public void onPageSelected(int position) {
                // Each tab switch reloads from page 1, so returning to a tab always refetches it
                // rather than keeping earlier pages.
                switch (position) {
                    case 0:
                        status = 0;
                        mPage = 1;
                        mPresenter.getPublishStrokeList(mPage, status);
                        break;
                    case 1:
                        status = 1;
                        mPage = 1;
                        mPresenter.getPublishStrokeList(mPage, status);
                        break;
                }
            }

            /**
             * Called when the scroll state changes. Useful for discovering when the user
             * begins dragging, when a fake drag is started, when the pager is automatically
             * settling to the current page, or when it is fully stopped/idle. <p/> <p> The
             * onPageScrollStateChanged is called possessing three states: 0 - The pager is
             * in an idle, settled state. The user is not dragging and the pager is not
             * currently settling to its final page. 1 - The pager is dragging, meaning
             * there is currently touch input. 2 - The pager is settling to a final
             * position. </p> <p> If the user is dragging, and the direction of the drag is
             * known, the position to which the drag will carry the pager can also be
             * computed by examining the page scroll events. </p>
             * @param state The new scroll state.
             */
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mrlPassengerRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                //下拉刷新
                mPage = 1;
                mPresenter.getPublishStrokeList(mPage, status);
                mrlPassengerRefresh.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                //加载更多
                if (mPassengerOrderList.size() > 0) {
                    mPage++;

                    mPresenter.getPublishStrokeList(mPage, status);
                }
                mrlPassengerRefresh.finishRefreshLoadMore();
            }
        });
        mrlDriverRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                //下拉刷新
                mPage = 1;

                mPresenter.getPublishStrokeList(mPage, status);
                mrlDriverRefresh.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                //加载更多
                if (mDriverOrderList.size() > 0) {
                    mPage++;
                    mPresenter.getPublishStrokeList(mPage, status);
                }
                mrlDriverRefresh.finishRefreshLoadMore();
            }
        });
    }

    /**
     * Handles a page for one tab: is_driver 0 fills the first tab and any other value fills the
     * second. A null dataBean is handled like an empty page.
     */
    public void onGetPublishStrokeListSuccess(PublishStrokeListBean.DataBean dataBean, int is_driver) {
        if (is_driver == 0) {
            // A non-null dataBean is assumed to carry a non-null stroke list.
            if (dataBean != null && dataBean.getStroke().size() > 0) {
                // Page 1 replaces the list and later pages append. For example, 10 items on page 1
                // and then 10 on page 2 leave 20 rows.
                if (mPage == 1) {
                    mPassengerOrderList.clear();
                }
                tv_nodata_passenger.setVisibility(View.GONE);
                rvPassengerOrder.setVisibility(View.VISIBLE);
                mPassengerOrderList.addAll(dataBean.getStroke());

            } else {
                // An empty first page empties the list and shows the no-data text. An empty later
                // page changes nothing.
                if (mPage == 1) {
                    mPassengerOrderList.clear();
                    tv_nodata_passenger.setVisibility(View.VISIBLE);
                }
            }
            // Set up once, on the first response, even if it was empty, so later responses only
            // need to notify.
            if (mPassengerAdapter == null) {
                NotSlideLinearLayoutManager layoutManager = new NotSlideLinearLayoutManager(getBaseContext());
                // The list's own vertical scrolling is turned off.
                layoutManager.setScrollEnabled(false);
                rvPassengerOrder.setLayoutManager(layoutManager);
                rvPassengerOrder.addItemDecoration(new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL));
                // The adapter keeps this same list instance, so mPassengerOrderList must be changed in
                // place and never reassigned, or the screen would stop updating.
                mPassengerAdapter = new PublishedStrokeAdapter(getBaseContext(), mPassengerOrderList);
                rvPassengerOrder.setAdapter(mPassengerAdapter);
                mPassengerAdapter.setOnItemClickListener(new RecyclerMultiAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerViewHolder holder, int position) {
                        // is_start 0 opens the waiting screen and 1 or 2 opens the detail screen.
                        // Any other value ignores the tap.
                        int isStart = mPassengerOrderList.get(position).getIs_start();
                        if (isStart == 0) {
                            WaitAcceptOrderActivity.actionStart(PassengerAndDriverRouteAty.this, mPassengerOrderList.get(position));
                        } else if (isStart == 1 || isStart == 2) {

                            StrokeDetailActivity.actionStart(PassengerAndDriverRouteAty.this, mPassengerOrderList.get(position));
                        }
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerViewHolder holder, int position) {
                        return false;
                    }
                });
            } else {
                mPassengerAdapter.notifyDataSetChanged();
            }
            // Load-more stays enabled only while the server reports more pages. A null dataBean
            // turns it off.
            mrlPassengerRefresh.setLoadMore(dataBean != null && dataBean.getMore() != 0);
        } else {
            if (dataBean != null && dataBean.getStroke().size() > 0) {
                if (mPage == 1) {
                    mDriverOrderList.clear();
                }
                tv_nodata_driver.setVisibility(View.GONE);
                rvDriverOrder.setVisibility(View.VISIBLE);
                mDriverOrderList.addAll(dataBean.getStroke());

            } else {
                if (mPage == 1) {
                    mDriverOrderList.clear();
                    tv_nodata_driver.setVisibility(View.VISIBLE);
                }
            }
            if (mDriverAdapter == null) {
                rvDriverOrder.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                rvDriverOrder.addItemDecoration(new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL));
                mDriverAdapter = new RouteAdapter(this, mDriverOrderList, R.layout.item_ride_route_issue);
                rvDriverOrder.setAdapter(mDriverAdapter);
                rvDriverOrder.addOnItemTouchListener(new OnRecyclerItemClickListener(rvDriverOrder) {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder holder) {
                        // The row is looked up by layout position in mDriverOrderList, which the
                        // adapter shares.
                        int isStart = mDriverOrderList.get(holder.getLayoutPosition()).getIs_start();
                        if (isStart == 0) {
                            Intent intent = new Intent(getBaseContext(), PassingPassengerAty.class);
                            intent.putExtra("from", "driverfragment");
                            // StrokeBean must implement Serializable to go into this extra.
                            intent.putExtra("StrokeBean", mDriverOrderList.get(holder.getLayoutPosition()));
                            startActivity(intent);
                        } else if (isStart == 1 || isStart == 2) {
                            Intent intent = new Intent(getBaseContext(), DriverRouteDatailedAty.class);
                            // Only the stroke id is passed here, not the whole bean.
                            intent.putExtra("driver_store_id", mDriverOrderList.get(holder.getLayoutPosition()).getStroke_id());
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onItemLongClick(RecyclerView.ViewHolder holder) {

                    }
                });
            } else {
                mDriverAdapter.notifyDataSetChanged();
            }
            mrlDriverRefresh.setLoadMore(dataBean != null && dataBean.getMore() != 0);
        }
    }
}

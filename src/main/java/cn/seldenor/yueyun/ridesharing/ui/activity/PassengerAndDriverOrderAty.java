/*
 * Shows the user's ride orders in two swipeable tabs, the first for orders as a passenger and the
 * second for orders as a driver, each page holding a recycler view inside a pull-to-refresh layout
 * with a no-data text. Both tabs share one page counter and one status flag. Selecting a tab sets
 * the status to its index and restarts at page 1, pull-down restarts at page 1, and pull-up
 * advances the page, each asking the presenter for that page and status. Replies arrive through
 * GetrouteListSuccess, which picks the tab by is_driver, clears or appends, and builds each tab's
 * adapter and tap handler on its first reply. Taps route orders to detail or evaluation screens by
 * their order status.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.adapter.ViewPagerAdapter;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.common.listener.OnRecyclerItemClickListener;
import cn.seldenor.elhcsfc.client.apublic.model.entity.OrderEntity;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.DriverOrderAdapter;
import cn.seldenor.yueyun.ridesharing.bean.DriverRouteDetailedBean;
import cn.seldenor.yueyun.ridesharing.presenter.DriverOrderPresenter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds itself as the view of a DriverOrderPresenter made in initPresenter; mPresenter, used
 * throughout, is not declared here and so comes from BaseActivity.
 */
public class PassengerAndDriverOrderAty extends BaseActivity<PassengerAndDriverOrderAty, DriverOrderPresenter> {
    TabLayout tabstrip;
    ViewPager viewpager;
    RecyclerView rvPassengerOrder;
    RecyclerView rvDriverOrder;
    /**
     * Pages in tab order, index 0 passenger and 1 driver; ViewPagerAdapter receives this and
     * titleContainer, so the two lists must keep matching indexes.
     */
    List<View> viewContainter = new ArrayList<View>();
    ArrayList<String> titleContainer = new ArrayList<>();

    @Override
    protected DriverOrderPresenter initPresenter() {
        return new DriverOrderPresenter();
    }

    MaterialRefreshLayout mrlPassengerRefresh = null;
    MaterialRefreshLayout mrlDriverRefresh = null;
    /**
     * One page counter for both tabs; a tab switch or pull-down resets it to 1 and pull-up raises
     * it, so it always belongs to whichever tab was acted on last.
     */
    private int mPage = 1;
    /**
     * Sent with every request: 0 while the passenger tab is selected and 1 for the driver tab.
     */
    int status = 0;
    private DriverOrderAdapter mPassengerAdapter = null;
    private DriverOrderAdapter mDriverAdapter = null;
    /**
     * These list instances are handed to the adapters, so they are only changed in place with
     * clear and addAll; assigning a new list would leave an adapter showing the old one.
     */
    private List<OrderEntity.DataBean.OrdersBean> mPassengerOrderList = new ArrayList<>();
    private List<OrderEntity.DataBean.OrdersBean> mDriverOrderList = new ArrayList<>();

    View passengerPage;
    View driverPage;
    private TextView tv_nodata_passenger;
    private TextView tv_nodata_driver;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_transaction;
    }

    @Override
    protected void initView() {
        super.initView();

        tabstrip = (TabLayout) findViewById(R.id.tabstrip);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        setTitle(R.string.mine_center_my_order, "", false, 0, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // Both pages come from the same layout and so share view ids, which is why every lookup
        // below goes through its own page view rather than the activity's findViewById.
        passengerPage = LayoutInflater.from(this).inflate(R.layout.viewpager_item, null);
        driverPage = LayoutInflater.from(this).inflate(R.layout.viewpager_item, null);
        viewContainter.add(passengerPage);
        viewContainter.add(driverPage);
        titleContainer.add(getString(R.string.my_passenger));
        titleContainer.add(getString(R.string.my_driver));
        tabstrip.setTabMode(TabLayout.MODE_FIXED);
        //添加tab选项卡
        tabstrip.addTab(tabstrip.newTab().setText(titleContainer.get(0)));
        tabstrip.addTab(tabstrip.newTab().setText(titleContainer.get(1)));
        // With only two pages, a limit of 2 keeps both pages and their loaded lists alive while
        // swiping between tabs.
        viewpager.setOffscreenPageLimit(2);
        rvPassengerOrder = (RecyclerView) passengerPage.findViewById(R.id.rv_order);
        mrlPassengerRefresh = (MaterialRefreshLayout) passengerPage.findViewById(R.id.mrl_refresh);
        tv_nodata_passenger = (TextView) passengerPage.findViewById(R.id.tv_nodata);

        rvDriverOrder = (RecyclerView) driverPage.findViewById(R.id.rv_order);
        mrlDriverRefresh = (MaterialRefreshLayout) driverPage.findViewById(R.id.mrl_refresh);
        tv_nodata_driver = (TextView) driverPage.findViewById(R.id.tv_nodata);

        ViewPagerAdapter adapter = new ViewPagerAdapter(viewContainter, titleContainer);
        viewpager.setAdapter(adapter);
        tabstrip.setupWithViewPager(viewpager);
        tabstrip.setTabsFromPagerAdapter(adapter);
        // Loads the first tab's page 1 with status 0, since onPageSelected does not fire for the
        // page shown at start.
        mPresenter.GetRouteList(mPage, status);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The old list stays on screen until the reply comes back with mPage at 1, which
                // is when it is cleared.
                switch (position) {
                    case 0:


                        status = 0;
                        mPage = 1;
                        mPresenter.GetRouteList(mPage, status);
                        break;


                    case 1:
                        status = 1;
                        mPage = 1;
                        mPresenter.GetRouteList(mPage, status);
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mrlPassengerRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // finishRefresh is called straight after issuing the request, not from
                // GetrouteListSuccess, so the spinner does not wait for the reply.
                mPage = 1;
                mPresenter.GetRouteList(mPage, status);
                mrlPassengerRefresh.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Paging only moves on when the list has items, for example with 10 orders shown
                // and mPage 1, a pull-up requests page 2 and its reply is appended; with an empty
                // list only the load-more indicator is closed.
                if (mPassengerOrderList.size() > 0) {
                    mPage++;
                    mPresenter.GetRouteList(mPage, status);
                }
                mrlPassengerRefresh.finishRefreshLoadMore();
            }

        });
        mrlDriverRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                mPage = 1;
                mPresenter.GetRouteList(mPage, status);
                mrlDriverRefresh.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Same paging rule as the passenger tab, checked against the driver list while
                // sharing the same mPage.
                if (mDriverOrderList.size() > 0) {
                    mPage++;
                    mPresenter.GetRouteList(mPage, status);
                }
                mrlDriverRefresh.finishRefreshLoadMore();
            }

        });


    }

    /**
     * A reply with is_driver 0 fills the first tab, and any other value fills the second. Page 1
     * clears the list before appending, and later pages append. Null or empty data shows the
     * no-data text.
     */
    public void GetrouteListSuccess(
            final OrderEntity.DataBean data, int is_driver) {
        if (is_driver == 0) {
            // The list is cleared before the data check, so a page-1 reply with no orders empties
            // the list and shows the no-data text.
            if (mPage == 1) {
                mPassengerOrderList.clear();
            }
            if (data != null&&data.getOrders().size()>0) {
                mPassengerOrderList.addAll(data.getOrders());
                tv_nodata_passenger.setVisibility(View.GONE);
                rvPassengerOrder.setVisibility(View.VISIBLE);
            } else {
                tv_nodata_passenger.setVisibility(View.VISIBLE);
            }

            // the click listener is registered only once, together with the adapter
            boolean firstLoad = mPassengerAdapter == null;
            if (mPassengerAdapter == null) {
                rvPassengerOrder.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                mPassengerAdapter = new DriverOrderAdapter(this, mPassengerOrderList, R.layout.item_route);
                rvPassengerOrder.setAdapter(mPassengerAdapter);
            } else {
                mPassengerAdapter.notifyDataSetChanged();
            }
            // Pull-up is enabled only when the reply carries data with a nonzero more value; a
            // null reply or more of 0 turns it off.
            mrlPassengerRefresh.setLoadMore(data != null && data.getMore() != 0);
            if (firstLoad) {
                rvPassengerOrder.addOnItemTouchListener(new OnRecyclerItemClickListener(rvPassengerOrder) {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder vh) {

                        // The layout position is used as a direct index into mPassengerOrderList, so the
                        // list and the adapter must stay in the same order. Service types other
                        // than 11 are ignored.
                        if (mPassengerOrderList.get(vh.getLayoutPosition()).getService_type()==11) {
                            int order_status = mPassengerOrderList.get(vh.getLayoutPosition()).getOrder_status();
                            // Passenger orders with status below 8 other than 6 and 7, for example
                            // 3, open StrokeDetailActivity; status 6 or 7 opens
                            // EvaluateDriverCompleteActivity; 8 and above do nothing.
                            if (order_status < 8&&order_status!=6&&order_status!=7) {
                                StrokeDetailActivity.actionStart(PassengerAndDriverOrderAty.this, mPassengerOrderList.get(vh.getLayoutPosition()).getOrder_id());


                            }
                            else if(order_status == 6||order_status == 7){
                                EvaluateDriverCompleteActivity.actionStart(PassengerAndDriverOrderAty.this, mPassengerOrderList.get(vh.getLayoutPosition()).getOrder_id());
                            }
                        }

                    }

                    @Override
                    public void onItemLongClick(RecyclerView.ViewHolder vh) {
                    }
                });
            }

        } else {
            if (mPage == 1) {
                mDriverOrderList.clear();
            }
            if (data != null&&data.getOrders().size()>0) {
                tv_nodata_driver.setVisibility(View.GONE);
                rvDriverOrder.setVisibility(View.VISIBLE);
                mDriverOrderList.addAll(data.getOrders());
            } else {
                tv_nodata_driver.setVisibility(View.VISIBLE);
            }

            // the click listener is registered only once, together with the adapter
            boolean firstLoad = mDriverAdapter == null;
            if (mDriverAdapter == null) {
                rvDriverOrder.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                mDriverAdapter = new DriverOrderAdapter(this, mDriverOrderList, R.layout.item_route);
                rvDriverOrder.setAdapter(mDriverAdapter);
            } else {
                mDriverAdapter.notifyDataSetChanged();
            }
            mrlDriverRefresh.setLoadMore(data != null && data.getMore() != 0);


            if (firstLoad) {
                rvDriverOrder.addOnItemTouchListener(new OnRecyclerItemClickListener(rvDriverOrder) {

                    @Override
                    public void onItemClick(RecyclerView.ViewHolder vh) {
                        // As on the passenger tab, the layout position indexes mDriverOrderList
                        // directly and only service type 11 reacts to a tap.
                        if (mDriverOrderList.get(vh.getLayoutPosition()).getService_type() == 11) {
                            int order_status = mDriverOrderList.get(vh.getLayoutPosition()).getOrder_status();
                            // Status 1 or 2 asks the presenter for a stroke id for the order, 5 or
                            // 7 opens EvaluateFinishAty with the order id and the employer's user
                            // id, 4 or 6 opens EvaluatingAty with a bean built from the employer,
                            // and any other status does nothing.
                            if (order_status == 1 || order_status == 2) {
                                mPresenter.GetStrokeid(mDriverOrderList.get(vh.getLayoutPosition()).getOrder_id());
                            } else if (order_status == 5||order_status==7) {
                                Intent intent = new Intent(getBaseContext(), EvaluateFinishAty.class);
                                intent.putExtra("order_id", mDriverOrderList.get(vh.getLayoutPosition()).getOrder_id());

                                Log.i("qqjjbb", "user_id===  11  : " + mDriverOrderList.get(vh.getLayoutPosition()).getOrder_id());
                                Log.i("qqjjbb", "user_id===  11  : " + mDriverOrderList.get(vh.getLayoutPosition()).getEmployer().getUser_id());
                                intent.putExtra("user_id", mDriverOrderList.get(vh.getLayoutPosition()).getEmployer().getUser_id());
                                startActivity(intent);
                            }else if(order_status == 4||order_status == 6){
                                // Getorder repackages the employer and order id as a
                                // DriverRouteDetailedBean order, the type EvaluatingAty reads from
                                // the "ordersBean" extra.
                                DriverRouteDetailedBean.DataBean.OrdersBean ordersBean = Getorder(mDriverOrderList.get(vh.getLayoutPosition()).getEmployer(), mDriverOrderList.get(vh.getLayoutPosition()).getOrder_id());

                                Intent intent = new Intent(getBaseContext(), EvaluatingAty.class);
                                intent.putExtra("ordersBean", ordersBean);
                                startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onItemLongClick(RecyclerView.ViewHolder vh) {

                    }
                });
            }

        }

    }

    /**
     * Opens DriverRouteDatailedAty with the given id as the "driver_store_id" extra, starting it
     * with FLAG_ACTIVITY_NEW_TASK.
     */
    public void GetStrokeodSuccess(int driver_store_id) {
        Intent intent = new Intent(this, DriverRouteDatailedAty.class);
        intent.putExtra("driver_store_id", driver_store_id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Copies six employer fields and the order id into a new bean; fields not set here keep their
     * defaults, and the employer must be non-null or the first getter throws.
     */
    private DriverRouteDetailedBean.DataBean.OrdersBean Getorder(final OrderEntity.DataBean.OrdersBean.EmployerBean employer, final int order_id) {
        DriverRouteDetailedBean.DataBean.OrdersBean ordersBean = new DriverRouteDetailedBean.DataBean.OrdersBean();
        ordersBean.setUser_id(employer.getUser_id());
        ordersBean.setAvatar(employer.getAvatar());
        ordersBean.setNickname(employer.getNickname());
        ordersBean.setGender(employer.getGender());
        ordersBean.setCredit(employer.getCredit());
        ordersBean.setDecade(employer.getDecade());
        ordersBean.setOrder_id(order_id);
        return ordersBean;
    }
}

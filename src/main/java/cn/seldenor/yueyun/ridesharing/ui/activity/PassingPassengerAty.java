/*
 * Shows the passengers whose trips match a driver's route, fetched page by page through
 * PassingPassengerPresenter into a RecyclerView with pull-to-refresh and load-more. onCreate reads
 * the launch extras: "driverfragment" brings a StrokeBean for the header and bottom bar, while
 * "addPassenger" brings only a route id. Every fetch sends driverstore_id, the current sort code
 * and mPage, and the presenter answers through onGetPassingPassengerListSuccess. That method
 * appends to mList, switches between the list and a waiting tip, and runs a 10-second auto-refresh
 * timer while nothing has been found. The sort, cancel, share and invite actions call the
 * presenter and come back through the matching success callbacks.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.common.decoration.DividerItemDecoration;
import cn.seldenor.elhcsfc.client.apublic.common.listener.OnRecyclerItemClickListener;
import cn.seldenor.elhcsfc.client.apublic.utils.SpannableUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.TimeUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.UmengUtil;
import cn.seldenor.elhcsfc.client.apublic.widget.CustomPopupWindow;
import cn.seldenor.elhcsfc.client.apublic.widget.HeadLayout;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.PassingPassengerListAdapter;
import cn.seldenor.yueyun.ridesharing.adapter.TextViewAdapter;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.bean.InviteBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.presenter.PassingPassengerPresenter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 顺路乘客
 */

public class PassingPassengerAty extends BaseActivity<PassingPassengerAty, PassingPassengerPresenter> implements View.OnClickListener {

    HeadLayout headLayout;
    TextView routeTime;
    TextView routeStartaddress;
    TextView routeEndaddress;

    TextView tvInvite;//邀请

    TextView tvSearchTip;
    TextView tvSearchRemark;
    RelativeLayout rlNoDriverTip;

    TextView passengernum;
    TextView capacitySort;
    /**
     * Route id sent with every list, cancel and invite request; on the "driverfragment" path it
     * comes from the StrokeBean, and on the "addPassenger" path from the intent with 0 as the
     * default.
     */
    int driverstore_id;
    MaterialRefreshLayout mrlRefresh;
    RecyclerView rvFellow;
    LinearLayout llSearch;

    LinearLayout ll_viviv;//底部数据

    PassingPassengerListAdapter mAdapter;

    /**
     * Only set on the "driverfragment" path; the share action and its callback read it.
     */
    StrokeBean strokeBean;

    /**
     * 1-based page of the last request; finishRefresh uses it to decide which refresh animation to
     * stop.
     */
    private int mPage = 1;

    LinearLayout mLlStrokeCancel;//取消按钮
    LinearLayout mLlStrokeShare;// 分享按钮

    /**
     * Backing list handed to mAdapter by reference, so it must be cleared and refilled in place,
     * never reassigned, for notifyDataSetChanged to show changes.
     */
    List<FellowtravelerBean.DataBean.StrokeBean> mList = new ArrayList<>();

    private Timer mRefreshTimer;//自动刷新的计时器

    private ArrayList<String> sortOptions = new ArrayList<>();

    ImageView ivSwich;

    boolean isSwich = true;

    //筛选
    int sort = 0;

    //筛选条件
    final List<String> list = new ArrayList<>();

    private CustomPopupWindow mSortWindow;
    //筛选适配器
    TextViewAdapter adapter;

    /**
     * Launch mode from the intent extra "from"; also passed to the list adapter.
     */
    String from;//跳转类别

    @Override
    protected void initView() {
        super.initView();
        headLayout = findViewById(R.id.hl_head);
        ivSwich = findViewById(R.id.iv_swich);
        routeTime = findViewById(R.id.route_time);
        routeStartaddress = findViewById(R.id.route_startaddress);
        routeEndaddress = findViewById(R.id.route_endaddress);

        tvInvite = findViewById(R.id.tv_invite);

        tvSearchTip = findViewById(R.id.tv_search_tip);
        tvSearchRemark = findViewById(R.id.tv_search_remark);
        rlNoDriverTip = findViewById(R.id.rl_no_driver_tip);

        passengernum = findViewById(R.id.passengernum);
        capacitySort = findViewById(R.id.capacity_sort);
        mrlRefresh = findViewById(R.id.mrl_refresh);
        rvFellow = findViewById(R.id.rv_fellow);
        llSearch = findViewById(R.id.ll_search);
        ll_viviv = findViewById(R.id.ll_viviv);
        // The cancel and share bars are forced visible, and the remark and tip rows hidden, each
        // time the views are bound.
        mLlStrokeCancel = (LinearLayout) findViewById(R.id.ll_stroke_cancel);
        mLlStrokeCancel.setVisibility(View.VISIBLE);

        mLlStrokeShare = (LinearLayout) findViewById(R.id.ll_stroke_share);
        mLlStrokeShare.setVisibility(View.VISIBLE);

        LinearLayout mLlStrokeRemark = (LinearLayout) findViewById(R.id.ll_stroke_remark);
        mLlStrokeRemark.setVisibility(View.GONE);

        LinearLayout mLlStrokeTip = (LinearLayout) findViewById(R.id.ll_stroke_tip);
        mLlStrokeTip.setVisibility(View.GONE);

        mLlStrokeCancel.setOnClickListener(this);
        mLlStrokeShare.setOnClickListener(this);
        ivSwich.setOnClickListener(this);
        tvInvite.setOnClickListener(this);
        capacitySort.setOnClickListener(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views used below must already be bound when super.onCreate returns, or ll_viviv and
        // the other fields would be null here.
        super.onCreate(savedInstanceState);
        from = getIntent().getStringExtra("from");
        if ("driverfragment".equals(from)) {
            ll_viviv.setVisibility(View.VISIBLE);
            strokeBean = (StrokeBean) getIntent().getSerializableExtra("StrokeBean");
            driverstore_id = strokeBean.getStroke_id();
            // Header text is the formatted start time plus the seat count and seat string, with
            // only the seat part drawn in gray_999 at size 10; with seat_num 3 the part "3" plus
            // the seat string is restyled.
            routeTime.setText(SpannableUtil.changePartText(PassingPassengerAty.this, SpannableUtil.TYPE_COLOR_AND_SIZE, R.color.gray_999, 10, TimeUtil.formatMonthDayTime(strokeBean.getStart_time()) + " " + strokeBean.getSeat_num() + getString(R.string.seat), new String[]{strokeBean.getSeat_num() + getString(R.string.seat)}));
            routeStartaddress.setText(strokeBean.getOrigin());
            routeEndaddress.setText(strokeBean.getDestination());
        } else if ("addPassenger".equals(from)) {
            ll_viviv.setVisibility(View.GONE);
            driverstore_id = getIntent().getIntExtra("driverstore_id", 0);
        }
        tvSearchTip.setText("正在持续寻找顺路乘客");
        tvSearchRemark.setText("合乘车是预约制，耐心等待可以提高接单率");
        sortOptions.add("智能排序");
        sortOptions.add("按出行人数");
        sortOptions.add("出发时间最早");
        sortOptions.add("价格最高");
        sortOptions.add("评价最好");
        sortOptions.add("男士优先");
        sortOptions.add("女士优先");
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A pull-down refresh drops everything and asks again for page 1 with the current
                // sort.
                synchronized (PassingPassengerAty.class) {
                    mPage = 1;
                    mList.clear();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    mPresenter.getPublishStrokeList(driverstore_id, sort, mPage);
                }
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                synchronized (PassingPassengerAty.class) {
                    // The page advances only when something is already loaded, so load-more on an
                    // empty list asks for page 1 again.
                    if (mList.size() > 0) {
                        mPage += 1;
                    }
                    mPresenter.getPublishStrokeList(driverstore_id, sort, mPage);
                }
            }
        });
    }

    private void finishRefresh() {
        if (mrlRefresh == null) {
            return;
        }
        // Page 1 results come from a pull-down or a reset, so the pull-down animation is stopped;
        // later pages end the load-more animation instead.
        if (mPage == 1) {
            mrlRefresh.finishRefresh();
        } else {
            mrlRefresh.finishRefreshLoadMore();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Starts from an empty list so that the first result fills mList from the top.
        mPage = 1;
        mList.clear();
        mPresenter.getPublishStrokeList(driverstore_id, sort, mPage);
    }

    @Override
    protected PassingPassengerPresenter initPresenter() {
        return new PassingPassengerPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_route_fellow_traveler;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no refresh request is posted after the screen is destroyed.
        cancelTimer();
    }

    /**
     * 开始计时器
     */
    private void startTimer() {
        // Only one timer at a time; a second call while one runs does nothing.
        if (mRefreshTimer == null) {
            mRefreshTimer = new Timer();
            PassingDriverListTimerTask passingDriverListTimerTask = new PassingDriverListTimerTask();
            // First run after 10 seconds, then every 10 seconds until cancelTimer.
            mRefreshTimer.schedule(passingDriverListTimerTask, 10000L, 10000L);
        }
    }

    /**
     * 取消计时器
     */
    private void cancelTimer() {
        if (mRefreshTimer != null) {
            // A cancelled Timer cannot be scheduled again, so the field is cleared to let
            // startTimer build a fresh one.
            mRefreshTimer.cancel();
            mRefreshTimer.purge();
            mRefreshTimer = null;
        }
    }

    //邀请
    public void onGetInviteSuccess(InviteBean inviteBean) {
        // On success the screen is replaced by the route detail screen for the stroke id the
        // invite returned.
        Intent it = new Intent(this, DriverRouteDatailedAty.class);
        it.putExtra("driver_store_id", inviteBean.getData().getStroke_id());
        startActivity(it);
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_swich) {
            // Only flips the flag and its on/off image; no request is made here.
            if (isSwich) {
                isSwich = false;
                ivSwich.setBackgroundResource(R.mipmap.switch_off);
            } else {
                isSwich = true;
                ivSwich.setBackgroundResource(R.mipmap.switch_on);
            }
        } else if (id == R.id.ll_stroke_cancel) {//取消
            showCancelRouteWindow();
        } else if (id == R.id.capacity_sort) {//筛选
            // The popup starts from the label currently shown on the sort button.
            showSotrWindow(capacitySort.getText().toString());
        } else if (id == R.id.ll_stroke_share) {//分享
            // Reads strokeBean, which is only set on the "driverfragment" path.
            mPresenter.getStrokesharelink(strokeBean.getStroke_id());
        }
    }

    public void onGetStrokesharelinkSuccess(String url) {
        // Shares by SMS a message naming this stroke's origin and destination together with the
        // link the presenter returned.
        UmengUtil.sharePlaneWithSms(PassingPassengerAty.this, "我正在使用示例出行：从" + strokeBean.getOrigin() + "到" + strokeBean.getDestination(), "点击可查看详细行程动态", url);
    }

    public void onGetPassingPassengerListSuccess(FellowtravelerBean.DataBean dataBean) {
        finishRefresh();
        // Appends rather than replaces: callers that start over clear mList first, so page 1 fills
        // an empty list and later pages extend it.
        if (dataBean != null && dataBean.getStroke().size() > 0) {
            mList.addAll(dataBean.getStroke());
        }

        if (mList != null && mList.size() > 0) {
            // Once any passenger is loaded the auto-refresh stops; with none it keeps polling page
            // 1 every 10 seconds while the no-driver tip shows.
            cancelTimer();
            llSearch.setVisibility(View.VISIBLE);
            rlNoDriverTip.setVisibility(View.GONE);
            // With 5 passengers the header reads 顺路乘客（5位） with only "5" colored black.
            passengernum.setText(SpannableUtil.changePartText(getBaseContext(), SpannableUtil.TYPE_COLOR, R.color.black, "顺路乘客（" + (mList != null ? mList.size() : 0) + "位）", new String[]{((mList != null ? mList.size() : 0) + "")}));
        } else {
            startTimer();
            llSearch.setVisibility(View.GONE);
            rlNoDriverTip.setVisibility(View.VISIBLE);
        }

        // The adapter is built on the first result so it holds a reference to mList; later results
        // only notify it.
        if (mAdapter == null) {
            rvFellow.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            rvFellow.addItemDecoration(new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL));
            mAdapter = new PassingPassengerListAdapter(this, R.layout.item_ride_passing_passenger_order, mList, driverstore_id, from);
            rvFellow.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // Load-more stays enabled only while the server reports more pages (getMore not 0).
        mrlRefresh.setLoadMore(dataBean != null && dataBean.getMore() != 0);
    }

    private CustomPopupWindow mCancelRouteWindow;

    public void onGetCancelrouteSuccess() {
        // Dismisses and drops the cancel popup before finishing, since the route no longer exists.
        mCancelRouteWindow.dismiss();
        mCancelRouteWindow = null;
        finish();
    }

    private void showCancelRouteWindow() {
        // The popup is built once and reused until one of its buttons clears the field.
        if (mCancelRouteWindow == null) {
            mCancelRouteWindow = new CustomPopupWindow(this).setPopLayoutId(R.layout.pop_ride_driver_cancel_route).create();

            View view = mCancelRouteWindow.getContentView();
            TextView tv_cancel = (TextView) view.findViewById(R.id.cancel_action);
            TextView tv_cancelcommit = (TextView) view.findViewById(R.id.cancel_commit);

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing the field makes the next open rebuild the popup from scratch.
                    mCancelRouteWindow.dismiss();
                    mCancelRouteWindow = null;
                }
            });

            tv_cancelcommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup stays open until onGetCancelrouteSuccess closes it and finishes
                    // the screen.
                    mPresenter.getCancelRoute(driverstore_id);
                }
            });

            mCancelRouteWindow.show();
        } else {
            mCancelRouteWindow.show();
        }
    }

    private void showSotrWindow(String sortLabel) {
        // Built on each open after a selection, because choosing an item clears mSortWindow; the
        // saved label then picks the highlighted row.
        if (mSortWindow == null) {
            mSortWindow = new CustomPopupWindow(this).setPopLayoutId(R.layout.pop_listview).setPopAnchor(headLayout).setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT).setPopBackgroundAlpha(1f).create();

            View view = mSortWindow.getContentView();
            // The popup repeats the passenger count and sort label as its own header.
            TextView tv_num = (TextView) view.findViewById(R.id.passengernum);
            TextView capacity_sort = (TextView) view.findViewById(R.id.capacity_sort);
            capacity_sort.setText(sortLabel);
            RecyclerView rv_pop = (RecyclerView) view.findViewById(R.id.rv_pop);
            tv_num.setText(SpannableUtil.changePartText(getBaseContext(), SpannableUtil.TYPE_COLOR, R.color.black, "顺路乘客（" + (mList != null ? mList.size() : 0) + "位）", new String[]{((mList != null ? mList.size() : 0) + "")}));

            rv_pop.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            rv_pop.addItemDecoration(new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL));
            adapter = new TextViewAdapter(getBaseContext(), sortOptions, R.layout.item_pop_sort);
            rv_pop.setAdapter(adapter);
            // Defaults to the first option, then the loop below replaces it with the option
            // matching sortLabel, if any.
            list.clear();
            if (list.size() == 0) {
                adapter.addSelected(0);
                list.add(sortOptions.get(0));
            }

            // With sortLabel "价格最高" the match is at index 3, so row 3 is marked selected and list
            // holds that label.
            for (int i = 0; i < sortOptions.size(); i++) {
                if (sortLabel.equals(sortOptions.get(i))) {
                    adapter.addSelected(i);
                    list.clear();
                    list.add(sortOptions.get(i));
                }
            }

            rv_pop.addOnItemTouchListener(new OnRecyclerItemClickListener(rv_pop) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                    synchronized (PassingPassengerAty.class) {
                        // Tapping the row that is already selected does nothing, so no request is
                        // repeated.
                        if (!adapter.isItemSelected(vh.getLayoutPosition())) {
                            adapter.addSelected(vh.getLayoutPosition());
                            list.clear();
                            list.add(sortOptions.get(vh.getLayoutPosition()));
                            adapter.notifyDataSetChanged();

                            if (list.size() > 0) {
                                capacity_sort.setText(list.get(0));
                                capacitySort.setText(list.get(0));
                                // Closes and drops the popup so the next open rebuilds it with the
                                // new label.
                                mSortWindow.dismiss();
                                mSortWindow = null;
                            }
                            // Sort codes follow the order of sortOptions, from 0 for 智能排序 to 6
                            // for 女士优先. The labels here must match those strings exactly, or sort
                            // keeps its previous value.
                            if (list.size() == 0) {
                                sort = 0;
                            } else if ("智能排序".equals(list.get(0))) {
                                sort = 0;
                            } else if ("按出行人数".equals(list.get(0))) {
                                sort = 1;
                            } else if ("出发时间最早".equals(list.get(0))) {
                                sort = 2;
                            } else if ("价格最高".equals(list.get(0))) {
                                sort = 3;
                            } else if ("评价最好".equals(list.get(0))) {
                                sort = 4;
                            } else if ("男士优先".equals(list.get(0))) {
                                sort = 5;
                            } else if ("女士优先".equals(list.get(0))) {
                                sort = 6;
                            }
                            // A new sort restarts paging: for "价格最高" this requests page 1 with
                            // sort 3 on an empty list.
                            mPage = 1;
                            mList.clear();
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                            mPresenter.getPublishStrokeList(driverstore_id, sort, 1);
                        }
                    }
                }

                @Override
                public void onItemLongClick(RecyclerView.ViewHolder vh) {

                }
            });
            mSortWindow.show();
        } else {
            mSortWindow.show();
        }
    }

    // 自动刷新定时器任务
    private class PassingDriverListTimerTask extends TimerTask {
        @Override
        public void run() {
            // TimerTask runs on the timer's own thread, so the request and its UI callback are
            // moved to the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Resets to page 1 without clearing mList; this task only runs while mList is
                    // empty, so the result fills it from the start.
                    mPage = 1;
                    mPresenter.getPublishStrokeList(driverstore_id, sort, 1);
                }
            });
        }
    }

    /**
     * Invites the passenger whose id is ck_id onto this route, with 0 as the third argument; a
     * successful answer arrives in onGetInviteSuccess.
     */
    public void Invite(int ck_id) {
        mPresenter.getInviteList(ck_id, driverstore_id, 0);
    }
}

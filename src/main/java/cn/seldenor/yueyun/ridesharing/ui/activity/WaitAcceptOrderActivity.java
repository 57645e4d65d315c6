/*
 * Shows one published passenger trip, passed in as the stroke extra, and pages the drivers going
 * its way by asking the presenter with the trip's stroke_id, the page and mSort. Each action goes
 * through WaitAcceptOrderPresenter; its success callbacks update the local mStroke copy and call
 * showStroke, so the header shows only values the server has confirmed. Refresh and load-more
 * spinners are ended in onSucceed and onError, not in the refresh listener. One cancel request
 * serves both giving up and changing the trip: mModify, set just before the request, decides in
 * onCancelStrokeSuccess whether the publish form opens. Windows and pickers are created on first
 * use and reused.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerMultiAdapter;
import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerSingleAdapter;
import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.elhcsfc.client.apublic.common.decoration.DividerItemDecoration;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.GlideCircleTransformer;
import cn.seldenor.elhcsfc.client.apublic.utils.BigDecimalUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.TimeUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.UmengUtil;
import cn.seldenor.elhcsfc.client.pickerView.OptionsPickerView;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.PassingDriverBean;
import cn.seldenor.yueyun.ridesharing.bean.PassingDriverlistBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.presenter.WaitAcceptOrderPresenter;
import cn.seldenor.yueyun.ridesharing.utils.StrokeTextUtil;
import cn.seldenor.yueyun.ridesharing.widget.CancelStrokeWindow;
import cn.seldenor.yueyun.ridesharing.widget.PassingDriverSortWindow;
import cn.seldenor.yueyun.ridesharing.widget.StrokeRemarkWindow;

import com.bumptech.glide.Glide;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.umeng.socialize.UMShareAPI;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The passenger's published trip while no driver has taken it: the trip, the drivers going the
 * same way (sorted as chosen, a tap opens the invitation screen), and the actions: add a thank
 * fee, change the remark, share the trip, cancel it (the cancel window also offers adding a fee,
 * changing the trip, which cancels it and opens the publish form filled with it, and waiting on).
 */
public class WaitAcceptOrderActivity extends BaseActivity<WaitAcceptOrderActivity, WaitAcceptOrderPresenter> implements View.OnClickListener {

    /**
     * Extra key: actionStart writes it and initData reads it back.
     */
    private static final String PARAM_STROKE = "stroke";
    /** 追加感谢费 (the tip is added to the trip's thank fee). */
    private static final int TIP_ADD = 1;
    /**
     * Picker option i maps to TIPS[i], so option 2 sends "15".
     */
    private static final int[] TIPS = {5, 10, 15, 20, 30, 50};

    private TextView mTvTime;
    private TextView mTvStart;
    private TextView mTvEnd;
    private TextView mTvStrokeInfo;
    private TextView mTvPrice;
    private TextView mTvRemark;
    private TextView mTvSort;
    private TextView mTvNoData;
    private MaterialRefreshLayout mRefresh;
    private RecyclerView mRvDriver;

    private StrokeBean mStroke;
    private final List<PassingDriverlistBean> mDrivers = new ArrayList<>();
    private PassingDriverAdapter mAdapter;
    /**
     * Set before each request so onGetPassingDriverListSuccess knows whether to replace or append.
     */
    private int mPage = 1;
    /** 2 时间优先 until the user picks another order. */
    private int mSort = 2;
    /** The cancel was asked for to change the trip: publish it anew afterwards. */
    private boolean mModify;

    /**
     * These windows and the picker stay null until first opened, then are reused.
     */
    private PassingDriverSortWindow mSortWindow;
    private CancelStrokeWindow mCancelWindow;
    private StrokeRemarkWindow mRemarkWindow;
    private OptionsPickerView<String> mPvTip;

    public static void actionStart(Context context, StrokeBean stroke) {
        Intent intent = new Intent(context, WaitAcceptOrderActivity.class);
        intent.putExtra(PARAM_STROKE, stroke);
        context.startActivity(intent);
    }

    @Override
    protected WaitAcceptOrderPresenter initPresenter() {
        return new WaitAcceptOrderPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_wait_accept_order;
    }

    @Override
    protected void initView() {
        super.initView();
        mTvTime = (TextView) findViewById(R.id.tv_release_time);
        mTvStart = (TextView) findViewById(R.id.tv_start);
        mTvEnd = (TextView) findViewById(R.id.tv_end);
        mTvStrokeInfo = (TextView) findViewById(R.id.tv_seat_number);
        mTvPrice = (TextView) findViewById(R.id.tv_stroke_price);
        mTvRemark = (TextView) findViewById(R.id.tv_stroke_remark);
        mTvSort = (TextView) findViewById(R.id.tv_sort);
        mTvNoData = (TextView) findViewById(R.id.tv_nodata);
        mRefresh = (MaterialRefreshLayout) findViewById(R.id.mrl_refresh);
        mRvDriver = (RecyclerView) findViewById(R.id.rv_driver);

        findViewById(R.id.ll_stroke_tip).setOnClickListener(this);
        findViewById(R.id.ll_stroke_remark).setOnClickListener(this);
        findViewById(R.id.ll_stroke_share).setOnClickListener(this);
        findViewById(R.id.ll_stroke_cancel).setOnClickListener(this);
        mTvSort.setOnClickListener(this);

        setTitle(R.string.wait_driver_accept, "", false, 0, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // Read before showStroke and loadDrivers, which both use it.
        mStroke = (StrokeBean) getIntent().getSerializableExtra(PARAM_STROKE);
        showStroke();

        mRvDriver.setLayoutManager(new LinearLayoutManager(this));
        mRvDriver.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mAdapter = new PassingDriverAdapter(this, mDrivers);
        mRvDriver.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new RecyclerMultiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerViewHolder holder, int position) {
                // Opens the invitation for the tapped driver with this trip and the tag "Main".
                InviteDriverActivity.actionStart(WaitAcceptOrderActivity.this, mDrivers.get(position), mStroke, "Main");
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerViewHolder holder, int position) {
                // Returns false so a long press is not consumed.
                return false;
            }
        });
        mRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // No finishRefresh here; the spinner stops in onSucceed or onError.
                loadDrivers(1);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                loadDrivers(mPage + 1);
            }
        });
        // The first page is loaded in time-first order.
        loadDrivers(1);
    }

    private void showStroke() {
        mTvTime.setText(StrokeTextUtil.timeWindow(mStroke));
        mTvStart.setText(mStroke.getOrigin_city() + " · " + mStroke.getOrigin());
        mTvEnd.setText(mStroke.getDestination_city() + " · " + mStroke.getDestination());
        mTvStrokeInfo.setText(StrokeTextUtil.seats(this, mStroke));
        mTvPrice.setText(StrokeTextUtil.price(this, mStroke));
        mTvRemark.setText(mStroke.getRemark());
        // Hidden when empty so no blank remark line shows.
        mTvRemark.setVisibility(TextUtils.isEmpty(mStroke.getRemark()) ? View.GONE : View.VISIBLE);
    }

    private void loadDrivers(int page) {
        mPage = page;
        mPresenter.getPassingDriverList(mStroke.getStroke_id(), page, mSort);
    }

    // ---- presenter callbacks

    public void onGetPassingDriverListSuccess(PassingDriverBean.DataBean data) {
        if (mPage == 1) {
            mDrivers.clear();
        }
        // A null driver list counts as an empty page.
        if (data.getStroke() != null) {
            mDrivers.addAll(data.getStroke());
        }
        mAdapter.notifyDataSetChanged();
        mTvNoData.setVisibility(mDrivers.isEmpty() ? View.VISIBLE : View.GONE);
        // Load-more stays on only while the server reports a nonzero "more".
        mRefresh.setLoadMore(data.getMore() != 0);
    }

    @Override
    public void onSucceed() {
        super.onSucceed();
        // Ends both spinners whichever of them was running.
        mRefresh.finishRefresh();
        mRefresh.finishRefreshLoadMore();
    }

    @Override
    public void onError() {
        super.onError();
        mRefresh.finishRefresh();
        mRefresh.finishRefreshLoadMore();
    }

    /**
     * code TIP_ADD: the tip was added to the thank fee; otherwise it replaced it.
     */
    public void onUpdateTipSuccess(String tip, int code) {
        // new BigDecimal throws NumberFormatException if the tip text is not a number.
        BigDecimal fee = new BigDecimal(tip);
        // With TIP_ADD and an existing fee, the two are summed: tip "10" on a fee of "5" gives 15;
        // otherwise the tip alone replaces the fee.
        if (code == TIP_ADD && !TextUtils.isEmpty(mStroke.getThank_fee())) {
            fee = fee.add(new BigDecimal(mStroke.getThank_fee()));
        }
        // stripTrailingZeros with toPlainString turns "15.0" into "15"; a total of zero or below
        // is stored as "".
        mStroke.setThank_fee(fee.signum() > 0 ? fee.stripTrailingZeros().toPlainString() : "");
        showStroke();
        ToastSingleUtil.showShort(getApplicationContext(), "感谢费已更新");
    }

    public void onModifyRemarkSuccess(String remark, int tollFeeFlag) {
        // The remark and the toll-fee flag change locally only after the server accepts them.
        mStroke.setRemark(remark);
        mStroke.setToll_fee(tollFeeFlag);
        showStroke();
    }

    public void onGetStrokesharelinkSuccess(String url) {
        // The link comes from the presenter's getStrokesharelink request started by the share
        // button.
        UmengUtil.sharePlaneWithSms(this, "我正在使用示例出行，等待车主接单：" + mStroke.getOrigin() + " → " + mStroke.getDestination(),
                "点击可查看行程动态", url);
    }

    public void onCancelStrokeSuccess() {
        if (mModify) {
            // A trip with is_transregional 1 opens the form as type 2 and any other as type 1,
            // prefilled from mStroke.
            PublishStrokeActivity.actionStart(this, mStroke.getIs_transregional() == 1 ? 2 : 1, mStroke, null);
        } else {
            ToastSingleUtil.showShort(getApplicationContext(), "行程已取消");
        }
        // The screen closes after either kind of cancel.
        finish();
    }

    // ---- actions

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_stroke_tip) {
            showTipPicker();
        } else if (id == R.id.ll_stroke_remark) {
            showRemarkWindow();
        } else if (id == R.id.ll_stroke_share) {
            mPresenter.getStrokesharelink(mStroke.getStroke_id());
        } else if (id == R.id.ll_stroke_cancel) {
            showCancelWindow();
        } else if (id == R.id.tv_sort) {
            showSortWindow();
        }
    }

    private void showTipPicker() {
        if (mPvTip == null) {
            ArrayList<String> tips = new ArrayList<>();
            for (int tip : TIPS) {
                // Each label is the amount followed by the rmb_yuan text, such as 5 and the
                // currency suffix.
                tips.add(tip + getString(R.string.rmb_yuan));
            }
            mPvTip = new OptionsPickerView<>(this);
            mPvTip.setPicker(tips);
            mPvTip.setCyclic(false);
            mPvTip.setTitle(getString(R.string.add_thanks_fee));
            // The picker opens on the first and smallest tip.
            mPvTip.setSelectOptions(0);
            mPvTip.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // Always sends TIP_ADD, so a picked tip is added to the existing fee.
                    mPresenter.updateTip(mStroke.getStroke_id(), String.valueOf(TIPS[options1]), TIP_ADD);
                }
            });
        }
        mPvTip.show();
    }

    private void showRemarkWindow() {
        if (mRemarkWindow == null) {
            mRemarkWindow = new StrokeRemarkWindow(this);
            mRemarkWindow.setOnRemarkSelectedCompleteListener(new StrokeRemarkWindow.OnRemarkSelectedCompleteListener() {
                @Override
                public void onConfirm(String tags, int flag) {
                    mPresenter.modifyStrokeRemark(mStroke.getStroke_id(), tags, flag);
                }

                @Override
                public void onChangePassenger() {
                    ToastSingleUtil.showShort(getApplicationContext(), "行程发布后不能修改乘车人");
                }
            });
        }
        // The tags always start from the trip's current remark.
        mRemarkWindow.setTags(mPresenter.getTagList(mStroke.getRemark(), mStroke.getIs_change()));
        // The toll-fee choice starts from the last confirmed value.
        mRemarkWindow.setPaySelected(mStroke.getToll_fee());
        mRemarkWindow.show();
    }

    private void showCancelWindow() {
        if (mCancelWindow == null) {
            mCancelWindow = new CancelStrokeWindow(this);
            mCancelWindow.setOnClickListener(new CancelStrokeWindow.OnClickListener() {
                @Override
                public void onAddTip() {
                    // Adding a fee from the cancel window uses the same tip picker.
                    showTipPicker();
                }

                @Override
                public void onModifyStroke() {
                    // Set before the request so onCancelStrokeSuccess opens the publish form.
                    mModify = true;
                    mPresenter.cancelStroke(mStroke.getStroke_id());
                }

                @Override
                public void onKeepWaiting() {
                }

                @Override
                public void onCancelStroke() {
                    // Cleared so a flag left by an earlier change attempt cannot reopen the form.
                    mModify = false;
                    mPresenter.cancelStroke(mStroke.getStroke_id());
                }
            });
        }
        mCancelWindow.show();
    }

    private void showSortWindow() {
        if (mSortWindow == null) {
            mSortWindow = new PassingDriverSortWindow(this);
            // The sort window pops up anchored to the sort label.
            mSortWindow.setPopAnchor(mTvSort);
            mSortWindow.setOnClickListener(new PassingDriverSortWindow.OnClickListener() {
                @Override
                public void onFemaleFirst(String text) {
                    // Sort codes 1, 2 and 3 are the same codes mSort holds.
                    sortBy(1, text);
                }

                @Override
                public void onTimeFirst(String text) {
                    sortBy(2, text);
                }

                @Override
                public void onDistanceFirst(String text) {
                    sortBy(3, text);
                }
            });
        }
        mSortWindow.show();
    }

    private void sortBy(int sort, String label) {
        mSort = sort;
        // Shows the window's label for the chosen order, then reloads from page 1.
        mTvSort.setText(label);
        loadDrivers(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI, which receives the outcome of the share started in
        // onGetStrokesharelinkSuccess.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Row of a driver going the same way: the driver, the car, the driver's time and how far both
     * ends are from the passenger's.
     */
    private static class PassingDriverAdapter extends RecyclerSingleAdapter<PassingDriverlistBean> {

        PassingDriverAdapter(Context context, List<PassingDriverlistBean> datas) {
            super(context, R.layout.item_ride_passing_driver, datas);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, PassingDriverlistBean driver, int position) {
            // The avatar is drawn cropped to a circle.
            Glide.with(mContext).load(driver.getAvatar())
                    .transform(new GlideCircleTransformer(mContext))
                    .into((ImageView) holder.getView(R.id.iv_avatar));
            // Gender 1 shows the male icon; any other value shows the other icon.
            holder.setImageResource(R.id.iv_gender, driver.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
            holder.setText(R.id.tv_name, driver.getNickname());
            holder.setText(R.id.tv_credit, mContext.getString(R.string.credit_value) + driver.getCredit() + mContext.getString(R.string.score));
            holder.setText(R.id.tv_car, driver.getCar_color() + "·" + driver.getCar_version());
            holder.setText(R.id.tv_release_time, TimeUtil.formatMonthDayTime(driver.getStart_time()));
            holder.setText(R.id.tv_route_similar, driver.getSeat_num() + mContext.getString(R.string.seat) + "  "
                    + mContext.getString(R.string.the_way_similar) + driver.getSimilarity());
            holder.setText(R.id.tv_start, driver.getOrigin_city() + "-" + driver.getOrigin());
            // Dividing by 1000 at scale 1 with a "km" suffix treats the stored distances as
            // metres.
            holder.setText(R.id.tv_origin_district_and_distance, driver.getOrigin_district() + "  "
                    + BigDecimalUtil.div(driver.getOrigin_distance(), 1000f, 1) + "km");
            holder.setText(R.id.tv_end, driver.getDestination_city() + "-" + driver.getDestination());
            holder.setText(R.id.tv_destination_district_and_distance, driver.getDestination_district() + "  "
                    + BigDecimalUtil.div(driver.getDestination_distance(), 1000f, 1) + "km");
        }
    }
}

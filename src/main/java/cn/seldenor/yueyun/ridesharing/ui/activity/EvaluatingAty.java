/*
 * The driver rates one passenger of an order and submits the rating. The order arrives as the
 * serialized "ordersBean" extra. initData fills the passenger header and builds one EvaluateBean
 * per tag string, each with a selected flag that a touch listener toggles. onClick checks the
 * score, gathers the flagged titles, and sends them through EvaluatePresenter. On success,
 * onEvaluateSuccess opens EvaluateFinishAty for the same order and closes this screen.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.common.listener.OnRecyclerItemClickListener;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.GlideCircleTransformer;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.EvaluateGridViewAdapter;
import cn.seldenor.yueyun.ridesharing.bean.DriverRouteDetailedBean;
import cn.seldenor.yueyun.ridesharing.bean.EvaluateBean;
import cn.seldenor.yueyun.ridesharing.bean.EvaluatefinishBean;
import cn.seldenor.yueyun.ridesharing.presenter.EvaluatePresenter;
import cn.seldenor.yueyun.ridesharing.presenter.InterfaceView.EvaluateView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价乘客: the driver scores the passenger of an order (extra ordersBean), picks tags and may add a
 * text; then the evaluation is shown.
 */
public class EvaluatingAty extends BaseActivity<EvaluateView, EvaluatePresenter> implements EvaluateView, View.OnClickListener {
    /**
     * Protected rather than private, and always hidden in initView on this screen.
     */
    protected TextView mTvPrompt;
    private ImageView mIvAvatar;
    private ImageView mIvGender;
    private TextView mTvName;
    private TextView mTvCredit;
    private RatingBar mRbScore;
    private RecyclerView mRvTags;
    private EditText mEtContent;
    private TextView mTvCommit;

    private DriverRouteDetailedBean.DataBean.OrdersBean mOrder;
    /**
     * Tag rows in display order. The selection lives in each bean's onclick flag, not in a
     * separate set.
     */
    private final List<EvaluateBean> mTags = new ArrayList<>();
    private EvaluateGridViewAdapter mTagAdapter;

    @Override
    protected EvaluatePresenter initPresenter() {
        return new EvaluatePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_evaluate_passenger;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.evaluate_passenger, "", false, 0, null);
        mTvPrompt = (TextView) findViewById(R.id.tv_prompt);
        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mIvGender = (ImageView) findViewById(R.id.iv_gender);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvCredit = (TextView) findViewById(R.id.tv_credit);
        mRbScore = (RatingBar) findViewById(R.id.rb_score);
        mRvTags = (RecyclerView) findViewById(R.id.rv_tags);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mTvCommit = (TextView) findViewById(R.id.tv_commit);
        mTvCommit.setOnClickListener(this);
        mTvPrompt.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        super.initData();
        // If the extra is missing, mOrder is null and the lines below fail, so callers must put an
        // OrdersBean under this key.
        mOrder = (DriverRouteDetailedBean.DataBean.OrdersBean) getIntent().getSerializableExtra("ordersBean");
        Glide.with(this).load(mOrder.getAvatar()).transform(new GlideCircleTransformer(this)).into(mIvAvatar);
        mIvGender.setImageResource(mOrder.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        mTvName.setText(mOrder.getNickname());
        // The decade suffix is added only when present. For example, "90" gives two spaces, "90",
        // then the after string. An empty or null decade adds nothing.
        String decade = TextUtils.isEmpty(mOrder.getDecade()) ? "" : "  " + mOrder.getDecade() + getString(R.string.after);
        // Reads as credit label, credit value, score unit, then the optional decade.
        mTvCredit.setText(getString(R.string.credit_value) + mOrder.getCredit() + getString(R.string.score) + decade);

        for (String title : getResources().getStringArray(R.array.evaluate_passenger_tags)) {
            EvaluateBean tag = new EvaluateBean();
            tag.setTitle(title);
            // Every tag starts unselected, including when initData rebuilds the list.
            tag.setOnclick(false);
            mTags.add(tag);
        }
        mTagAdapter = new EvaluateGridViewAdapter(this, mTags, R.layout.item_ride_evaluating);
        mRvTags.setLayoutManager(new GridLayoutManager(this, 3));
        mRvTags.setAdapter(mTagAdapter);
        mRvTags.addOnItemTouchListener(new OnRecyclerItemClickListener(mRvTags) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The layout position of the touched holder indexes mTags, because adapter rows
                // map one-to-one onto this list.
                EvaluateBean tag = mTags.get(vh.getLayoutPosition());
                tag.setOnclick(!tag.isOnclick());
                mTagAdapter.notifyItemChanged(vh.getLayoutPosition());
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_commit) {
            // The rating is truncated to an int, so 4.5 is sent as 4 and a half-star rating of 0
            // is rejected with a prompt.
            int score = (int) mRbScore.getRating();
            if (score == 0) {
                ToastSingleUtil.showShort(getApplicationContext(), R.string.please_select_score);
                return;
            }
            List<String> chosen = new ArrayList<>();
            // Titles are collected in display order. Nothing selected joins to "".
            for (EvaluateBean tag : mTags) {
                if (tag.isOnclick()) {
                    chosen.add(tag.getTitle());
                }
            }
            // 1 marks the driver as the evaluator, the value EvaluateFinishAty uses by default to
            // load the result.
            mPresenter.setEvaluate(mOrder.getOrder_id(), 1, score, TextUtils.join(",", chosen), mEtContent.getText().toString().trim());
        }
    }

    @Override
    public void onEvaluateSuccess() {
        ToastSingleUtil.showShort(getApplicationContext(), R.string.evaluate_success);
        Intent intent = new Intent(this, EvaluateFinishAty.class);
        // EvaluateFinishAty loads the evaluation by this "order_id" key. finish() keeps Back from
        // returning to the submitted form.
        intent.putExtra("order_id", mOrder.getOrder_id());
        intent.putExtra("user_id", mOrder.getUser_id());
        startActivity(intent);
        finish();
    }

    @Override
    public void onGetEvaluateSuccess(EvaluatefinishBean.DataBean data) {
    }
}

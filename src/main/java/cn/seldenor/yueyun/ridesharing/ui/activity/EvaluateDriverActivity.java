/*
 * The passenger rates the driver of a trip and submits the rating. actionStart passes the trip as
 * a serialized StrokeBean. initData fills the driver header and the tag grid from a string array.
 * Tag taps toggle strings in mSelectedTags, a set the adapter also holds so it can draw the
 * selection. onClick checks the score, collects the chosen tags, and sends them through
 * EvaluatePresenter. On success, onEvaluateSuccess opens the read-only result screen and closes
 * this one.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Context;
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
import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerMultiAdapter;
import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.GlideCircleTransformer;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.EvaluateDriverTagAdapter;
import cn.seldenor.yueyun.ridesharing.bean.EvaluatefinishBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.presenter.EvaluatePresenter;
import cn.seldenor.yueyun.ridesharing.presenter.InterfaceView.EvaluateView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * 评价车主: the passenger scores the driver of a finished trip, picks tags and may add a text.
 */
public class EvaluateDriverActivity extends BaseActivity<EvaluateView, EvaluatePresenter> implements EvaluateView, View.OnClickListener {
    /**
     * The extra key shared by actionStart and initData.
     */
    private static final String PARAM_STROKE = "stroke";

    private ImageView mIvAvatar;
    private ImageView mIvGender;
    private TextView mTvName;
    private TextView mTvCar;
    private RatingBar mRbScore;
    private RecyclerView mRvTags;
    private EditText mEtContent;
    private TextView mTvCommit;

    private StrokeBean mStroke;
    /**
     * Tag texts in the order they are displayed. Positions in the grid index into this list.
     */
    private final List<String> mTags = new ArrayList<>();
    /**
     * Selected tags stored by their text. Two entries with the same text would toggle together,
     * and each would then be sent.
     */
    private final HashSet<String> mSelectedTags = new HashSet<>();
    private EvaluateDriverTagAdapter mTagAdapter;

    public static void actionStart(Context context, StrokeBean stroke) {
        Intent intent = new Intent(context, EvaluateDriverActivity.class);
        intent.putExtra(PARAM_STROKE, stroke);
        context.startActivity(intent);
    }

    @Override
    protected EvaluatePresenter initPresenter() {
        return new EvaluatePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_evaluate_driver;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.evaluate_driver, "", false, 0, null);
        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mIvGender = (ImageView) findViewById(R.id.iv_gender);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvCar = (TextView) findViewById(R.id.tv_car);
        mRbScore = (RatingBar) findViewById(R.id.rb_score);
        mRvTags = (RecyclerView) findViewById(R.id.rv_tags);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mTvCommit = (TextView) findViewById(R.id.tv_commit);
        mTvCommit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The extra is only set by actionStart, so starting this screen any other way leaves
        // mStroke without a value.
        mStroke = (StrokeBean) getIntent().getSerializableExtra(PARAM_STROKE);
        StrokeBean.DriverInfoBean driver = mStroke.getDriver_info();
        Glide.with(this).load(driver.getAvatar()).transform(new GlideCircleTransformer(this)).into(mIvAvatar);
        // Only gender 1 shows the male icon. Any other value, including 0, shows the female icon.
        mIvGender.setImageResource(driver.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        mTvName.setText(driver.getNickname());
        // Builds plate, two spaces, colour, a middle dot, then model, e.g. "ABC123  white·sedan".
        mTvCar.setText(driver.getLicense_plate() + "  " + driver.getCar_color() + "·" + driver.getCar_version());

        mTags.addAll(Arrays.asList(getResources().getStringArray(R.array.evaluate_driver_tags)));
        mTagAdapter = new EvaluateDriverTagAdapter(this, R.layout.item_ride_evaluate_tag, mTags);
        // The adapter is given this same set instead of a copy, so changes made in the click
        // handler show up on the next bind.
        mTagAdapter.setSelectedSet(mSelectedTags);
        mTagAdapter.setOnItemClickListener(new RecyclerMultiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerViewHolder holder, int position) {
                String tag = mTags.get(position);
                // remove returns false when the tag was not selected, so one call either clears or
                // adds it, toggling the tag.
                if (!mSelectedTags.remove(tag)) {
                    mSelectedTags.add(tag);
                }
                // Only this cell is rebound so it redraws its selected state.
                mTagAdapter.notifyItemChanged(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerViewHolder holder, int position) {
                return false;
            }
        });
        // Three tags per row.
        mRvTags.setLayoutManager(new GridLayoutManager(this, 3));
        mRvTags.setAdapter(mTagAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_commit) {
            // The rating is truncated to an int, so 3.5 stars is sent as 3 and half a star becomes
            // 0, which is rejected below.
            int score = (int) mRbScore.getRating();
            if (score == 0) {
                ToastSingleUtil.showShort(getApplicationContext(), R.string.please_select_score);
                return;
            }
            // tags in the order they are listed
            List<String> chosen = new ArrayList<>();
            // Walking mTags rather than the HashSet sends tags in display order, because a HashSet
            // has no order. For example, if "b" and then "a" are tapped, "a,b" is still sent when
            // "a" is listed first.
            for (String tag : mTags) {
                if (mSelectedTags.contains(tag)) {
                    chosen.add(tag);
                }
            }
            // The second argument 0 marks the passenger as the evaluator, the same value
            // EvaluateDriverCompleteActivity uses to load it back. With no tags selected, the join
            // yields "".
            mPresenter.setEvaluate(mStroke.getDriver_info().getOrder_id(), 0, score,
                    TextUtils.join(",", chosen), mEtContent.getText().toString().trim());
        }
    }

    @Override
    public void onEvaluateSuccess() {
        ToastSingleUtil.showShort(getApplicationContext(), R.string.evaluate_success);
        // Shows the stored evaluation for this order. finish() keeps Back from returning to the
        // filled-in form.
        EvaluateDriverCompleteActivity.actionStart(this, mStroke.getDriver_info().getOrder_id());
        finish();
    }

    @Override
    public void onGetEvaluateSuccess(EvaluatefinishBean.DataBean data) {
    }
}

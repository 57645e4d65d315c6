/*
 * Loads one stored evaluation for an order and shows it read-only. initView takes its title from
 * getTitleRes. initData asks EvaluatePresenter for the evaluation of the "order_id" extra from the
 * side given by getEvaluatorIsDriver, and the reply fills the views in onGetEvaluateSuccess.
 * Subclasses such as EvaluateDriverCompleteActivity override those two hooks to show the
 * passenger's evaluation instead of the driver's.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.GlideCircleTransformer;
import cn.seldenor.elhcsfc.client.apublic.utils.TimeUtil;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.EvaluatefinishBean;
import cn.seldenor.yueyun.ridesharing.presenter.EvaluatePresenter;
import cn.seldenor.yueyun.ridesharing.presenter.InterfaceView.EvaluateView;

import com.bumptech.glide.Glide;
import com.example.xlhratingbar_lib.XLHRatingBar;

/**
 * 评价详情 (driver): the evaluation the driver gave the passenger of an order. Extra order_id.
 */
public class EvaluateFinishAty extends BaseActivity<EvaluateView, EvaluatePresenter> implements EvaluateView {
    private ImageView mIvAvatar;
    private ImageView mIvGender;
    private TextView mTvName;
    private XLHRatingBar mXrbScore;
    private TextView mTvLabel;
    private TextView mTvContent;
    private TextView mTvTime;

    @Override
    protected EvaluatePresenter initPresenter() {
        return new EvaluatePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_evaluate_finish;
    }

    /**
     * The side whose evaluation is shown: 1 the driver's.
     */
    protected int getEvaluatorIsDriver() {
        // This value goes to the presenter as the evaluator side. It matches the 1 that
        // EvaluatingAty sends when the driver submits.
        return 1;
    }

    /**
     * Overridable title, read in initView before any data is loaded.
     */
    protected int getTitleRes() {
        return R.string.my_evaluation_of_passenger;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(getTitleRes(), "", false, 0, null);
        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mIvGender = (ImageView) findViewById(R.id.iv_gender);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mXrbScore = (XLHRatingBar) findViewById(R.id.xrb_score);
        mTvLabel = (TextView) findViewById(R.id.tv_label);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvTime = (TextView) findViewById(R.id.tv_time);
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing extra sends order id 0. The key matches the one written by EvaluatingAty and
        // EvaluateDriverCompleteActivity.
        mPresenter.getEvaluate(getIntent().getIntExtra("order_id", 0), getEvaluatorIsDriver());
    }

    @Override
    public void onEvaluateSuccess() {
    }

    @Override
    public void onGetEvaluateSuccess(EvaluatefinishBean.DataBean data) {
        Glide.with(this).load(data.getAvatar()).transform(new GlideCircleTransformer(this)).into(mIvAvatar);
        mIvGender.setImageResource(data.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        mTvName.setText(data.getNickname());
        // The stored integer score sets how many stars are filled.
        mXrbScore.setCountSelected(data.getScore());
        // Tags are stored comma-joined, as the submit screens send them, and are shown separated
        // by two spaces, so "a,b" appears as "a  b". No tags shows an empty line.
        mTvLabel.setText(TextUtils.isEmpty(data.getLabel()) ? "" : data.getLabel().replace(",", "  "));
        // An evaluation without text shows a placeholder string instead of a blank.
        mTvContent.setText(TextUtils.isEmpty(data.getContent()) ? getString(R.string.no_evaluate_content) : data.getContent());
        mTvTime.setText(TimeUtil.formatDate(data.getCreated_at()));
    }
}

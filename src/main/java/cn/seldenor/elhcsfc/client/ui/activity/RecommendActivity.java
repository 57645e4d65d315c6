/*
 * Fetches the app's share text through RecommendPresenter in initData and shows its title and
 * content. The share button stays disabled until GetRecommentSuccess stores the data in mShare.
 * After that, a tap hands the stored title, content and URL to UmengUtil.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.view.View;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.model.entity.RecommendBean;
import cn.seldenor.elhcsfc.client.apublic.utils.UmengUtil;
import cn.seldenor.elhcsfc.client.presenter.RecommendPresenter;

//推荐给好友

/**
 * Recommending the app: the share text of config/share, and a button that shares it.
 */
public class RecommendActivity extends BaseActivity<RecommendActivity, RecommendPresenter> {

    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvShare;
    /**
     * Null until the share text has arrived; the share button's click reads it.
     */
    private RecommendBean.DataBean mShare;

    @Override
    protected RecommendPresenter initPresenter() {
        return new RecommendPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recommend;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.setting_recommend, "", false, 0, null);
        mTvTitle = (TextView) findViewById(R.id.tv_recommend_title);
        mTvContent = (TextView) findViewById(R.id.tv_recommend_content);
        mTvShare = (TextView) findViewById(R.id.tv_recommend_share);
        // Kept disabled so that a tap cannot reach the click handler while mShare is still null.
        mTvShare.setEnabled(false);
        mTvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtil.sharePlaneWithoutUid(RecommendActivity.this, mShare.getShare_title(), mShare.getShare_content(), mShare.getShare_url());
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter.getRecommend();
    }

    /**
     * The share is possible once the text has arrived.
     */
    public void GetRecommentSuccess(RecommendBean.DataBean data) {
        // A null answer leaves the button disabled and the texts unchanged.
        if (data == null) {
            return;
        }
        mShare = data;
        mTvTitle.setText(data.getShare_title());
        mTvContent.setText(data.getShare_content());
        mTvShare.setEnabled(true);
    }
}

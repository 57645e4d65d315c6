/*
 * Sends the typed feedback through the presenter after checking that the trimmed text is not
 * empty. The presenter reports success through onFeedbackSuccess, which shows a toast and closes
 * the screen. A failed send leaves the screen and its text in place.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.presenter.FeedBackPresenter;

//意见反馈

/**
 * Feedback: the text typed in is sent (feedback/feedback); the screen closes on success.
 */
public class FeedBackActivity extends BaseActivity<FeedBackActivity, FeedBackPresenter> {

    private EditText mEtContent;

    @Override
    protected FeedBackPresenter initPresenter() {
        return new FeedBackPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.setting_feedback, "", false, 0, null);
        mEtContent = (EditText) findViewById(R.id.et_feedback_content);
        findViewById(R.id.tv_feedback_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input of only spaces count as empty, and it is the trimmed text
                // that is sent.
                String content = mEtContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastSingleUtil.showShort(FeedBackActivity.this, R.string.setting_feedback_empty);
                    return;
                }
                mPresenter.feedback(content);
            }
        });
    }

    public void onFeedbackSuccess() {
        // The toast uses the application context because the activity is closed by the next line.
        ToastSingleUtil.showShort(getApplicationContext(), R.string.setting_feedback_success);
        finish();
    }
}

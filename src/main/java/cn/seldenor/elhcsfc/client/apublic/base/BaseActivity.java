package cn.seldenor.elhcsfc.client.apublic.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.elhcsfc.client.apublic.R;
import cn.seldenor.elhcsfc.client.apublic.utils.StringUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.WindowUtil;
import cn.seldenor.elhcsfc.permissionlib.PermissionActivity;

/**
 * Base of the screens: inflates the layout, binds the views, creates and attaches the presenter,
 * then runs initView and initData, all inside onCreate. It is also the presenter's view for the
 * loading indicator, and fills the common title bar (layout_title_bar) that the layouts include.
 */
public abstract class BaseActivity<V, P extends BasePresenter<V>> extends PermissionActivity implements BaseView {

    protected P mPresenter;

    private ProgressDialog mLoadingDialog;

    protected abstract int getLayoutResId();

    /**
     * May return null for a screen without a presenter.
     */
    protected abstract P initPresenter();

    protected void initView() {
    }

    protected void initData() {
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        // The back button of the common title bar closes the screen; a screen can set its own
        // listener in initView.
        View back = findViewById(R.id.iv_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attach((V) this);
        }
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        if (mPresenter != null) {
            mPresenter.detach();
        }
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * Fills the common title bar: the title, the right-hand text (shown only when showRightText),
     * the right-hand icon (shown when rightIconRes is not 0), and the click listener of both.
     */
    protected void setTitle(int titleRes, String rightText, boolean showRightText, int rightIconRes,
                            View.OnClickListener rightClick) {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(titleRes);
        }
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        if (tvRight != null) {
            if (showRightText) {
                tvRight.setText(rightText);
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setOnClickListener(rightClick);
            } else {
                tvRight.setVisibility(View.GONE);
            }
        }
        ImageView ivRight = (ImageView) findViewById(R.id.iv_right);
        if (ivRight != null) {
            if (rightIconRes != 0) {
                ivRight.setImageResource(rightIconRes);
                ivRight.setVisibility(View.VISIBLE);
                ivRight.setOnClickListener(rightClick);
            } else {
                ivRight.setVisibility(View.GONE);
            }
        }
    }

    public void showLoading() {
        showLoading(getString(R.string.base_loading));
    }

    @Override
    public void showLoading(String title) {
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.setMessage(title);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * The request finished: the loading indicator goes away.
     */
    public void onSucceed() {
        hideLoading();
    }

    /**
     * The request failed (no answer or an unreadable one): the loading indicator goes away and
     * the user is told.
     */
    public void onError() {
        hideLoading();
        ToastSingleUtil.showShort(this, R.string.base_network_error);
    }

    /**
     * Hides the soft keyboard of the focused view.
     */
    public void hideInput() {
        WindowUtil.hideSoftInput(this);
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public void callMobile(String phone) {
        StringUtils.callPhone(this, phone);
    }
}

/*
 * Ties a presenter to the fragment's whole life and shares one loading dialog with subclasses. The
 * presenter from initPresenter, if not null, is attached in onCreate with the fragment as its view
 * and detached in onDestroy. The dialog is dismissed earlier, in onDestroyView, because the view
 * can go away while the fragment lives on.
 */
package cn.seldenor.elhcsfc.client.apublic.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.seldenor.elhcsfc.client.apublic.R;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;

/**
 * Base of the fragments. The presenter is created and attached in onCreate; onCreateView inflates
 * getLayoutResId() (a subclass binds its views on the returned root); initData runs once the view
 * exists. A is the type of the host activity.
 */
public abstract class BaseFragment<V, P extends BasePresenter<V>, A extends Activity> extends Fragment implements BaseView {

    protected P mPresenter;

    private ProgressDialog mLoadingDialog;

    protected abstract int getLayoutResId();

    protected abstract P initPresenter();

    protected void initData() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = initPresenter();
        if (mPresenter != null) {
            // The cast is unchecked, so the subclass must itself implement V.
            mPresenter.attach((V) this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs on every view creation, so initData runs again whenever the view is rebuilt
        // after onDestroyView.
        initData();
    }

    @Override
    public void onDestroyView() {
        hideLoading();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detach();
        }
        super.onDestroy();
    }

    public void showLoading() {
        showLoading(getString(R.string.base_loading));
    }

    @Override
    public void showLoading(String title) {
        // With no activity the fragment is detached, and a finishing activity cannot show a
        // dialog; in both cases the call does nothing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The dialog is built once and reused, so a second call only changes the message of a
        // dialog that is already showing.
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(getActivity());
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

    public void onSucceed() {
        hideLoading();
    }

    public void onError() {
        hideLoading();
        // The toast needs the activity as its context, so a fragment that is detached when the
        // error arrives shows nothing.
        if (getActivity() != null) {
            ToastSingleUtil.showShort(getActivity(), R.string.base_network_error);
        }
    }
}

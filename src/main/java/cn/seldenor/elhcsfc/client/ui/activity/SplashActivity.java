package cn.seldenor.elhcsfc.client.ui.activity;

import android.content.Intent;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.Constant;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.presenter.GetConfigurationPresenter;
import cn.seldenor.elhcsfc.client.presenter.view.ConfigView;
import cn.seldenor.elhcsfc.client.service.GDLocationService;

/**
 * The launcher. Starts the location service, loads the server configuration (NetConfig) through
 * GetConfigurationPresenter, which retries until it arrives, and then opens MainActivity when the
 * stored login state says logged in, else LoginActivity.
 */
public class SplashActivity extends BaseActivity implements ConfigView {

    private GetConfigurationPresenter mConfigPresenter;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initData() {
        startService(new Intent(this, GDLocationService.class));
        mConfigPresenter = new GetConfigurationPresenter(this, this);
        mConfigPresenter.getConfigInfo();
    }

    @Override
    public void getConfigSuccess() {
        if ((Boolean) SPUtils.get(this, Constant.SP_ISLOGIN, false)) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Ends the request (and so its retries) when the screen goes before the configuration came.
        if (mConfigPresenter != null) {
            mConfigPresenter.detach();
        }
        super.onDestroy();
    }
}

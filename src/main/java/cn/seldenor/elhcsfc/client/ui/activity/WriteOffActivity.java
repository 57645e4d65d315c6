package cn.seldenor.elhcsfc.client.ui.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.presenter.CustomerServicePresenter;
import cn.seldenor.elhcsfc.client.presenter.CustomerView;
import cn.seldenor.elhcsfc.client.presenter.WriteOffPresenter;

//注销账号

/**
 * Writing off the account: the conditions, and after a confirmation the application. The app's
 * API has no write-off call (WriteOffPresenter.writeOffAccount sends nothing), so the application
 * goes to customer service (contactUs/commit, cause "注销账号"), who handle it.
 */
public class WriteOffActivity extends BaseActivity<WriteOffActivity, WriteOffPresenter> implements CustomerView {

    @Override
    protected WriteOffPresenter initPresenter() {
        return new WriteOffPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_write_off;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.setting_write_off, "", false, 0, null);
        findViewById(R.id.tv_write_off_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(WriteOffActivity.this)
                        .setMessage(R.string.setting_write_off_confirm)
                        .setPositiveButton(R.string.setting_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                writeOff();
                            }
                        })
                        .setNegativeButton(R.string.setting_cancel, null)
                        .show();
            }
        });
    }

    private void writeOff() {
        mPresenter.writeOffAccount();
        String text = getString(R.string.setting_write_off_apply, (String) SPUtils.get(getApplicationContext(), "mobile_phone", ""));
        new CustomerServicePresenter(this, this).complain(text, getString(R.string.setting_write_off), "");
    }

    @Override
    public void onComplainSuccess() {
        ToastSingleUtil.showShort(getApplicationContext(), R.string.setting_write_off_applied);
        finish();
    }
}

package cn.seldenor.elhcsfc.client.ui.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.presenter.WriteOffPresenter;

//注销账号

/**
 * Writing off the account: the conditions, and after a confirmation user/writeoff
 * (WriteOffPresenter.writeOffAccount); once the account is gone the app signs out as SettingAty's
 * sign-out does.
 */
public class WriteOffActivity extends BaseActivity<WriteOffActivity, WriteOffPresenter> {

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
                                mPresenter.writeOffAccount();
                            }
                        })
                        .setNegativeButton(R.string.setting_cancel, null)
                        .show();
            }
        });
    }

    /**
     * The account is written off: the login screen opens (it clears the stored session) and every
     * other screen closes.
     */
    public void onWriteOffSuccess() {
        SettingAty.toLogin(this);
    }
}

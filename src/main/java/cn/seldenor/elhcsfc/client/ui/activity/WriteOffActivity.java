package cn.seldenor.elhcsfc.client.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.utils.ActivityController;
import cn.seldenor.elhcsfc.client.presenter.WriteOffPresenter;
import cn.seldenor.elhcsfc.client.tim.model.FriendshipInfo;
import cn.seldenor.elhcsfc.client.tim.model.UserInfo;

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
        UserInfo.getInstance().setId(null);
        FriendshipInfo.getInstance().clear();
        startActivity(new Intent(this, LoginActivity.class));
        ActivityController.finishIgnoreTag(LoginActivity.class.getName());
    }
}

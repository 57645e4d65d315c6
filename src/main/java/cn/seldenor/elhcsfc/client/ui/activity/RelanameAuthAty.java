package cn.seldenor.elhcsfc.client.ui.activity;

import android.view.View;
import android.widget.EditText;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.RelanameAuthBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.UserEntry;
import cn.seldenor.elhcsfc.client.apublic.utils.IsIdCard;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.base.App;
import cn.seldenor.elhcsfc.client.presenter.RelanameAuthPresenter;

import rx.Observer;
import rx.Subscription;

/**
 * 实名认证. The real name and the ID card number go to user/autonym. On success the stored user
 * ("user" bean) is loaded again, so the screens that read its autonym and real_name (the wallet's
 * withdraw button, the card holder of a new bank card) see the verification, and the screen closes.
 * Started by BalenceAty and through the route activity://app.RelanameAuthAty.
 */
public class RelanameAuthAty extends BaseActivity<RelanameAuthAty, RelanameAuthPresenter> {

    private EditText etRealName;
    private EditText etIdCard;
    private Subscription mUserSubscription;

    @Override
    protected RelanameAuthPresenter initPresenter() {
        return new RelanameAuthPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_relaname_auth;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.wallet_relaname_title, "", false, 0, null);
        etRealName = (EditText) findViewById(R.id.et_real_name);
        etIdCard = (EditText) findViewById(R.id.et_id_card);
        findViewById(R.id.tv_relaname_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    private void commit() {
        hideInput();
        String realName = etRealName.getText().toString().trim();
        String idCard = etIdCard.getText().toString().trim();
        if (realName.isEmpty()) {
            ToastSingleUtil.showShort(this, R.string.wallet_real_name_empty);
        } else if (!IsIdCard.isIdCard(idCard)) {
            ToastSingleUtil.showShort(this, R.string.wallet_id_card_error);
        } else {
            mPresenter.submitRelaname(realName, idCard);
        }
    }

    /**
     * Presenter callback: the verification is accepted.
     */
    public void RelanameSuccess(RelanameAuthBean.DataBean data) {
        ToastSingleUtil.showShort(this, R.string.wallet_relaname_success);
        showLoading();
        mUserSubscription = ApiModel.getInstance().getpersonalinformation(
                (Integer) SPUtils.get(this, "uid", 0), (String) SPUtils.get(this, "token", ""))
                .compose(new SchedulerMapTransformer<UserEntry>(this))
                .subscribe(new Observer<UserEntry>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        RelanameAuthAty.this.onError();
                        finish();
                    }

                    @Override
                    public void onNext(UserEntry userEntry) {
                        if (userEntry.getStatus() == StatusCons.STATUS_SUCCESS) {
                            App.setUser(userEntry.getData().getUser());
                        }
                    }
                });
    }

    /**
     * Presenter callback: the verification request ended. Once RelanameSuccess has started the
     * user refresh, the loading dialog stays until that refresh ends.
     */
    @Override
    public void onSucceed() {
        if (mUserSubscription == null) {
            super.onSucceed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mUserSubscription != null) {
            mUserSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}

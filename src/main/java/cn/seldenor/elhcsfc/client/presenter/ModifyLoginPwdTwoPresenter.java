/*
 * Submits a new login password together with a verification code for the logged-in user of
 * ModifyLoginPwdTwoFragment. changeLoginPassword shows loading, sends the stored uid and token
 * with both values, and subscribes through SchedulerMapTransformer built on the activity's
 * application context. The fragment receives onSucceed or onError when the request ends, and
 * onChangeLoginPasswordSuccess only for a success status.
 */
package cn.seldenor.elhcsfc.client.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.ui.fragment.ModifyLoginPwdTwoFragment;

import rx.Observer;

public class ModifyLoginPwdTwoPresenter extends BasePresenter<ModifyLoginPwdTwoFragment> {
    public void changeLoginPassword(String verificationCode, String password) {
        mView.showLoading();
        // The uid cast needs the stored value to be an Integer, and the token cast needs a String.
        // Neither argument is checked for emptiness here.
        compositeSubscription.add(ApiModel.getInstance()
                .changeLoginPassword((int) SPUtils.get(mView.getContext(), "uid", 0), (String) SPUtils.get(mView
                        .getContext(), "token", ""), verificationCode, password)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getActivity()
                        .getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                               @Override
                               public void onCompleted() {
                                   mView.onSucceed();
                               }

                               @Override
                               public void onError(Throwable e) {
                                   mView.onError();
                                   e.printStackTrace();
                               }

                               @Override
                               public void onNext(BaseBean baseBean) {
                                   // A non-success status produces no callback of its own; the
                                   // fragment only sees onSucceed from onCompleted.
                                   if (baseBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                                       mView.onChangeLoginPasswordSuccess();
                                   }
                               }
                           }

                )

        );
    }
}

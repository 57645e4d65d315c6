/*
 * Requests a verification code for a new phone number in ModifyPhoneTwoFragment. It uses the same
 * sendverifycodebyuid call as the login-password flow, but with 6 as its last argument.
 * getVerificationCode shows loading, sends the stored uid and token, and reports through
 * onSucceed, onError and onGetVerificationCodeSuccess.
 */
package cn.seldenor.elhcsfc.client.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.ui.fragment.ModifyPhoneTwoFragment;

import rx.Observer;
import rx.functions.Func1;

public class ModifyPhoneTwoPresenter extends BasePresenter<ModifyPhoneTwoFragment> {
    public void getVerificationCode(final String phone) {
        mView.showLoading();
        // The uid and token are read through the fragment's context at call time and cast to
        // Integer and String.
        compositeSubscription.add(ApiModel.getInstance()
                .sendverifycodebyuid((int) SPUtils.get(mView.getContext(), "uid", 0), (String) SPUtils.get(mView
                        .getContext(), "token", ""), phone, 6)
                .compose(new SchedulerTransformer<BaseBean>())
                .map(new Func1<BaseBean, BaseBean>() {
                    @Override
                    public BaseBean call(BaseBean baseBean) {
                        // Identity step: each BaseBean is passed on unchanged.
                        return baseBean;
                    }
                })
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
                                   // Unlike the login-password flow, success shows no toast here;
                                   // only onGetVerificationCodeSuccess is called. Other statuses
                                   // leave the fragment with onSucceed alone.
                                   if (baseBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                                       mView.onGetVerificationCodeSuccess();
                                   }
                               }
                           }

                )

        );
    }
}

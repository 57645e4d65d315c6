/*
 * Requests a verification code for a mobile number on behalf of the logged-in user in
 * ModifyLoginPwdOneFragment. getVerificationCode sends the stored uid and token with the number
 * and the value 2, then passes the result through SchedulerTransformer and an identity map. It
 * reports through the fragment's onSucceed, onError and onGetVerificationCodeSuccess callbacks.
 */
package cn.seldenor.elhcsfc.client.presenter;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.ui.fragment.ModifyLoginPwdOneFragment;

import rx.Observer;
import rx.functions.Func1;

public class ModifyLoginPwdOnePresenter extends BasePresenter<ModifyLoginPwdOneFragment> {
    public void getVerificationCode(final String mobile) {
        mView.showLoading();
        // The stored uid must be an Integer and the token a String, or the casts throw before any
        // request is made.
        compositeSubscription.add(ApiModel.getInstance()
                .sendverifycodebyuid((int) SPUtils.get(mView.getContext(), "uid", 0), (String) SPUtils.get(mView
                        .getContext(), "token", ""), mobile, 2)
                .compose(new SchedulerTransformer<BaseBean>())
                .map(new Func1<BaseBean, BaseBean>() {
                    @Override
                    public BaseBean call(BaseBean baseBean) {
                        // Returns its input unchanged, so each BaseBean reaches the observer as
                        // the server sent it.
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
                                   // Only a success status triggers the callback and the code-sent
                                   // toast, which is shown on the activity's application context.
                                   // Other statuses are silent here, though onCompleted still
                                   // calls onSucceed.
                                   if (baseBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                                       mView.onGetVerificationCodeSuccess();
                                       ToastSingleUtil.showShort(mView.getActivity().getApplicationContext(), mView
                                               .getString(R.string.verification_code_has_send));
                                   }
                               }
                           }

                )

        );
    }
}

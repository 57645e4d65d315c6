/*
 * Changes the logged-in user's phone number in ModifyPhoneThreeFragment by sending the stored uid
 * and token with the new number and its verification code. changePhoneNumber shows loading and
 * subscribes through SchedulerMapTransformer built on the activity's application context.
 * onSucceed or onError marks the end of the request, and onModifyPhoneNumberSuccess follows only a
 * success status.
 */
package cn.seldenor.elhcsfc.client.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.ui.fragment.ModifyPhoneThreeFragment;

import rx.Observer;

public class ModifyPhoneThreePresenter extends BasePresenter<ModifyPhoneThreeFragment> {
    public void changePhoneNumber(String mobilePhone, String verificationCode) {
        mView.showLoading();
        // Both stored values are cast, so uid must be held as an Integer and token as a String.
        // The mobile number and code are passed on as given.
        compositeSubscription.add(ApiModel.getInstance()
                .modifyPhoneNumber((int) SPUtils.get(mView.getContext(), "uid", 0), (String) SPUtils.get(mView
                        .getContext(), "token", ""), mobilePhone, verificationCode)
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
                                   // Other statuses call nothing here, so after a rejected change
                                   // the fragment gets onSucceed alone.
                                   if (baseBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                                       mView.onModifyPhoneNumberSuccess();
                                   }
                               }
                           }

                )

        );
    }
}

/*
 * Drives password recovery: one method requests a verification code for a phone number, and the
 * other resets the password with that code. Both validate in a fixed order and stop at the first
 * failing field with a single toast. When all checks pass they show loading, add the request to
 * the inherited compositeSubscription and map the response status to a view callback or a message.
 * Neither request uses a stored uid or token.
 */
package cn.seldenor.elhcsfc.client.presenter;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.UserEntry;
import cn.seldenor.elhcsfc.client.apublic.utils.StringUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.ui.activity.ForgetPasswordActivity;

import rx.Observer;

public class ForgetPasswordPresenter extends BasePresenter<ForgetPasswordActivity> {
    /**
     * Same checks and status handling as the code request in AddNewcardPresenter, but the second
     * argument to ObtainCode is 3.
     */
    public void ObtainVerificationCode(String mobile_phone){
            if(StringUtils.isEmpty(mobile_phone)){
                ToastSingleUtil.showShort(mView, R.string.phone_not_empty);
            }else if (mobile_phone.length() != 11) {
                ToastSingleUtil.showShort(mView, R.string.phone_right);
            }else {
                mView.showLoading();
                compositeSubscription.add(ApiModel.getInstance().ObtainCode(mobile_phone,3)
                        .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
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
                                // Status 5 and -1 show messages; any other non-success status is
                                // silent, while onSucceed still runs from onCompleted.
                                if(baseBean.getStatus() == StatusCons.STATUS_SUCCESS){
                                    mView.ObtainSuccess();
                                }else if(baseBean.getStatus() == 5){
                                    ToastSingleUtil.showShort(mView,"手机号码格式错误");
                                }else if(baseBean.getStatus() == -1){
                                    ToastSingleUtil.showShort(mView,"参数填写不合法");
                                }
                            }
                        }));
            }

   }

    /**
     * Check order is phone, phone length, new password, confirm password, code. An empty phone
     * uses user_not_empty rather than phone_not_empty, and both password fields share the
     * newpass_not_empty message, so a missing confirmation looks like a missing new password.
     */
    public void ForgetPassword(String mobile_phone,String verify_code  ,String new_password , String confirm_password ){
        if(StringUtils.isEmpty(mobile_phone)){
            ToastSingleUtil.showShort(mView,R.string.user_not_empty);
        }else if (mobile_phone.length() != 11) {
            ToastSingleUtil.showShort(mView,R.string.phone_right);
        }else if(StringUtils.isEmpty(new_password)){
            ToastSingleUtil.showShort(mView,R.string.newpass_not_empty);
        } else if(StringUtils.isEmpty(confirm_password)){
            ToastSingleUtil.showShort(mView,R.string.newpass_not_empty);
        } else if(StringUtils.isEmpty(verify_code)){
            ToastSingleUtil.showShort(mView,R.string.yzm_not_empty);
        }else {
            mView.showLoading();
            // The two passwords are not compared here; a mismatch is reported only when the server
            // returns status 4.
            compositeSubscription.add(ApiModel.getInstance().ForgetPassword(mobile_phone,verify_code,new_password ,confirm_password )
                    .compose(new SchedulerMapTransformer<UserEntry>(mView.getApplicationContext()))
                    .subscribe(new Observer<UserEntry>() {
                        @Override
                        public void onCompleted() {
                            mView.onSucceed();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request skips onNext entirely, so only the view's onError
                            // is called.
                            mView.onError();
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(UserEntry userEntry) {
                            // The response is read as UserEntry, but only its status is used:
                            // success calls FindSuccess, 4, -1 and 11 show messages, and other
                            // codes show nothing.
                            if(userEntry.getStatus() == StatusCons.STATUS_SUCCESS){
                                mView.FindSuccess();
                            }else if(userEntry.getStatus() == 4){
                                ToastSingleUtil.showShort(mView,"密码不一致");
                            }else if(userEntry.getStatus() == -1){
                                ToastSingleUtil.showShort(mView,"参数填写不合法");
                            }else if(userEntry.getStatus() == 11){
                                ToastSingleUtil.showShort(mView,"用户不存在");
                            }
                        }
                    }));
        }
    }





}

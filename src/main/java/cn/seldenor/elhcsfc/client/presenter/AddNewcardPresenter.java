/*
 * Validates input for a card-binding screen and sends two requests through ApiModel: one asks for
 * a verification code for a phone number, and one binds a bank card with the signed-in user's uid
 * and token. Each method checks its fields in a fixed order and stops at the first failure with
 * one toast, so no request is sent. Otherwise it calls showLoading on the inherited view, adds the
 * subscription to the inherited compositeSubscription, and maps the response status to a view
 * callback or a toast.
 */
package cn.seldenor.elhcsfc.client.presenter;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.StringUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.ui.activity.AddNewcradAty;

import rx.Observer;

public class AddNewcardPresenter extends BasePresenter<AddNewcradAty> {
    /**
     * Only emptiness and a length of exactly 11 are tested, so a 10-character number such as
     * 1381234567 gets the phone_right toast and no request.
     */
    public void ObtainVerificationCode(String mobile_phone){
        if(StringUtils.isEmpty(mobile_phone)){
            ToastSingleUtil.showShort(mView, R.string.phone_not_empty);
        }else if (mobile_phone.length() != 11) {
            ToastSingleUtil.showShort(mView, R.string.phone_right);
        }else {
            mView.showLoading();
            // The second argument 4 is sent as is; ForgetPasswordPresenter sends 3 to the same
            // call.
            compositeSubscription.add(ApiModel.getInstance().ObtainCode(mobile_phone,4)
                    .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                    .subscribe(new Observer<BaseBean>() {
                        @Override
                        public void onCompleted() {
                            // RxJava calls onCompleted after onNext when the request succeeds, so
                            // onSucceed runs whatever status the body carried; on failure onError
                            // runs instead and onCompleted does not.
                            mView.onSucceed();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mView.onError();
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(BaseBean baseBean) {
                            // Status 5 and -1 each get a toast; any other non-success status shows
                            // nothing to the user.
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
     * name is passed through without any check. The first failing rule wins: for example, a
     * non-empty lhh of 11 characters reaches the last branch and shows lhh_error, while an empty
     * city stops earlier with city_empty.
     */
    public void bindbank(String name , String bank_card  ,String bank_card_type , String verify_code , String mobile  ,String city  ,String lhh ){

        if(StringUtils.isEmpty(bank_card)){
            ToastSingleUtil.showShort(mView,R.string.bankcardno_empty);
        }else if(StringUtils.isEmpty(bank_card_type)){
            ToastSingleUtil.showShort(mView,R.string.bankcardtype_empty);
        }else if(StringUtils.isEmpty(mobile)){
            ToastSingleUtil.showShort(mView,R.string.phone_not_empty);
        }else if (mobile.length() != 11) {
            ToastSingleUtil.showShort(mView,R.string.phone_right);
        }else if(StringUtils.isEmpty(verify_code)){
            ToastSingleUtil.showShort(mView,R.string.yzm_not_empty);
        }else if(StringUtils.isEmpty(city)){
            ToastSingleUtil.showShort(mView,R.string.city_empty);
        }else if(StringUtils.isEmpty(lhh)){
            ToastSingleUtil.showShort(mView,R.string.lhh_empty);
        }else if(lhh.length() != 12){
            ToastSingleUtil.showShort(mView,R.string.lhh_error);
        }else {
            mView.showLoading();
            // uid and token come from SPUtils with defaults 0 and an empty string, and are cast to
            // int and String before the call.
            compositeSubscription.add(ApiModel.getInstance().bindbank((int)SPUtils.get(mView,"uid",0),(String)SPUtils.get(mView,"token",""),name,  bank_card   , bank_card_type  , verify_code  , mobile   , city, lhh )
                    .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                    .subscribe(new Observer<BaseBean>() {
                        @Override
                        public void onCompleted() {
                            mView.onSucceed();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failures show no toast here; the view's onError is the only signal.
                            mView.onError();
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(BaseBean baseBean) {
                            // Only 200 calls bindbankSuccess. 2, 3, 4, 5 and -1 show a message,
                            // and any other status shows nothing.
                            if(baseBean.getStatus() == StatusCons.STATUS_SUCCESS){
                                mView.bindbankSuccess();
                            }else if(baseBean.getStatus() == 2){
                                ToastSingleUtil.showShort(mView,"昵称已经存在");
                            }else if(baseBean.getStatus() == 3){
                                ToastSingleUtil.showShort(mView,"手机号码已经存在");
                            }else if(baseBean.getStatus() == 4){
                                ToastSingleUtil.showShort(mView,"密码不一致");
                            }else if(baseBean.getStatus() == 5){
                                ToastSingleUtil.showShort(mView,"手机号码格式错误");
                            }else if(baseBean.getStatus() == -1){
                                ToastSingleUtil.showShort(mView,"验证失败");
                            }
                        }
                    }));

        }
    }
}

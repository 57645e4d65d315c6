/*
 * Presenter for RegisterActivity with two steps: requesting a verification code for a phone
 * number, then submitting the registration form. Each method validates its input in a fixed order
 * and stops at the first failure with a toast, before loading is shown or any request is built.
 * Valid input leads to an ApiModel call whose subscription is kept in the inherited
 * compositeSubscription. The Observer maps the returned status to either a success callback on the
 * view or a specific toast. Registration also sends the stored device id and the stored position.
 */
package cn.seldenor.elhcsfc.client.presenter;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.UserEntry;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.StringUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.ui.activity.RegisterActivity;

import rx.Observer;

public class RegisterPresenter extends BasePresenter<RegisterActivity> {

    /**
     * Checks run in order: an empty number shows phone_not_empty, and a number whose length is not
     * 11 shows phone_right. For example, a 10-character entry fails the second check and no
     * request is sent.
     */
    public void ObtainVerificationCode(String mobilePhone) {
        // 手机号
        if (StringUtils.isEmpty(mobilePhone)) {
            ToastSingleUtil.showShort(mView, R.string.phone_not_empty);
            return;
        } else if (mobilePhone.length() != 11) {
            ToastSingleUtil.showShort(mView, R.string.phone_right);
            return;
        }
        mView.showLoading();
        // ObtainCode receives the number and the fixed value 1. No uid or token is sent with this
        // request.
        compositeSubscription.add(
                ApiModel.getInstance().ObtainCode(mobilePhone, 1)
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
                                // Besides success, status 3, 5 and -1 each get their own toast.
                                // Any other status shows nothing beyond the onSucceed call.
                                if (baseBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                                    mView.ObtainSuccess();
                                } else if (baseBean.getStatus() == 3) {
                                    ToastSingleUtil.showShort(mView, "手机号码已经存在");
                                } else if (baseBean.getStatus() == 5) {
                                    ToastSingleUtil.showShort(mView, "手机号码格式错误");
                                } else if (baseBean.getStatus() == -1) {
                                    ToastSingleUtil.showShort(mView, "参数填写不合法");
                                }
                            }
                        }));
    }

    /**
     * Validation runs in order: phone, password, confirmation, match, nickname, then code, and the
     * first failure returns. For example, matching passwords with an empty nickname show
     * realname_not_empty and never check the code field. Both password fields are still sent to
     * the server after the local match check.
     */
    public void RegisterPresener(String mobilePhone, String passWord, String passWordT, String nickName, String yzm) {
        // 手机号
        if (StringUtils.isEmpty(mobilePhone)) {
            ToastSingleUtil.showShort(mView, R.string.phone_not_empty);
            return;
        } else if (mobilePhone.length() != 11) {
            ToastSingleUtil.showShort(mView, R.string.phone_right);
            return;
        }
        // 密码
        if (StringUtils.isEmpty(passWord)) {
            ToastSingleUtil.showShort(mView, R.string.password_not_empty);
            return;
        }
        if (StringUtils.isEmpty(passWordT)) {
            ToastSingleUtil.showShort(mView, R.string.password_not_empty);
            return;
        }
        // This is reached only when both password fields passed the emptiness checks. A mismatch
        // such as "abc1" against "abc2" shows psw_not_empty.
        if (!passWordT.equals(passWord)) {
            ToastSingleUtil.showShort(mView, R.string.psw_not_empty);
            return;
        }
        if (StringUtils.isEmpty(nickName)) {
            ToastSingleUtil.showShort(mView, R.string.realname_not_empty);
            return;
        }
        if (StringUtils.isEmpty(yzm)) {
            ToastSingleUtil.showShort(mView, R.string.yzm_not_empty);
            return;
        }
        mView.showLoading();
        // DeviceId is read with an empty-string default and sent without a check. The position
        // strings below are parsed before the request is built, so a non-numeric stored value
        // throws NumberFormatException instead of reaching onError.
        String devices = (String) SPUtils.get(mView, "DeviceId", "");

        // "lat" and "lon" are numeric strings once a position has been stored; before that 0 and 0
        // are sent.
        compositeSubscription.add(
                ApiModel.getInstance().Register(mobilePhone, passWord, passWordT, nickName,
                        yzm, devices, Double.parseDouble((String) SPUtils.get(mView.getApplicationContext(), "lat", "0")),
                        Double.parseDouble((String) SPUtils.get(mView.getApplicationContext(), "lon", "0")))
                        .compose(new SchedulerMapTransformer<UserEntry>(mView.getApplicationContext()))
                        .subscribe(new Observer<UserEntry>() {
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
                            public void onNext(UserEntry userEntry) {
                                // Register has its own status mapping, each shown as a toast: 2
                                // for the nickname, 3 for the phone number, 4 for the passwords, 5
                                // for the phone format and -1 for a failed verification. The
                                // UserEntry reaches the view only on success.
                                if (userEntry.getStatus() == StatusCons.STATUS_SUCCESS) {
                                    mView.RegisterSuccess(userEntry);
                                } else if (userEntry.getStatus() == 2) {
                                    ToastSingleUtil.showShort(mView, "昵称已经存在");
                                } else if (userEntry.getStatus() == 3) {
                                    ToastSingleUtil.showShort(mView, "手机号码已经存在");
                                } else if (userEntry.getStatus() == 4) {
                                    ToastSingleUtil.showShort(mView, "密码不一致");
                                } else if (userEntry.getStatus() == 5) {
                                    ToastSingleUtil.showShort(mView, "手机号码格式错误");
                                } else if (userEntry.getStatus() == -1) {
                                    ToastSingleUtil.showShort(mView, "验证失败");
                                }
                            }
                        }));
    }

}

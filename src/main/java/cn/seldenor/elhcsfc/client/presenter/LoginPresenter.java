/*
 * Validates login and verification-code input on the LoginActivity, then calls the matching
 * ApiModel request and maps its status to activity callbacks or toasts. Each public method first
 * checks that the phone number is non-empty and exactly 11 characters. On the first failed check
 * it shows a toast and returns; otherwise it calls showLoading and subscribes through
 * SchedulerMapTransformer. The activity serves both as the Context for toasts and SPUtils and as
 * the view. Every request ends in onSucceed on completion or onError on failure, whatever status
 * came back.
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
import cn.seldenor.elhcsfc.client.ui.activity.LoginActivity;

import rx.Observer;

/**
 * 登录页面Presenter
 */
public class LoginPresenter extends BasePresenter<LoginActivity> {

    /**
     * Password login. The checks run in the order name empty, name length, password empty, so an
     * empty name with an empty password shows only the name message, and a 10-character name shows
     * the phone format message. The coordinates and the saved DeviceId are sent with the request.
     */
    public void LoginPersener(String name, String pass, double lat, double lon) {
        if (StringUtils.isEmpty(name)) {
            ToastSingleUtil.showShort(mView, R.string.user_not_empty);
        } else if (name.length() != 11) {
            ToastSingleUtil.showShort(mView, R.string.phone_right);
        } else if (StringUtils.isEmpty(pass)) {
            ToastSingleUtil.showShort(mView, R.string.pass_not_empty);
        } else {
            // showLoading is reached only after all checks pass, so rejected input never opens a
            // loading state.
            mView.showLoading();

            // The DeviceId entry must hold a String for this cast to succeed.
            String deviceId = (String) SPUtils.get(mView, "DeviceId", "");

            compositeSubscription.add(ApiModel.getInstance().Login(name, pass, lat, lon, deviceId)
                    .compose(new SchedulerMapTransformer<UserEntry>(mView.getApplicationContext()))
                    .subscribe(new Observer<UserEntry>() {
                                   @Override
                                   public void onCompleted() {
                                       // Runs after onNext for any status, so the activity
                                       // receives onSucceed even when the login was rejected. The
                                       // toast or LoginSuccess call from onNext comes first.
                                       mView.onSucceed();
                                   }

                                   @Override
                                   public void onError(Throwable e) {
                                       // Called instead of onSucceed when the request fails, since
                                       // RxJava does not deliver onCompleted after onError.
                                       mView.onError();
                                       e.printStackTrace();
                                   }

                                   @Override
                                   public void onNext(UserEntry userEntry) {

                                       // Status mapping: success passes the whole UserEntry to
                                       // LoginSuccess, 5 shows a phone-format toast, 7 a
                                       // not-registered toast and 8 a wrong-account-or-password
                                       // toast. Any other status shows nothing.
                                       if (userEntry.getStatus() == StatusCons.STATUS_SUCCESS) {
                                           mView.LoginSuccess(userEntry);

                                       } else if (userEntry.getStatus() == 5) {
                                           ToastSingleUtil.showShort(mView, "手机号码格式错误");
                                       } else if (userEntry.getStatus() == 7) {
                                           ToastSingleUtil.showShort(mView, "该手机号码未注册");
                                       } else if (userEntry.getStatus() == 8) {
                                           ToastSingleUtil.showShort(mView, "账号密码错误");
                                       }
                                   }
                               }

                    )

            );
        }
    }


    /**
     * Same flow as LoginPersener, with a verification code in place of the password and
     * LoginForAuthCode as the request. Only the empty-code message and the status 8 toast differ;
     * here status 8 reports a wrong code.
     */
    public void LoginPersenerForAuthCode(String name, String authCode, double lat, double lon) {
        if (StringUtils.isEmpty(name)) {
            ToastSingleUtil.showShort(mView, R.string.user_not_empty);
        } else if (name.length() != 11) {
            ToastSingleUtil.showShort(mView, R.string.phone_right);
        } else if (StringUtils.isEmpty(authCode)) {
            ToastSingleUtil.showShort(mView, R.string.yzm_not_empty);
        } else {
            mView.showLoading();

            String deviceId = (String) SPUtils.get(mView, "DeviceId", "");

            compositeSubscription.add(ApiModel.getInstance().LoginForAuthCode(name, authCode, lat, lon, deviceId)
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

                                       if (userEntry.getStatus() == StatusCons.STATUS_SUCCESS) {
                                           mView.LoginSuccess(userEntry);

                                       } else if (userEntry.getStatus() == 5) {
                                           ToastSingleUtil.showShort(mView, "手机号码格式错误");
                                       } else if (userEntry.getStatus() == 7) {
                                           ToastSingleUtil.showShort(mView, "该手机号码未注册");
                                       } else if (userEntry.getStatus() == 8) {
                                           ToastSingleUtil.showShort(mView, "验证码错误");
                                       }
                                   }
                               }

                    )

            );
        }
    }

    /**
     * Requests a verification code for the phone after the same empty and 11-character checks. It
     * reads no stored DeviceId and passes 5 as the second ApiModel.ObtainCode argument.
     */
    public void ObtainVerificationCode(String phone) {
        if (StringUtils.isEmpty(phone)) {
            ToastSingleUtil.showShort(mView, R.string.phone_not_empty);
        } else if (phone.length() != 11) {
            ToastSingleUtil.showShort(mView, R.string.phone_right);
        } else {
            mView.showLoading();

            compositeSubscription.add(ApiModel.getInstance().ObtainCode(phone, 5)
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
                                       // Success calls ObtainSuccess; 3 shows a
                                       // number-already-exists toast, 5 a phone-format toast and
                                       // -1 an invalid-parameter toast. Other statuses show
                                       // nothing, and onCompleted still calls onSucceed.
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
                               }

                    )

            );
        }
    }
}

/*
 * Validates the driver's licence form and, when every check passes, submits it through
 * ApiModel.Drivinglicencecertify along with the stored uid and token. Validation is one if/else
 * chain, so the first failing field shows a single toast and no request is made. On a success
 * status the view's DriverAuthSuccess receives the response data. Statuses 17, 18 and 19 show
 * fixed messages, and the stream's end calls onSucceed or onError.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.AuthBean;
import cn.seldenor.elhcsfc.client.apublic.utils.IsIdCard;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.StringUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverAuthAty;

import java.util.regex.Pattern;

import rx.Observer;

public class DriveAuthPresenter extends BasePresenter<DriverAuthAty> {
    //验证姓名格式
    public boolean isName(String str) {
        // The character class spans U+4E00 to U+9FA5, and matches() requires the whole string to
        // fit. A name of two such characters passes, while one containing a space, a Latin letter
        // or a digit fails. An empty string fails because of the +.
        Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5]+");
        return pattern.matcher(str).matches();
    }
    public void DriveAuth(String real_name,String driving_license_number,
                          long receive_date,int is_modify,int certify_id,
                          String driving_license_photo, String city_name,String age,int gender) {
        //验证姓名长度：
        if (real_name.length() < 2) {
            // Length is checked before the pattern, so a one-character name gets the length
            // message rather than the format message. real_name must be non-null.
            Toast.makeText(mView, R.string.ralename_no_num, Toast.LENGTH_SHORT).show();
        } else if (!isName(real_name)) {
            Toast.makeText(mView, R.string.ralename_no_chinase, Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(driving_license_number)) {
            ToastSingleUtil.showShort(mView, R.string.driving_licence_no_num);
        } else if (!IsIdCard.isIdCard(driving_license_number)) {
            Toast.makeText(mView, R.string.driving_licence, Toast.LENGTH_SHORT).show();
        } else if (receive_date==0){
            ToastSingleUtil.showShort(mView,R.string.selsect_no_time);
        } else if (is_modify == 0 && TextUtils.isEmpty(driving_license_photo)) {
            ToastSingleUtil.showShort(mView, "请上传驾驶证图片");
        } else if (TextUtils.isEmpty(city_name)) {
            ToastSingleUtil.showShort(mView, "");
        } else if (TextUtils.isEmpty(age)){
            ToastSingleUtil.showShort(mView, "");
        }else {
            mView.showLoading();
            compositeSubscription.add(ApiModel.getInstance()
                    .Drivinglicencecertify((Integer) SPUtils.get(mView, "uid", 0), (String) SPUtils.get(mView, "token", "")
                            ,real_name,driving_license_number,receive_date,is_modify,certify_id,driving_license_photo,city_name,age,gender)
                    .compose(new SchedulerMapTransformer<AuthBean>(mView.getApplicationContext()))
                    .subscribe(new Observer<AuthBean>() {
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
                        public void onNext(AuthBean authBean) {
                            if (authBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                                // Unlike the vehicle step, this success callback receives
                                // authBean.getData(), the payload of the response.
                                mView.DriverAuthSuccess(authBean.getData());
                            }else if (authBean.getStatus() == 11){
                                ToastSingleUtil.showShort(mView,"");
                            }else if (authBean.getStatus() == 17){
                                // Status 17 means the review is pending, 18 means it has already
                                // passed, and 19 reports a failed image upload; any other
                                // non-success status ends without a message.
                                ToastSingleUtil.showShort(mView,"认证正在审核中，请勿重复提交");
                            }else if (authBean.getStatus() == 18){
                                ToastSingleUtil.showShort(mView,"认证已经通过审核，请勿重复提交");
                            }else if (authBean.getStatus() == 19){
                                ToastSingleUtil.showShort(mView,"上传图片失败");
                            }
                        }
                    }));
        }
    }
}

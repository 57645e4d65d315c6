/*
 * Checks the vehicle form fields in a fixed order and, only when all of them pass, submits them
 * through ApiModel.Drivinglicensecertify with the stored uid and token. The first failing check
 * shows one toast and returns without any request. The response status then picks either the
 * view's DriverAuthNextSuccess callback or a toast, and the stream's end calls onSucceed or
 * onError on the view.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import android.widget.Toast;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.AuthBean;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.StringUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverAuthNextAty;

import java.util.regex.Pattern;

import rx.Observer;

public class DriveAuthNextPresenter extends BasePresenter<DriverAuthNextAty>{
    //验证姓名格式
    public boolean isName(String str) {
        Pattern pattern = Pattern.compile("");
        return pattern.matcher(str).matches();
    }
    public void DriveAuth(String licence_plate, String owner_name, String vehicle_brand,
                          long vehicle_registration_date, String engine_number,
                          int certify_id, String driving_permit_photo) {
        // The checks form one if/else chain that stops at the first failure, so only one message
        // shows. owner_name must be non-null because its length is read first. licence_plate,
        // certify_id and driving_permit_photo are passed on without any check here.
        if (owner_name.length() < 2) {
            Toast.makeText(mView, R.string.ralename_no_num, Toast.LENGTH_SHORT).show();
        }else if (StringUtils.isEmpty(vehicle_brand)){
            ToastSingleUtil.showShort(mView,R.string.selsect_cartype);
        }else if (vehicle_registration_date==0){
            ToastSingleUtil.showShort(mView,R.string.selsect_no_time);
        }else if (StringUtils.isEmpty(engine_number)){
            ToastSingleUtil.showShort(mView,R.string.selsect_engine_number);
        }else {
            // Loading is shown only on the branch that actually sends a request; validation
            // failures never show or end a loading state.
            mView.showLoading();
            compositeSubscription.add(ApiModel.getInstance()
                    .Drivinglicensecertify((Integer) SPUtils.get(mView, "uid", 0), (String) SPUtils.get(mView, "token", ""),
                            licence_plate,owner_name,vehicle_brand,vehicle_registration_date,engine_number,certify_id,driving_permit_photo)
                    .compose(new SchedulerMapTransformer<AuthBean>(mView.getApplicationContext()))
                    .subscribe(new Observer<AuthBean>() {
                        @Override
                        public void onCompleted() {
                            // This runs after onNext whatever status arrived, so onSucceed on its
                            // own does not mean the certification was accepted.
                            mView.onSucceed();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mView.onError();
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(AuthBean authBean) {
                            // Status 17 warns that the certification is under review, 18 that it
                            // has already been approved, and both tell the user not to resubmit;
                            // 19 reports a failed image upload. Statuses outside these branches
                            // show nothing.
                            if (authBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                                mView.DriverAuthNextSuccess();
                            }else if (authBean.getStatus() == 11){
                                ToastSingleUtil.showShort(mView,"");
                            }else if (authBean.getStatus() == 17){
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

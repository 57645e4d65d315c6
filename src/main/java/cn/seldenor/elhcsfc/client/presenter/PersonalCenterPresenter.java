/*
 * Presenter that asks RideModel for the user's certification status and passes the data to
 * PersonalCenterAty on a success status. It reads uid and token through the application context,
 * applies SchedulerMapTransformer, and keeps the subscription in the inherited
 * compositeSubscription. No loading is shown, and neither completion nor failure is reported to
 * the view, so the view is called only when a success result arrives.
 */
package cn.seldenor.elhcsfc.client.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.ui.activity.PersonalCenterAty;
import cn.seldenor.yueyun.ridesharing.bean.CertificationstatusBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;

import rx.Observer;

public class PersonalCenterPresenter extends BasePresenter<PersonalCenterAty> {
    public void getAuthStatus() {
        compositeSubscription.add(RideModel.getInstance().Authstatus((int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""))
                .compose(new SchedulerMapTransformer<CertificationstatusBean>(mView.getApplicationContext()))
                .subscribe(new Observer<CertificationstatusBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed, and the view gets no call for them.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(CertificationstatusBean certificationstatusBean) {
                        if (certificationstatusBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.onGetAuthStatusSuccess(certificationstatusBean.getData());
                        }
                    }
                }));
    }

}

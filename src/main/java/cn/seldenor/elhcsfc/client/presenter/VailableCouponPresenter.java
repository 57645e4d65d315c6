/*
 * Requests the coupons usable for one service type and price and passes them to
 * VailableCouponActivity. It first shows the loading state, then reads uid and token from SPUtils,
 * applies SchedulerMapTransformer and keeps the subscription in compositeSubscription. Completion
 * maps to onSucceed and failure to onError.
 */
package cn.seldenor.elhcsfc.client.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.CouponBean;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.ui.activity.VailableCouponActivity;

import rx.Observer;

public class VailableCouponPresenter extends BasePresenter<VailableCouponActivity> {

    /**
     * price stays the caller's string and is sent unchanged after uid, token and serviceType.
     */
    public void getCouponList(int serviceType, String price) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
                .getAvailableCouponList(
                        (Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                        serviceType, price)
                .compose(new SchedulerMapTransformer<CouponBean>(mView.getApplicationContext()))
                .subscribe(new Observer<CouponBean>() {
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
                    public void onNext(CouponBean couponBean) {
                        // Coupon data reaches the view only on STATUS_SUCCESS; any other status
                        // ends with onSucceed alone.
                        if (couponBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.onGetCouponListSuccess(couponBean.getData());
                        }
                    }
                }));
    }


}

/*
 * Presenter that loads one page of coupons for MyCouponAty, sending the stored uid and token with
 * a page number and an order id. The single method shows loading, subscribes to getCouponlist
 * through SchedulerMapTransformer, and keeps the subscription in the inherited
 * compositeSubscription. The view gets the data on a success status, a toast for status 5 or -1,
 * and onSucceed or onError when the stream ends.
 */
package cn.seldenor.elhcsfc.client.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.CouponBean;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.ui.activity.MyCouponAty;

import rx.Observer;

public class MyCouponPresenter extends BasePresenter<MyCouponAty> {
    /**
     * page and orderId are passed to getCouponlist exactly as given, with no range or sign check
     * here.
     */
    public void GetCouponList(int page, int orderId) {
        mView.showLoading();
        compositeSubscription.add(
                ApiModel.getInstance().getCouponlist((int) SPUtils.get(mView, "uid", 0), (String) SPUtils.get(mView, "token", ""), page, orderId)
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
                                if (couponBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                                    mView.GetcouponListSuccess(couponBean.getData());
                                } else if (couponBean.getStatus() == 5) {
                                    ToastSingleUtil.showShort(mView, "手机号码格式错误");
                                } else if (couponBean.getStatus() == -1) {
                                    ToastSingleUtil.showShort(mView, "参数填写不合法");
                                }
                            }
                        }));

    }

}

/*
 * Drives the payment screen. Each public method shows the loading state, then sends a request
 * through RideModel with the uid and token read from shared preferences. The reply passes through
 * SchedulerMapTransformer, and the subscription is collected in compositeSubscription. A reply
 * whose status is STATUS_SUCCESS is handed to a view callback, and the stream's end calls
 * onSucceed or onError on the view. boardingAndPay and boardingAndPayWX branch the same way on the
 * type field of the returned data.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import android.util.Log;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.entity.AliPayBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.WXPayBean;
import cn.seldenor.elhcsfc.client.apublic.utils.LUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.yueyun.ridesharing.bean.CouponPriceBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.PaymentMethodActivity;

import rx.Observer;

public class PaymentMethodPresenter extends BasePresenter<PaymentMethodActivity> {
    /**
     * Asks the server for the price of orderId once couponId is applied; a successful reply
     * reaches the view through onGetCouponPriceSuccess.
     */
    public void getCouponPrice(int orderId, int couponId) {
        mView.showLoading();
        // uid falls back to 0 and token to its default when nothing is stored; both are read again
        // on every call, so a changed login is picked up by the next request.
        compositeSubscription.add(RideModel.getInstance().getCouponPrice(
                (Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                ((String) SPUtils.get(mView.getApplicationContext(), "token", "")), orderId, couponId)
                .compose(new SchedulerMapTransformer<CouponPriceBean>(mView.getApplicationContext()))
                .subscribe(new Observer<CouponPriceBean>() {
                    @Override
                    public void onCompleted() {
                        // Runs when the stream finishes normally, after any onNext, and closes the
                        // loading state shown at the start of the method.
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure arrives here in place of onCompleted, so onSucceed is not
                        // called for it.
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(CouponPriceBean couponPriceBean) {
                        // A reply with any other status reaches no view callback from this method.
                        if (couponPriceBean.getStatus() == StatusCons.STATUS_SUCCESS)
                            mView.onGetCouponPriceSuccess(couponPriceBean.getData());
                    }
                })
        );
    }

    /**
     * Places the boarding-and-pay request with the chosen payCode and coupon, and reads the reply
     * as an AliPayBean.
     */
    public void boardingAndPay(int orderId, int payCode, int couponId) {
        mView.showLoading();
        LUtil.e("orderId = " + orderId + ",couponId = " + couponId + ",payCode = " + payCode);
        compositeSubscription.add(RideModel.getInstance().boardingAndPay(
                (Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                ((String) SPUtils.get(mView.getApplicationContext(), "token", "")), orderId, payCode, couponId)
                .compose(new SchedulerMapTransformer<AliPayBean>(mView.getApplicationContext()))
                .subscribe(new Observer<AliPayBean>() {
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
                    public void onNext(AliPayBean aliPayBean) {
                        if (aliPayBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            Log.i("qjb", "onNext: " + aliPayBean);
                            // The data type picks the path: "1" hands the charge to
                            // onBoardingAndPaySuccess, "0" calls WXPaySuccess, and any other value
                            // does nothing. equals is called on type, so type must be non-null.
                            if (aliPayBean.getData().type.equals("1")) {
                                mView.onBoardingAndPaySuccess(aliPayBean.getData().getCharge());
                            } else if (aliPayBean.getData().type.equals("0")) {
                                mView.WXPaySuccess();

                            }


                        }
                    }
                })
        );
    }

    /**
     * Follows the same flow as boardingAndPay but calls boardingAndPaywx and reads a WXPayBean; a
     * "1" reply goes to onBoardingAndPayWXSuccess instead.
     */
    public void boardingAndPayWX(int orderId, int payCode, int couponId) {
        mView.showLoading();
        LUtil.e("orderId = " + orderId + ",couponId = " + couponId + ",payCode = " + payCode);
        compositeSubscription.add(RideModel.getInstance().boardingAndPaywx(
                (Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                ((String) SPUtils.get(mView.getApplicationContext(), "token", "")), orderId, payCode, couponId)
                .compose(new SchedulerMapTransformer<WXPayBean>(mView.getApplicationContext()))
                .subscribe(new Observer<WXPayBean>() {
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
                    public void onNext(WXPayBean wxPayBean) {
                        // Logs every reply, whatever its status, before the status is checked.
                        Log.e("rererererererererer:::", wxPayBean.toString());
                        if (wxPayBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            Log.i("qjb", "onNext: " + wxPayBean);
                            if (wxPayBean.getData().type.equals("1")) {

                                mView.onBoardingAndPayWXSuccess(wxPayBean.getData().getCharge());
                            } else if (wxPayBean.getData().type.equals("0")) {
                                mView.WXPaySuccess();

                            }


                        }
                    }
                })
        );
    }
}

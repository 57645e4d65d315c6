/*
 * Lets the passenger pay a breach-of-contract penalty and reports the result to
 * PayBreachOfContractActivity. Both methods follow the same path: show loading, read the saved uid
 * and token, send the RideModel request, and route the one reply to a view callback. Balance and
 * Alipay go through payBreachOfContract with an AliPayBean reply. WeChat goes through
 * payBreachOfContractWX with a WXPayBean reply. Each subscription is added to
 * compositeSubscription, which the presenter shares with its base class.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.entity.AliPayBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.WXPayBean;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.PayBreachOfContractActivity;

import rx.Observer;

/**
 * PayBreachOfContractActivity 的 Presenter: pays the penalty for cancelling an accepted order
 * late. Like PaymentMethodPresenter, type "1" hands the charge to the payment channel and type "0"
 * means it was paid from the balance.
 */
public class PayBreachOfContractPresenter extends BasePresenter<PayBreachOfContractActivity> {

    /**
     * 余额 (3) 或支付宝 (1) 支付违约金
     */
    public void payBreachOfContract(int orderId, String orderSn, int payCode) {
        // The loading state is shown before the request, so the view is expected to end it in
        // onSucceed or onError.
        mView.showLoading();
        // uid falls back to 0 and token to "" when nothing is stored, and the request is still
        // sent with those values. The casts assume SPUtils returns the stored type for each key.
        compositeSubscription.add(RideModel.getInstance().payBreachOfContract(
                (Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""), orderId, orderSn, payCode)
                .compose(new SchedulerMapTransformer<AliPayBean>(mView.getApplicationContext()))
                .subscribe(new Observer<AliPayBean>() {
                    // Under the Rx contract this runs only after onNext has finished, and never
                    // after onError, so onSucceed follows a handled reply.
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError and onCompleted exclude each other, so the view gets exactly one
                        // of onSucceed or onError per call.
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(AliPayBean aliPayBean) {
                        // If the status is anything other than STATUS_SUCCESS, no pay callback
                        // fires, but onCompleted still calls onSucceed.
                        if (aliPayBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            // Comparing from the literal keeps a null type from throwing. A type
                            // that is null or any other value matches neither branch, so nothing
                            // is reported.
                            if ("1".equals(aliPayBean.getData().type)) {
                                mView.onPayAliSuccess(aliPayBean.getData().getCharge());
                            } else if ("0".equals(aliPayBean.getData().type)) {
                                mView.onPaySuccess();
                            }
                        }
                    }
                }));
    }

    /**
     * 微信 (2) 支付违约金
     */
    public void payBreachOfContractWX(int orderId, String orderSn, int payCode) {
        // Same flow as payBreachOfContract, but the reply is parsed as WXPayBean and a charge is
        // handed to onPayWXSuccess.
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance().payBreachOfContractwx(
                (Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""), orderId, orderSn, payCode)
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
                        // As in the Alipay path, a non-success status or a type other than "1" or
                        // "0" leaves the view with only onSucceed.
                        if (wxPayBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            if ("1".equals(wxPayBean.getData().type)) {
                                mView.onPayWXSuccess(wxPayBean.getData().getCharge());
                            } else if ("0".equals(wxPayBean.getData().type)) {
                                mView.onPaySuccess();
                            }
                        }
                    }
                }));
    }
}

/*
 * Sends the passenger's cancellation of an order with its reason, or sends only the reason,
 * through RideModel with the uid and token stored in SPUtils. Both methods log the order id and
 * reason, show the loading indicator, and end in onSucceed or onError; only a STATUS_SUCCESS reply
 * calls onCancelOrderSuccess or onCommitReasonSuccess.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;
import cn.seldenor.elhcsfc.client.apublic.utils.LUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerCancelOrderActivity;

import rx.Observer;

/**
 * PassengerCancelOrderActivity 的 M&P: cancels the passenger's order with a reason, or only sends
 * the reason.
 */
public class PassengerCancelOrderPresenter extends BasePresenter<PassengerCancelOrderActivity> {

    /**
     * 取消订单 (as the passenger: is_driver 0)
     */
    public void cancelOrder(int id, String reason) {
        mView.showLoading();
        // The id and reason are logged before the request; a null reason prints as null through
        // string concatenation.
        LUtil.e("orderId = " + id + " ,reason = " + reason);
        // The caller cannot choose the side: the literal 0 is always sent, so every cancel from
        // here is sent as the passenger's.
        compositeSubscription.add(RideModel.getInstance().getCancelorder(
                (Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                id, 0, reason)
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
                        if (baseBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            // Called before onSucceed, as onNext precedes onCompleted.
                            mView.onCancelOrderSuccess();
                        }
                    }
                }));
    }

    /**
     * 提交取消原因
     */
    public void commitReason(int id, String reason) {
        mView.showLoading();
        LUtil.e("orderId = " + id + " ,reason = " + reason);
        // Sends no side flag, only the id and reason after the uid and token.
        compositeSubscription.add(RideModel.getInstance().commitReason(
                (Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""), id, reason)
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
                        if (baseBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            // Any other status ends with onSucceed alone, so the screen gets no
                            // confirmation that the reason was stored.
                            mView.onCommitReasonSuccess();
                        }
                    }
                }));
    }
}

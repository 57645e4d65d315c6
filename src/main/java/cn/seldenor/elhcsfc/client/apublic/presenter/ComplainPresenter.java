/*
 * Files one complaint through ApiModel.complain with the stored uid and token, the order, the
 * other party, a free text and a label, and reports back to ComplainAty. showLoading runs before
 * the request. Afterwards onSucceed closes the call on completion or onError on failure; RxJava
 * never calls both. On a 200 status, onComplainSuccess comes before onSucceed.
 */
package cn.seldenor.elhcsfc.client.apublic.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;
import cn.seldenor.elhcsfc.client.apublic.ui.ComplainAty;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;

import rx.Observer;

/**
 * Sends a complaint about the other party of an order (report/report) for ComplainAty.
 */
public class ComplainPresenter extends BasePresenter<ComplainAty> {

    /**
     * userId is the user complained about, isDriver 1 when the sender is the order's driver.
     * Only status 200 calls onComplainSuccess.
     */
    public void complain(int userId, int orderId, String text, int isDriver, String label) {
        mView.showLoading();
        // uid and token default to 0 and an empty string when nothing is stored.
        compositeSubscription.add(ApiModel.getInstance().complain(
                (int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                userId, orderId, text, isDriver, label)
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
                        // A status other than 200 is not treated as an error: onError is not
                        // called, and onCompleted still follows.
                        if (baseBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.onComplainSuccess();
                        }
                    }
                }));
    }
}

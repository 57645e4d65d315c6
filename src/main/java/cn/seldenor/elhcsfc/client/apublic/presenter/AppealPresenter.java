/*
 * Turns an appeal into one report request signed with the uid and token kept in SPUtils, and maps
 * the outcome onto AppealAty. The loading view opens first. The observer then calls
 * onAppealSuccess on a 200 status and ends with onSucceed, or calls onError when the request
 * fails. The subscription is held in compositeSubscription from BasePresenter.
 */
package cn.seldenor.elhcsfc.client.apublic.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;
import cn.seldenor.elhcsfc.client.apublic.ui.AppealAty;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;

import rx.Observer;

/**
 * Sends an appeal about an order (report/report without a text) for AppealAty.
 */
public class AppealPresenter extends BasePresenter<AppealAty> {

    /**
     * Only status 200 calls onAppealSuccess.
     */
    public void appeal(int userId, int orderId, int isDriver, String label) {
        mView.showLoading();
        // A missing uid or token falls back to 0 or an empty string, and the request still goes
        // out with those values.
        compositeSubscription.add(ApiModel.getInstance().appeal(
                (int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                userId, orderId, isDriver, label)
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
                        // A reply with any other status still reaches onCompleted, so the view
                        // gets onSucceed without onAppealSuccess.
                        if (baseBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.onAppealSuccess();
                        }
                    }
                }));
    }
}

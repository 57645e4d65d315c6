/*
 * Loads the price breakdown of one order. GetPriceDetailed shows the loading state, then sends the
 * stored uid and token with the order id through RideModel. A STATUS_SUCCESS reply is passed to
 * GetpricedetailedSuccess on the view, and the stream's end calls onSucceed or onError.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.yueyun.ridesharing.bean.PeiceDetailedBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.PriceDetailAty;

import rx.Observer;

public class PriceDetailedPresenter extends BasePresenter<PriceDetailAty> {
    public void GetPriceDetailed(int order_id) {
        mView.showLoading();
        // Here the activity itself, not its application context, is passed to SPUtils.
        compositeSubscription.add(RideModel.getInstance().getPricedetailed(
                (Integer) SPUtils.get(mView, "uid", 0),
                (String) SPUtils.get(mView, "token", ""), order_id)
                .compose(new SchedulerMapTransformer<PeiceDetailedBean>(mView.getApplicationContext()))
                .subscribe(new Observer<PeiceDetailedBean>() {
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
                    public void onNext(PeiceDetailedBean peiceDetailedBean) {
                        // Status 5 shows a toast saying the phone number format is wrong, and -1
                        // shows one saying the parameters are not valid. Any other non-success
                        // status is dropped without a message.
                        if (peiceDetailedBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.GetpricedetailedSuccess(peiceDetailedBean.getData());
                        } else if (peiceDetailedBean.getStatus() == 5) {
                            ToastSingleUtil.showShort(mView, "手机号码格式错误");
                        } else if (peiceDetailedBean.getStatus() == -1) {
                            ToastSingleUtil.showShort(mView, "参数填写不合法");
                        }
                    }
                })
        );
    }
}

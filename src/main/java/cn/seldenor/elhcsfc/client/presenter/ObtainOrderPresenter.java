/*
 * Presenter used by MyMessageReceiver to fetch the details of one stroke by id from RideModel,
 * sending the stored latitude and longitude with the request. Unlike the activity-backed
 * presenters, it takes its Context as a parameter and never shows loading. Only a success status
 * produces a view call, onGetOrderDetailSuccess with the stroke.
 */
package cn.seldenor.elhcsfc.client.presenter;

import android.content.Context;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.receiver.MyMessageReceiver;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;

import rx.Observer;

public class ObtainOrderPresenter extends BasePresenter<MyMessageReceiver> {

    /**
     * "lat" and "lon" are stored as numeric strings once a position is known; before that 0 and 0
     * are sent.
     */
    public void getOrderDetail(Context context, int stroke_id) {
        // Both parseDouble calls run before the request exists. A stored value that is not numeric
        // therefore throws NumberFormatException to the caller instead of reaching onError. The
        // default "0" parses to 0.0.
        compositeSubscription.add(RideModel.getInstance().requestdesignatingdetail(Double.parseDouble((String) SPUtils.get(context, "lat", "0")),
                Double.parseDouble((String) SPUtils.get(context, "lon", "0")), stroke_id)
                .compose(new SchedulerMapTransformer<FellowtravelerBean>(context))
                .subscribe(new Observer<FellowtravelerBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only printed. The receiver gets no callback at all when the
                        // request fails.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(FellowtravelerBean fellowtravelerBean) {
                        if (fellowtravelerBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.onGetOrderDetailSuccess(fellowtravelerBean.getData().getStroke());
                        }
                    }
                }));
    }


}

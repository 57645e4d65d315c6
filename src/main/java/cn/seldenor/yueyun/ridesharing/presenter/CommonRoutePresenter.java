/*
 * Backs the saved-routes screen by loading a page of routes and deleting single routes. Both calls
 * show loading, send the uid and token stored in SPUtils through RideModel, and on a success
 * status hand the result to CommonRouteAty. Every request ends in exactly one of onSucceed or
 * onError.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.CommonRouteAty;

import rx.Observer;

public class CommonRoutePresenter extends BasePresenter<CommonRouteAty>{


    /**
     * is_driver and page are passed straight to RideModel.getCommonroute in the order is_driver,
     * then page. How pages are appended or replaced is left to onGetCommonrouteListSuccess.
     */
    public void getCommonrouteList(int page,int is_driver){

        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance()
                .getCommonroute(
                        (int) SPUtils.get(mView.getApplicationContext(),"uid",0),
                        (String) SPUtils.get(mView.getApplicationContext(),"token",""),
                        is_driver,page)
                .compose(new SchedulerMapTransformer<CommonrouteBean>(mView.getApplicationContext()))
                .subscribe(new Observer<CommonrouteBean>() {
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
                    public void onNext(CommonrouteBean commonrouteBean) {
                        // Only a success status reaches the view. Any other status leaves the
                        // current list untouched, and only onSucceed follows.
                        if (commonrouteBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.onGetCommonrouteListSuccess(commonrouteBean.getData());
                        }
                    }
                }));
    }

    /**
     * route_id identifies the route on the server. position is never sent and is only captured by
     * the observer below, so the view knows which row to remove.
     */
    public void deleteRoute(int route_id,int position){

        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance()
                .deleteRoute(
                        (int) SPUtils.get(mView.getApplicationContext(),"uid",0),
                        (String) SPUtils.get(mView.getApplicationContext(),"token",""),
                        route_id)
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
                            // The row index captured when the call started is used. If the list
                            // changed while the request was in flight, this position may no longer
                            // point at the deleted route.
                            mView.deleteRouteSuccess(position);
                        }
                    }
                }));
    }
}

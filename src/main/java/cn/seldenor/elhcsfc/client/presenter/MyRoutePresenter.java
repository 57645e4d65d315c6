/*
 * Presenter that loads one page of route orders for MyRouteAty. It reads uid and token from
 * SPUtils and sends them with page, is_driver and a fixed trailing 0 to getRoutelist, keeping the
 * subscription in the inherited compositeSubscription. A success status delivers the order data,
 * and status 5 or -1 raises a toast. A failed stream calls both onError and getErrorInfo on the
 * view.
 */
package cn.seldenor.elhcsfc.client.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.OrderEntity;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.ui.activity.MyRouteAty;

import rx.Observer;

public class MyRoutePresenter extends BasePresenter<MyRouteAty> {

    public void GetRouteList(int page, int is_driver) {
        mView.showLoading();
        // The last argument to getRoutelist is always 0 here, so callers cannot choose it.
        compositeSubscription.add(
                ApiModel.getInstance().getRoutelist((int) SPUtils.get(mView, "uid", 0), (String) SPUtils.get(mView, "token", ""), page, is_driver, 0)
                        .compose(new SchedulerMapTransformer<OrderEntity>(mView.getApplicationContext()))
                        .subscribe(new Observer<OrderEntity>() {
                            @Override
                            public void onCompleted() {
                                mView.onSucceed();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failure calls onError first, then getErrorInfo. The success
                                // path never calls getErrorInfo.
                                mView.onError();
                                mView.getErrorInfo();
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(OrderEntity orderEntity) {
                                if (orderEntity.getStatus() == StatusCons.STATUS_SUCCESS) {
                                    mView.GetrouteListSuccess(orderEntity.getData());
                                } else if (orderEntity.getStatus() == 5) {
                                    ToastSingleUtil.showShort(mView, "手机号码格式错误");
                                } else if (orderEntity.getStatus() == -1) {
                                    ToastSingleUtil.showShort(mView, "参数填写不合法");
                                }
                            }
                        }));
    }
}

/*
 * Loads data for the shared passenger/driver order list screen through ApiModel, using the uid and
 * token stored in SPUtils, and sends results to PassengerAndDriverOrderAty. GetRouteList fetches
 * one page of orders and GetStrokeid resolves an order id to its stroke id. Both show loading
 * first, end with the view's onSucceed or onError, and turn status 5 or -1 into a toast; other
 * statuses show nothing.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.OrderEntity;
import cn.seldenor.elhcsfc.client.apublic.model.entity.StrokeIdBean;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerAndDriverOrderAty;

import rx.Observer;
import rx.functions.Func1;

public class DriverOrderPresenter extends BasePresenter<PassengerAndDriverOrderAty> {
    /**
     * The page and the is_driver flag go to getRoutelist together with a fixed final argument of
     * 11. is_driver is final so onNext can pass it back to GetrouteListSuccess, telling the view
     * which list the data belongs to.
     */
    public void GetRouteList(int page, final int is_driver) {
        mView.showLoading();
        // Unlike the detail presenter, the stored values are read with the activity as context
        // rather than the application context.
        compositeSubscription.add(ApiModel.getInstance().
                getRoutelist((int) SPUtils.get(mView, "uid", 0), (String) SPUtils.get(mView, "token", ""), page, is_driver, 11)
                .compose(new SchedulerMapTransformer<OrderEntity>(mView.getApplicationContext()))
                .subscribe(new Observer<OrderEntity>() {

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
                    public void onNext(OrderEntity orderEntity) {
                        if (orderEntity.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.GetrouteListSuccess(orderEntity.getData(),is_driver);
                        } else if (orderEntity.getStatus() == 5) {
                            ToastSingleUtil.showShort(mView, "手机号码格式错误");
                        } else if (orderEntity.getStatus() == -1) {
                            ToastSingleUtil.showShort(mView, "参数填写不合法");
                        }
                    }
                }));
    }

    /**
     * The order id is sent to getStrokeid, and on success only the stroke id from the reply's data
     * goes to GetStrokeodSuccess.
     */
    public void GetStrokeid(int order_id) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().
                getStrokeid((int) SPUtils.get(mView, "uid", 0), (String) SPUtils.get(mView, "token", ""),order_id)
                .compose(new SchedulerTransformer<StrokeIdBean>()).
                        map(new Func1<StrokeIdBean, StrokeIdBean>() {
                            // This map step returns its input unchanged, so it adds no status
                            // handling to the plain SchedulerTransformer path.
                            @Override
                            public StrokeIdBean call(StrokeIdBean strokeIdBean) {
                                return strokeIdBean;
                            }
                        }).subscribe(new Observer<StrokeIdBean>() {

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
                    public void onNext(StrokeIdBean strokeIdBean) {
                        if (strokeIdBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.GetStrokeodSuccess(strokeIdBean.getData().getStroke_id());
                        } else if (strokeIdBean.getStatus() == 5) {
                            ToastSingleUtil.showShort(mView, "手机号码格式错误");
                        } else if (strokeIdBean.getStatus() == -1) {
                            ToastSingleUtil.showShort(mView, "参数填写不合法");
                        }
                    }
                }));
    }

}

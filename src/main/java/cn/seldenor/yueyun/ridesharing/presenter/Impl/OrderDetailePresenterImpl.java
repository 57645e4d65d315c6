/*
 * Requests one order's details through ApiModel and passes the result to the OrderDetaileView,
 * with a progress dialog shown while the request is open. The constructor binds the dialog to the
 * given context, and getOrderDetaile builds the parameter map, subscribes, and reports back
 * through the view's single callback.
 */
package cn.seldenor.yueyun.ridesharing.presenter.Impl;

import android.content.Context;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.OrderDetaileBean;
import cn.seldenor.elhcsfc.client.apublic.widget.ProgressDialogs;
import cn.seldenor.yueyun.ridesharing.presenter.InterfaceView.OrderDetaileView;
import cn.seldenor.yueyun.ridesharing.presenter.OrderDetailePresenter;

import java.util.Map;
import java.util.TreeMap;

import rx.Observer;

public class OrderDetailePresenterImpl extends BasePresenter implements OrderDetailePresenter {

    Context context;
    OrderDetaileView orderDetaileView;

    private final ProgressDialogs progressDialogs;


    public OrderDetailePresenterImpl(Context context, OrderDetaileView orderDetaileView) {
        this.context = context;
        this.orderDetaileView = orderDetaileView;
        this.progressDialogs = new ProgressDialogs(context);
    }


    @Override
    public void getOrderDetaile(int uid,
                                String token,
                                int order_id,
                                int service_type) {

        // The dialog is shown before the request starts, and each of onCompleted, onError and
        // onNext closes it, so it is dismissed whether a result arrives or the call fails.
        progressDialogs.showDialog();
        // TreeMap keeps the request parameters ordered by key name; is_driver, count and by_no are
        // fixed values, while the other four come from the arguments.
        Map<String, Object> map = new TreeMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", order_id);
        map.put("is_driver", 0);
        map.put("count", 1);
        map.put("by_no", 1);
        map.put("service_type", service_type);
        compositeSubscription.add(ApiModel.getInstance().getOrderDetaile(map)
                .compose(new SchedulerMapTransformer<OrderDetaileBean>(context))
                .subscribe(new Observer<OrderDetaileBean>() {
                               @Override
                               public void onCompleted() {
                                progressDialogs.closeDialog();
                               }

                               @Override
                               public void onError(Throwable e) {
                                // On failure only the dialog is closed; the view gets no callback,
                                // so it keeps whatever it showed before.
                                progressDialogs.closeDialog();

                               }

                               @Override
                               public void onNext(OrderDetaileBean orderDetaileBean) {
                                progressDialogs.closeDialog();
                                orderDetaileView.getOrderDetail(orderDetaileBean);
                               }
                           }
                ));

    }
}

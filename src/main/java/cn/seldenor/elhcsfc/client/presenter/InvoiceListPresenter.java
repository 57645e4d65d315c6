/*
 * Requests one page of invoices for a service type and hands a successful response to
 * InvoiceListView, with errorToken as the single failure callback. getInvoice reads uid and token
 * through SPUtils, adds service_type and by_no, and subscribes through SchedulerMapTransformer,
 * keeping the subscription in compositeSubscription. The show flag decides both whether the
 * progress dialog opens and whether each callback closes it, so opening and closing stay paired.
 */
package cn.seldenor.elhcsfc.client.presenter;

import android.content.Context;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.InvoiceListBean;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.widget.ProgressDialogs;
import cn.seldenor.elhcsfc.client.presenter.view.InvoiceListView;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;

public class InvoiceListPresenter extends BasePresenter {

    Context context;
    InvoiceListView view;
    private final ProgressDialogs progressDialogs;

    public InvoiceListPresenter(Context context, InvoiceListView view) {
        this.context = context;
        this.view = view;

        progressDialogs = new ProgressDialogs(context);
    }

    public void getInvoice(String service_type, int by_no, int show) {
        // The lock is the class object, so calls from every instance are serialized. It covers
        // only showing the dialog and setting up the subscription; the callbacks run later,
        // outside the lock.
        synchronized (InvoiceListPresenter.class) {
            // Only show == 0 opens the dialog. Any other value, such as 1, runs the request with
            // no dialog, and the callbacks skip closeDialog as well.
            if (show == 0) {
                progressDialogs.showDialog();
            }

            Map<String, Object> map = new HashMap<>();
            map.put("uid", SPUtils.get(context, "uid", 0));
            map.put("token", SPUtils.get(context, "token", ""));
            map.put("service_type", service_type);
            map.put("by_no", by_no);

            compositeSubscription.add(ApiModel.getInstance().getInvoiceList(map)
                    .compose(new SchedulerMapTransformer<InvoiceListBean>(context))
                    .subscribe(new Observer<InvoiceListBean>() {

                                   @Override
                                   public void onCompleted() {
                                       if (show == 0) {
                                           progressDialogs.closeDialog();
                                       }
                                   }

                                   @Override
                                   public void onError(Throwable e) {
                                       if (show == 0) {
                                           progressDialogs.closeDialog();
                                       }
                                       // Any error, not just a token failure, is reported through
                                       // errorToken, the same call made below for a non-success
                                       // status.
                                       view.errorToken();
                                   }

                                   @Override
                                   public void onNext(InvoiceListBean invoiceListBean) {
                                       if (show == 0) {
                                           progressDialogs.closeDialog();
                                       }
                                       if (invoiceListBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                                           view.getInvoiceList(invoiceListBean);
                                       } else {
                                           view.errorToken();
                                       }
                                   }

                               }

                    )

            );
        }
    }
}

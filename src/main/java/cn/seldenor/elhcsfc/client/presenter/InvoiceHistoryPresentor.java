/*
 * Fetches the invoice history for the stored user and passes a successful response to
 * InvoiceHistoryView, showing a progress dialog while the request runs. invoiceHistory builds the
 * request map from the uid and token read through SPUtils plus the caller's by_no, opens the
 * dialog, then subscribes. Every callback path closes the dialog. Failures, whether an error or a
 * non-success status, only show a short toast.
 */
package cn.seldenor.elhcsfc.client.presenter;

import android.content.Context;
import android.util.Log;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.InvoiceHistoryBean;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.apublic.widget.ProgressDialogs;
import cn.seldenor.elhcsfc.client.presenter.view.InvoiceHistoryView;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;

public class InvoiceHistoryPresentor extends BasePresenter{

    Context context;
    InvoiceHistoryView view;

    private final ProgressDialogs progressDialogs;

    public InvoiceHistoryPresentor(Context context, InvoiceHistoryView view) {
        this.context = context;
        this.view = view;

        // One dialog per presenter, tied to the context given here, so the showDialog and
        // closeDialog calls from all of this presenter's requests act on the same instance.
        progressDialogs = new ProgressDialogs(context);
    }

    public void invoiceHistory(int by_no) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPUtils.get(context, "uid", 0));
        map.put("token", SPUtils.get(context, "token", ""));
        map.put("by_no", by_no);

        progressDialogs.showDialog();

        compositeSubscription.add(ApiModel.getInstance().invoiceHistory(map)
                .compose(new SchedulerMapTransformer<InvoiceHistoryBean>(context))
                .subscribe(new Observer<InvoiceHistoryBean>() {

                    @Override
                    public void onCompleted() {
                        // On a normal finish onNext has already closed the dialog, so closeDialog
                        // runs twice. When the request fails, onError closes it instead, because
                        // RxJava does not call onCompleted after onError.
                        progressDialogs.closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialogs.closeDialog();
                        ToastSingleUtil.showShort(context, "获取发票历史失败");
                    }

                    @Override
                    public void onNext(InvoiceHistoryBean invoiceHistoryBean) {
                        progressDialogs.closeDialog();

                        if (invoiceHistoryBean.getStatus() == StatusCons.STATUS_SUCCESS) {

                            // Logs each returned invoice. The list is read without a null check,
                            // so this branch expects data and invoices to be present whenever the
                            // status is success.
                            for (int i = 0 ; i < invoiceHistoryBean.data.invoices.size() ; i++) {
                                Log.e("---", invoiceHistoryBean.data.invoices.get(i).toString());
                            }

                            view.getInvoiceHistory(invoiceHistoryBean);
                        } else {
                            ToastSingleUtil.showShort(context, "获取发票历史失败");
                        }
                    }

                })

        );
    }
}

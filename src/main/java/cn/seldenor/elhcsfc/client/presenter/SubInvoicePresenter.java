/*
 * Wraps one network call: the caller's field map gets the stored user credentials, the request
 * runs through SchedulerMapTransformer, and a progress dialog covers it until onCompleted or
 * onError closes it. The subscription is added to BasePresenter's compositeSubscription.
 */
package cn.seldenor.elhcsfc.client.presenter;

import android.content.Context;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.apublic.widget.ProgressDialogs;
import cn.seldenor.elhcsfc.client.presenter.view.SubInvoiceView;

import java.util.Map;

import rx.Observer;

/**
 * Submits an invoice for the chosen orders (invoice/invoice) and tells the SubInvoiceView.
 */
public class SubInvoicePresenter extends BasePresenter {

    Context context;
    SubInvoiceView view;
    /**
     * One dialog per presenter, reused by every submit.
     */
    private final ProgressDialogs progressDialogs;

    public SubInvoicePresenter(Context context, SubInvoiceView view) {
        this.context = context;
        this.view = view;
        progressDialogs = new ProgressDialogs(context);
    }

    /**
     * The invoice's fields; uid and token are added here. Only status 200 calls subInvoice, any
     * other answer or an error shows the failure toast.
     */
    public void subInvoice(Map<String, Object> map) {
        // The caller's map is changed in place; uid falls back to 0 and token to "" when nothing
        // is stored.
        map.put("uid", SPUtils.get(context, "uid", 0));
        map.put("token", SPUtils.get(context, "token", ""));

        // Shown before subscribing; both terminal callbacks close it.
        progressDialogs.showDialog();
        compositeSubscription.add(ApiModel.getInstance().subInvoice(map)
                .compose(new SchedulerMapTransformer<BaseBean>(context))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        // Completion only closes the dialog; onNext has already decided success or
                        // failure.
                        progressDialogs.closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialogs.closeDialog();
                        // A failed request closes the dialog and shows the same toast as a
                        // non-success status.
                        ToastSingleUtil.showShort(context, R.string.invoice_submit_failed);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Only a status equal to StatusCons.STATUS_SUCCESS reaches the view.
                        if (baseBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            view.subInvoice();
                        } else {
                            ToastSingleUtil.showShort(context, R.string.invoice_submit_failed);
                        }
                    }
                }));
    }
}

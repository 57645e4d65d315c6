/*
 * Submits a complaint or suggestion with text, label and email plus the stored uid and token.
 * Unlike the other presenters it does not use the inherited view. It keeps its own Context and
 * CustomerView from the constructor and drives its own progress dialog, which is shown before the
 * request and closed in either terminal callback.
 */
package cn.seldenor.elhcsfc.client.presenter;

import android.content.Context;
import android.util.Log;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.apublic.widget.ProgressDialogs;

import rx.Observer;

public class CustomerServicePresenter extends BasePresenter {

    Context context;
    /**
     * Created once per presenter, so every complain call reuses the same dialog.
     */
    private final ProgressDialogs progressDialogs;
    CustomerView view;

    public CustomerServicePresenter(Context context, CustomerView view) {
        this.context = context;
        this.progressDialogs = new ProgressDialogs(context);
        this.view = view;
    }

    /**
     * 提交意见 投诉
     * @param text
     * @param label
     * @param email
     */
    public void complain(String text, String label, String email) {

        // Writes all three inputs to the info log.
        Log.i("qjb", "onClick: "+text+"****"+label+"&&&&"+email);

        progressDialogs.showDialog();
        compositeSubscription.add(ApiModel.getInstance().contact((int) SPUtils.get(context, "uid", 0), (String) SPUtils.get(context, "token", ""), text,label,email)
                .compose(new SchedulerMapTransformer<BaseBean>(context))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        // Only closes the dialog; success feedback comes from onNext.
                        progressDialogs.closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialogs.closeDialog();
                        // A transport failure and a non-success status both end in the same 提交失败
                        // toast, so the user cannot tell them apart.
                        ToastSingleUtil.showShort(context, "提交失败");
                        Log.e("---", "1---" + e.getMessage());
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Only a success status reaches the CustomerView; any other status logs
                        // and toasts.
                        if (baseBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            view.onComplainSuccess();
                        } else {
                            Log.e("---", "2");
                            ToastSingleUtil.showShort(context, "提交失败");
                        }
                    }
                }));
    }
}

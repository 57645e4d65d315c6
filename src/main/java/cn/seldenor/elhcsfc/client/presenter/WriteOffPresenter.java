/*
 * Closes the signed-in account on the server and reports the outcome to WriteOffActivity. It shows
 * loading, sends the stored uid and token through ApiModel.writeOff with SchedulerMapTransformer
 * applied, and keeps the subscription in compositeSubscription.
 */
package cn.seldenor.elhcsfc.client.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.ui.activity.WriteOffActivity;

import rx.Observer;

/**
 * Presenter bound to WriteOffActivity.
 */
public class WriteOffPresenter extends BasePresenter<WriteOffActivity> {

    /**
     * 注销账号
     * Sends user/writeoff with the stored uid and token. Only status 200 calls onWriteOffSuccess.
     */
    public void writeOffAccount() {
        mView.showLoading();
        // The (int) cast unboxes the stored uid. A missing key yields the default 0, while a value
        // stored as another type throws ClassCastException before the request is built.
        compositeSubscription.add(ApiModel.getInstance().writeOff((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""))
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
                        // On any other status the view still gets onSucceed from onCompleted, but
                        // it never receives onWriteOffSuccess.
                        if (baseBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.onWriteOffSuccess();
                        }
                    }
                }));
    }
}

/*
 * Presenter that submits a real-name verification for RelanameAuthAty. It shows loading, sends the
 * stored uid and token with relaname and cardid to ApiModel.relaname, and keeps the subscription
 * in the inherited compositeSubscription. The view gets the returned data on a success status, and
 * onSucceed or onError when the stream ends.
 */
package cn.seldenor.elhcsfc.client.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.RelanameAuthBean;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.ui.activity.RelanameAuthAty;

import rx.Observer;

public class RelanameAuthPresenter extends BasePresenter<RelanameAuthAty> {
    /**
     * Sends relaname and cardid to relaname(). Neither value is validated
     * here, so empty strings go to the server.
     */
    public void submitRelaname(String relaname, String cardid) {
        mView.showLoading();
        // The casts require the stored uid to be an Integer and the token a String. Any other type
        // throws ClassCastException here, before the request is made.
        compositeSubscription.add(
                ApiModel.getInstance().relaname((int) SPUtils.get(mView, "uid", 0), (String) SPUtils.get(mView, "token", ""),
                        relaname,cardid)
                        .compose(new SchedulerMapTransformer<RelanameAuthBean>(mView.getApplicationContext()))
                        .subscribe(new Observer<RelanameAuthBean>() {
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
                            public void onNext(RelanameAuthBean relanameAuthBean) {
                                // A non-success status is dropped with no toast, so the view gets
                                // only the onSucceed call from onCompleted.
                                if (relanameAuthBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                                    mView.RelanameSuccess(relanameAuthBean.getData());
                                }
                            }
                        }));
    }
}

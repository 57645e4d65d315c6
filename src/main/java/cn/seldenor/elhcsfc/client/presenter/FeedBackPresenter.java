/*
 * Sends feedback text with the stored uid and token and reports the outcome to the feedback screen
 * through the inherited view.
 */
package cn.seldenor.elhcsfc.client.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.ui.activity.FeedBackActivity;

import rx.Observer;

public class FeedBackPresenter extends BasePresenter<FeedBackActivity> {
    /**
     * content is sent without validation, so empty text still triggers loading and a request.
     */
    public void feedback( String content){
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().feedback((int)SPUtils.get(mView.getApplicationContext(),"uid",0),(String)SPUtils.get(mView.getApplicationContext(),"token",""),content)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                       @Override
                       public void onCompleted() {
                           // Called after onNext on any successful response, whatever the status,
                           // and not after onError.
                           mView.onSucceed();
                       }

                       @Override
                       public void onError(Throwable e) {
                           // Failure is passed on without a toast; the stack trace goes to the
                           // log.
                           mView.onError();
                           e.printStackTrace();
                       }

                       @Override
                       public void onNext(BaseBean baseBean) {
                           // Only a success status calls onFeedbackSuccess; other statuses produce
                           // no message.
                           if(baseBean.getStatus() == StatusCons.STATUS_SUCCESS){
                               mView.onFeedbackSuccess();
                           }
                       }
                   }));
    }
}

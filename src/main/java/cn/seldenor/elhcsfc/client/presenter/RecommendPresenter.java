/*
 * Presenter that loads recommendation data for RecommendActivity. It shows loading, subscribes to
 * ApiModel.recommend through SchedulerMapTransformer, and keeps the subscription in the inherited
 * compositeSubscription. A success status sends the data to GetRecommentSuccess, and the end of
 * the stream calls onSucceed or onError.
 */
package cn.seldenor.elhcsfc.client.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.RecommendBean;
import cn.seldenor.elhcsfc.client.ui.activity.RecommendActivity;

import rx.Observer;

public class RecommendPresenter extends BasePresenter<RecommendActivity> {
    /**
     * Calls recommend(), which takes no uid or token.
     */
    public void getRecommend() {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().recommend()
                .compose(new SchedulerMapTransformer<RecommendBean>(mView.getApplicationContext()))
                .subscribe(new Observer<RecommendBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The stack trace is printed before the view is told. This order only
                        // affects when the log appears, not what the view receives.
                        e.printStackTrace();
                        mView.onError();
                    }

                    @Override
                    public void onNext(RecommendBean recommendBean) {
                        // Any non-success status is dropped with no toast, so the view gets only
                        // onSucceed.
                        if (recommendBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.GetRecommentSuccess(recommendBean.getData());
                        }
                    }
                }));
    }

}

/*
 * Drives the follow-list screen. Each public method shows the view's loading state, then calls a
 * RideModel request with the uid and token read through SPUtils.get. The request is composed
 * through SchedulerMapTransformer and its subscription is added to compositeSubscription. Results
 * come back only through view callbacks: a success status hands data to a dedicated callback,
 * completion calls onSucceed, and an error calls onError.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.yueyun.ridesharing.bean.ConcernBean;
import cn.seldenor.yueyun.ridesharing.bean.FollowerBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.ConvernedAty;

import rx.Observer;

/**
 * (关注列表) Presenter
 */
public class ConcernedPresenter extends BasePresenter<ConvernedAty> {

    /**
     * 获得我的关注列表
     */
    public void getFollowerList(int type, int by_no) {
        // Under the Rx Observer contract a stream ends in exactly one of onCompleted or onError,
        // so after this loading call the view always receives one of onSucceed or onError.
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance()
                .getFollowerList((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), type, by_no)
                .compose(new SchedulerMapTransformer<FollowerBean>(mView.getApplicationContext()))
                .subscribe(new Observer<FollowerBean>() {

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
                    public void onNext(FollowerBean followerBean) {
                        // Only a success status forwards the list to the view; any other status
                        // sends nothing here, yet onCompleted still calls onSucceed afterwards.
                        if (followerBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.getFollowerListSuccess(followerBean.getData());
                        }
                    }
                }));
    }


    /***
     * 关注用户
     *
     * @param f_uid =====被关注的用户 id
     */
    public void getConCern(int f_uid, int type) {
        // type is passed to RideModel.getConcern unchanged; uid and token fall back to the
        // defaults given to SPUtils.get when nothing is stored.
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance()
                .getConcern((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), f_uid, type)
                .compose(new SchedulerMapTransformer<ConcernBean>(mView.getApplicationContext()))
                .subscribe(new Observer<ConcernBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.onError();
                    }

                    @Override
                    public void onNext(ConcernBean concernBean) {
                        if (concernBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            // The view gets the f_uid captured from the method argument, not a
                            // value from the response, so it can tell which user was followed.
                            mView.onGetConcernSuccess(f_uid);
                        }
                    }
                }));
    }

}

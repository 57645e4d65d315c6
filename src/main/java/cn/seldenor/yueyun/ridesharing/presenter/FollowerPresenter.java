/*
 * Loads the signed-in user's fellow travellers and follows or unfollows one of them, both through
 * RideModel with the uid and token stored in SPUtils. getFollowerList always asks for list type
 * TYPE_FELLOW_TRAVELER, and getConCern reports back which user changed so the screen can update
 * that entry. Each request shows the loading indicator and ends in onSucceed or onError; only
 * STATUS_SUCCESS replies reach the success callbacks.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.yueyun.ridesharing.bean.ConcernBean;
import cn.seldenor.yueyun.ridesharing.bean.FollowerBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.FollowerAty;

import rx.Observer;

/**
 * (同路人) Presenter: the users the current user follows who follow back (list type 3), and
 * unfollowing one of them.
 */
public class FollowerPresenter extends BasePresenter<FollowerAty> {
    /**
     * 同路人 (互相关注)
     */
    public static final int TYPE_FELLOW_TRAVELER = 3;

    public void getFollowerList(int by_no) {
        mView.showLoading();
        // by_no is passed as the model's last argument, after the fixed type 3, so the caller
        // cannot choose the list type.
        compositeSubscription.add(RideModel.getInstance()
                .getFollowerList((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""), TYPE_FELLOW_TRAVELER, by_no)
                .compose(new SchedulerMapTransformer<FollowerBean>(mView.getApplicationContext()))
                .subscribe(new Observer<FollowerBean>() {
                    @Override
                    public void onCompleted() {
                        // Also runs when the status was not STATUS_SUCCESS, so for a failed status
                        // the view gets no list, just onSucceed.
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(FollowerBean followerBean) {
                        if (followerBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.getFollowerListSuccess(followerBean.getData());
                        }
                    }
                }));
    }

    /**
     * @param type 1 关注, 2 取消关注
     */
    public void getConCern(final int f_uid, int type) {
        // f_uid is final so the anonymous Observer can capture it and return it in
        // onGetConcernSuccess; the view learns which user changed, not the new follow state, which
        // this method never reads from the reply.
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance()
                .getConcern((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""), f_uid, type)
                .compose(new SchedulerMapTransformer<ConcernBean>(mView.getApplicationContext()))
                .subscribe(new Observer<ConcernBean>() {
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
                    public void onNext(ConcernBean concernBean) {
                        if (concernBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.onGetConcernSuccess(f_uid);
                        }
                    }
                }));
    }
}

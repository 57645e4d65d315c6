/*
 * Runs three separate server requests for the main screen and hands their results to MainActivity:
 * the signed-in user's profile, an update check for a given version code, and the unread message
 * count. Each request builds an ApiModel observable, applies SchedulerMapTransformer with the
 * application context, and adds the subscription to the compositeSubscription inherited from
 * BasePresenter. Under RxJava 1 a stream ends in either onCompleted or onError, so each request
 * reports exactly one of mView.onSucceed or mView.onError. mView must be set before any method
 * runs, since every call reads its application context first.
 */
package cn.seldenor.elhcsfc.client.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.model.entity.UnreadMsgCountBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.UpdateInfoBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.UserEntry;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.ui.activity.MainActivity;

import rx.Observer;

public class UpdateVersionPresenter extends BasePresenter<MainActivity> {

    /**
     * 获取个人信息
     */
    public void getPersonalinformation() {
        // uid and token come from SPUtils with defaults 0 and an empty string, so a signed-out
        // state still sends a request instead of failing here. The (Integer) cast throws
        // ClassCastException if uid was stored as another type.
        compositeSubscription.add(ApiModel.getInstance().getpersonalinformation(
                (Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""))
                .compose(new SchedulerMapTransformer<UserEntry>(mView.getApplicationContext()))
                .subscribe(new Observer<UserEntry>() {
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
                    public void onNext(UserEntry userEntry) {
                        // A reply whose status is not STATUS_SUCCESS forwards nothing, yet
                        // onCompleted still follows, so the view gets onSucceed without any
                        // profile data.
                        if (userEntry.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.onGetpersonalinformationSuccess(userEntry.getData());
                        }
                    }
                }));
    }

    public void checkUpdateInfo(int versionCode) {
        // The first two arguments are fixed at 1 and 0 for every call; only versionCode comes from
        // the caller.
        compositeSubscription.add(ApiModel.getInstance().checkUpdateInfo(
                1,
                0,
                versionCode)
                .compose(new SchedulerMapTransformer<UpdateInfoBean>(mView.getApplicationContext()))
                .subscribe(new Observer<UpdateInfoBean>() {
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
                    public void onNext(UpdateInfoBean updateInfoBean) {
                        if (updateInfoBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.onCheckUpdateInfoSuccess(updateInfoBean.getData());
                        }
                    }
                }));
    }

    public void getUnreadMsgCount() {
        compositeSubscription.add(ApiModel.getInstance().getUnreadMsgCount(
                (Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""))
                .compose(new SchedulerMapTransformer<UnreadMsgCountBean>(mView.getApplicationContext()))
                .subscribe(new Observer<UnreadMsgCountBean>() {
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
                    public void onNext(UnreadMsgCountBean unreadMsgCountBean) {
                        if (unreadMsgCountBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            // Only the unread field is passed on, so getData() must be non-null on
                            // a successful status or this line ends in a NullPointerException.
                            mView.onGetUnreadMsgCountSuccess(unreadMsgCountBean.getData().getUnread());
                        }
                    }
                }));
    }
}

/*
 * Loads a ride-sharing homepage, either the signed-in user's own or another user's, and follows or
 * unfollows the user being viewed, each through RideModel with the uid and token stored in
 * SPUtils. Both homepage requests report through the same view method, onGetHomepageSuccess, one
 * with the data of HomePageBean and the other with that of HomePage2Bean. A follow change returns
 * the follow state taken from the reply. Each request shows the loading indicator and ends in
 * onSucceed or onError.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.yueyun.ridesharing.bean.ConcernBean;
import cn.seldenor.yueyun.ridesharing.bean.HomePage2Bean;
import cn.seldenor.yueyun.ridesharing.bean.HomePageBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.MyHomepageAty;

import rx.Observer;

/**
 * MyHomepageAty 的 Presenter: the user's own ride-sharing homepage, another user's homepage, and
 * following / unfollowing that user.
 */
public class MyHomaPagePresenter extends BasePresenter<MyHomepageAty> {

    /**
     * 我的顺风车首页
     */
    public void getMyHomePage(int is_driver) {
        mView.showLoading();
        // Only the caller's own uid and token and is_driver are sent; unlike getHomePage, no other
        // user's id takes part.
        compositeSubscription.add(RideModel.getInstance()
                .getHomePage((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""), is_driver)
                .compose(new SchedulerMapTransformer<HomePageBean>(mView.getApplicationContext()))
                .subscribe(new Observer<HomePageBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError takes the place of onSucceed here; RxJava never calls both for
                        // one request.
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(HomePageBean homePageBean) {
                        if (homePageBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.onGetHomepageSuccess(homePageBean.getData());
                        }
                    }
                }));
    }

    /**
     * 他人主页
     *
     * @param v_uid 被查看的用户 id
     */
    public void getHomePage(int is_driver, int v_uid) {
        mView.showLoading();
        // Arguments go as uid, token, is_driver, then v_uid; the signed-in uid is sent alongside
        // the viewed user's id.
        compositeSubscription.add(RideModel.getInstance()
                .getOthersHomePage((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""), is_driver, v_uid)
                .compose(new SchedulerMapTransformer<HomePage2Bean>(mView.getApplicationContext()))
                .subscribe(new Observer<HomePage2Bean>() {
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
                    public void onNext(HomePage2Bean homePageBean) {
                        if (homePageBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            // A non-success status calls nothing here, so the screen gets no page
                            // data and only onSucceed.
                            mView.onGetHomepageSuccess(homePageBean.getData());
                        }
                    }
                }));
    }

    /**
     * 关注 / 取消关注
     *
     * @param f_uid 被关注的用户 id
     * @param type  1 关注, 2 取消关注
     */
    public void getConCern(int f_uid, int type) {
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
                            // Both flags are read from the reply's data rather than derived from
                            // type, so the view shows what the server recorded; unlike
                            // FollowerPresenter, f_uid is not passed back.
                            mView.onGetConcernSuccess(concernBean.getData().getIs_concern(), concernBean.getData().getIs_focus());
                        }
                    }
                }));
    }
}

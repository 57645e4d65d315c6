/*
 * Serves the driver's screen for one trip: it pages through passengers along the route, takes one
 * aboard, fetches a share link and cancels the trip, each through RideModel with the uid and token
 * stored in SPUtils. The list request shows no loading indicator and answers the list callback on
 * every outcome; the other three show the loading indicator first. Every request ends in onSucceed
 * or onError, and only STATUS_SUCCESS replies reach the named success callbacks.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.bean.InviteBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokesharelinkBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassingPassengerAty;

import rx.Observer;

/**
 * 顺路乘客 presenter: the passengers along the driver's not yet started trip, taking one of them
 * onto a running trip, sharing the trip and cancelling it.
 */
public class PassingPassengerPresenter extends BasePresenter<PassingPassengerAty> {

    /**
     * The passenger trips along the driver trip, page by page (20 a page) in the chosen order. The
     * list callback also runs, with null, when no list came back, so the screen stops its refresh
     * indicator and keeps polling.
     */
    public void getPublishStrokeList(int driverstore_id, int sort, int page) {
        // Unlike the other requests, no showLoading call comes before this one; the model takes
        // page, the page size 20 and then sort, not this method's sort-then-page order.
        compositeSubscription.add(RideModel.getInstance().getPassingPassengerList(
                (int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                driverstore_id, page, 20, sort)
                .compose(new SchedulerMapTransformer<FellowtravelerBean>(mView.getApplicationContext()))
                .subscribe(new Observer<FellowtravelerBean>() {
                    @Override
                    public void onCompleted() {
                        // For the list this arrives after onGetPassingPassengerListSuccess,
                        // whatever the status was.
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The null list goes to the view before onError; onSucceed never follows
                        // an error.
                        mView.onGetPassingPassengerListSuccess(null);
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(FellowtravelerBean fellowtravelerBean) {
                        if (fellowtravelerBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.onGetPassingPassengerListSuccess(fellowtravelerBean.getData());
                        } else {
                            // A non-success status gets the same null as an error, but is then
                            // followed by onSucceed instead of onError.
                            mView.onGetPassingPassengerListSuccess(null);
                        }
                    }
                }));
    }

    /**
     * Takes the passenger trip onto the driver trip (order/orderreceiving). 200 opens the trip
     * in progress; 23 the trip cannot take it; 58 someone else took the passenger first.
     */
    public void getInviteList(int ck_stroke_id, int sj_stroke_id, int seat_num) {
        mView.showLoading();
        // Calls the same RideModel.getInvite as InviteDriverPresenter.getInviteList, with the
        // passenger trip first and the driver trip second.
        compositeSubscription.add(RideModel.getInstance().getInvite(
                (int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                ck_stroke_id, sj_stroke_id, seat_num)
                .compose(new SchedulerMapTransformer<InviteBean>(mView.getApplicationContext()))
                .subscribe(new Observer<InviteBean>() {
                    @Override
                    public void onCompleted() {
                        // For statuses 23 and 58 this runs after the toast has been shown.
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(InviteBean inviteBean) {
                        // The whole InviteBean goes to the view, not just its data part.
                        if (inviteBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.onGetInviteSuccess(inviteBean);
                        } else if (inviteBean.getStatus() == 23) {
                            // Only toasts here: unlike InviteDriverPresenter, status 58 calls no
                            // fail callback on the view, and other non-success statuses show
                            // nothing.
                            ToastSingleUtil.showShort(mView, "行程状态不符合");
                        } else if (inviteBean.getStatus() == 58) {
                            ToastSingleUtil.showShort(mView, "该订单已经被抢啦！，快去选择其他附近订单吧！");
                        }
                    }
                }));
    }

    /**
     * The share link of the driver's trip (order/driverstrokesharelink, which takes the trip's id
     * under order_id as the trip detail screen sends it).
     */
    public void getStrokesharelink(int stroke_id) {
        // The loading indicator shows while the link is fetched; onSucceed or onError follows the
        // URL callback.
        mView.showLoading();
        // stroke_id is the only trip argument, and the view receives just the URL string from the
        // reply's data.
        compositeSubscription.add(RideModel.getInstance().getDriverStrokesharelink(
                (int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                stroke_id)
                .compose(new SchedulerMapTransformer<StrokesharelinkBean>(mView.getApplicationContext()))
                .subscribe(new Observer<StrokesharelinkBean>() {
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
                    public void onNext(StrokesharelinkBean strokesharelinkBean) {
                        if (strokesharelinkBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.onGetStrokesharelinkSuccess(strokesharelinkBean.getData().getUrl());
                        }
                    }
                }));
    }

    /**
     * Cancels the driver's trip (stroke/cancelstroke as the driver).
     */
    public void getCancelRoute(int stroke_id) {
        mView.showLoading();
        // The literal 1 after stroke_id is the side flag, and every cancel from this screen uses
        // it.
        compositeSubscription.add(RideModel.getInstance().cancelStroke(
                (int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                stroke_id, 1)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        // Follows onGetCancelrouteSuccess when the cancel worked, and also ends a
                        // cancel the server rejected.
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            // Only the status is checked, and nothing from the reply is passed to
                            // the view.
                            mView.onGetCancelrouteSuccess();
                        }
                    }
                }));
    }
}

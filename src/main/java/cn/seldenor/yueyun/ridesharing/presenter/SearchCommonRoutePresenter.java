/*
 * Serves the passenger-side common-route search screen. It loads the stroke list for one route and
 * sends an invite that links two stroke ids with a seat count. Both methods read uid and token
 * from SPUtils on each call and add their subscription to the inherited compositeSubscription.
 * List data reaches the view only on a success status. A list request that fails calls
 * mView.onError, while an invite that fails is only printed.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.yueyun.ridesharing.bean.CommonroutepstrokeBean;
import cn.seldenor.yueyun.ridesharing.bean.InviteBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.SearchCommonRouteAty;

import rx.Observer;

public class SearchCommonRoutePresenter extends BasePresenter<SearchCommonRouteAty> {
    /**
     * Same flow as the driver search presenter, but it calls getcommonroutepassengerstrokelist and
     * receives a CommonroutepstrokeBean. The success data still goes to
     * onGetPassingPassengerListSuccess.
     */
    public void getPublishStrokeList(int route_id, String date,int sort,int by_no) {
        compositeSubscription.add(RideModel.getInstance().getcommonroutepassengerstrokelist(((int) SPUtils.get(mView.getApplicationContext(), "uid", 0)), ((String) SPUtils.get(mView.getApplicationContext(), "token", "")), route_id,date,sort,by_no)
                .compose(new SchedulerMapTransformer<CommonroutepstrokeBean>(mView.getApplicationContext()))
                .subscribe(new Observer<CommonroutepstrokeBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError is called before the trace is printed, so the view is told even
                        // if logging throws.
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(CommonroutepstrokeBean commonroutepstrokeBean) {
                        if (commonroutepstrokeBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.onGetPassingPassengerListSuccess(commonroutepstrokeBean.getData());
                        }
                    }
                }));
    }
    /**
     * Sends ck_stroke_id, sj_stroke_id and seat_num unchanged together with uid and token. A
     * failed request calls no view method here, only printing the error.
     */
    public void getInviteList(int ck_stroke_id,int sj_stroke_id,int seat_num) {
        compositeSubscription.add(RideModel.getInstance().getInvite(((int) SPUtils.get(mView.getApplicationContext(), "uid", 0)), ((String) SPUtils.get(mView.getApplicationContext(), "token", "")), ck_stroke_id, sj_stroke_id, seat_num)
                .compose(new SchedulerMapTransformer<InviteBean>(mView.getApplicationContext()))
                .subscribe(new Observer<InviteBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(InviteBean inviteBean) {
                        // A success status leads to no view callback, and neither does any other
                        // status, so the screen gets no feedback from this request.
                        if (inviteBean.getStatus() == StatusCons.STATUS_SUCCESS) {

                        }
                    }
                }));
    }

}

/*
 * Lets a driver invite a passenger and fetch invite data for the passenger route detail screen,
 * and also supplies a fixed list of seat labels. Each network method takes the same path: it shows
 * the view's loading state, reads uid and token through SPUtils, calls the matching RideModel
 * request, runs the result through SchedulerMapTransformer, and subscribes an Observer that
 * reports back to mView. Every subscription is added to compositeSubscription from BasePresenter.
 * mView must be attached before any of these methods is called, because each one uses it straight
 * away.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import android.util.Log;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.yueyun.ridesharing.bean.InviteBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerRouteDetailedAty;

import java.util.ArrayList;

import rx.Observer;

/**
 * Bound to PassengerRouteDetailedAty, so mView exposes that activity's callbacks, such as
 * onInviteSuccess and onGetInviteFail.
 */
public class DriverRequestPassengerpeerPresenter extends BasePresenter<PassengerRouteDetailedAty> {


    /**
     * Builds one label per seat count: i runs from 0 to 3, and i+1 is joined with the unit 个,
     * giving "1个", "2个", "3个" and "4个".
     */
    public ArrayList<String> getSeatData() {
        ArrayList<String> list=new ArrayList<>();
        for(int i=0;i<4;i++){
            list.add((i+1)+"个");
        }
        return list;
    }

    /**
     * Passes the driver stroke id before the passenger stroke id to inviteDriver; the order of the
     * arguments matters.
     */
    public void invitePassenger(int driverStrokeId, int passengerStrokeId) {
        mView.showLoading();

        Log.e("dsddsddssd", "driverStrokeId:---"+driverStrokeId+"---passengerStrokeId:"+passengerStrokeId);
        compositeSubscription.add(RideModel.getInstance()
                .inviteDriver((int) SPUtils.get(mView.getApplicationContext(),"uid",0),
                        (String) SPUtils.get(mView.getApplicationContext(),"token",""),
                        driverStrokeId,passengerStrokeId)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        // In RxJava, onCompleted and onError are mutually exclusive, so the view
                        // gets exactly one of onSucceed or onError. onSucceed still runs after an
                        // onNext whose status was not a success.
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        Log.e("dsddsddssd", baseBean.toString());
                        // Only STATUS_SUCCESS triggers onInviteSuccess. Any other status is only
                        // logged, and the view gets no other callback from onNext.
                        if (baseBean.getStatus()==StatusCons.STATUS_SUCCESS){
                            mView.onInviteSuccess();
                        }

                    }
                }));

    }

    /**
     * Sends ck_stroke_id before sj_stroke_id, followed by seat_num, in the same order as the
     * getInvite call.
     */
    public void getInviteList(int ck_stroke_id, int sj_stroke_id, int seat_num) {
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance()
                .getInvite((int) SPUtils.get(mView.getApplicationContext(),"uid",0),
                        (String) SPUtils.get(mView.getApplicationContext(),"token",""),
                        ck_stroke_id,sj_stroke_id,seat_num)
                .compose(new SchedulerMapTransformer<InviteBean>(mView.getApplicationContext()))
                .subscribe(new Observer<InviteBean>() {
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
                    public void onNext(InviteBean inviteBean) {
                        // There are three status branches. STATUS_SUCCESS hands the whole
                        // InviteBean to onGetInviteSuccess. Status 23 only shows a toast saying
                        // the trip status does not match. Status 58 calls onGetInviteFail and
                        // shows a toast saying the order has already been taken. Any other status
                        // gets no response from onNext.
                        if (inviteBean.getStatus()==StatusCons.STATUS_SUCCESS){
                            mView.onGetInviteSuccess(inviteBean);

                        }else if (inviteBean.getStatus()==23){
                            ToastSingleUtil.showShort(mView,"行程状态不符合");
                        }else if (inviteBean.getStatus()==58){
                            mView.onGetInviteFail();
                            ToastSingleUtil.showShort(mView,"该订单已经被抢啦！，快去选择其他附近订单吧！");
                        }
                    }
                }));
    }

    /**
     * Same status handling as getInviteList, but the request takes route_id where that
     * method takes sj_stroke_id.
     */
    public void getCommonRouteInviteList(int route_id, int ck_stroke_id, int seat_num) {
        mView.showLoading();
        // route_id goes first and ck_stroke_id second, so the argument order differs from
        // getInviteList.
        compositeSubscription.add(RideModel.getInstance()
                .getCommonrouteInvite((int) SPUtils.get(mView.getApplicationContext(),"uid",0),
                        (String) SPUtils.get(mView.getApplicationContext(),"token",""),
                        route_id,ck_stroke_id,seat_num)
                .compose(new SchedulerMapTransformer<InviteBean>(mView.getApplicationContext()))
                .subscribe(new Observer<InviteBean>() {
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
                    public void onNext(InviteBean inviteBean) {
                        if (inviteBean.getStatus()==StatusCons.STATUS_SUCCESS){
                            mView.onGetInviteSuccess(inviteBean);

                        }else if (inviteBean.getStatus()==23){
                            ToastSingleUtil.showShort(mView,"行程状态不符合");
                        }else if (inviteBean.getStatus()==58){
                            mView.onGetInviteFail();
                            ToastSingleUtil.showShort(mView,"该订单已经被抢啦！，快去选择其他附近订单吧！");
                        }
                    }
                }));
    }
}

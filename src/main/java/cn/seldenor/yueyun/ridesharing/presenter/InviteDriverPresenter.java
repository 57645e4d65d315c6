/*
 * Holds one AMap RouteSearch, which initRouteSearch sets up and queryRoute uses; its asynchronous
 * drive result comes back to mRouteSearchListener and is drawn on the view's map. The other
 * requests go through RideModel with the uid and token stored in SPUtils: a trip price, two kinds
 * of invitation that both end in onInviteSuccess, and accepting an invitation, the only request
 * that handles named failure statuses. getSeatData makes no request and builds the seat choices
 * locally.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.apublic.widget.DrivingRouteOverlay;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.GetStrokePriceBean;
import cn.seldenor.yueyun.ridesharing.bean.InviteBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.InviteDriverActivity;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * Presenter of InviteDriverActivity: draws the driver's route, and invites the driver (order/pickme,
 * or order/commonroutepickme for a driver found on a common route) or accepts a driver's invitation
 * (order/orderreceiving). Each request shows the loading indicator and ends in onSucceed or onError;
 * only status 200 reaches the view's success callbacks.
 */
public class InviteDriverPresenter extends BasePresenter<InviteDriverActivity> {

    /**
     * Set only in initRouteSearch; queryRoute dereferences it, so initRouteSearch must run first
     * or queryRoute throws NullPointerException.
     */
    private RouteSearch mRouteSearch;

    /**
     * 初始化路径查询
     */
    public void initRouteSearch() {
        // The view itself is the Context for the search client, and the listener below is attached
        // before any query can be sent.
        mRouteSearch = new RouteSearch(mView);
        mRouteSearch.setRouteSearchListener(mRouteSearchListener);
    }

    /**
     * 路径查询; the result is drawn on the view's map.
     */
    public void queryRoute(LatLonPoint startPot, LatLonPoint endPot, List<LatLonPoint> wayList) {
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPot, endPot);
        // A drive query from startPot to endPot through wayList, with drive mode 0, null for the
        // avoid areas and an empty avoid-road string; the calculation is asynchronous, so
        // queryRoute returns before any route is drawn.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, wayList, null, "");
        mRouteSearch.calculateDriveRouteAsyn(query);
    }

    /**
     * Only the drive callback does work; queryRoute issues only drive searches, so the bus, walk
     * and ride callbacks are left empty.
     */
    private RouteSearch.OnRouteSearchListener mRouteSearchListener = new RouteSearch.OnRouteSearchListener() {

        @Override
        public void onBusRouteSearched(BusRouteResult result, int errorCode) {
        }

        @Override
        public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
            // A result that arrives after the view has gone, an error code other than 1000 (the
            // AMap success code) or a null result is dropped without telling the user; only an
            // empty path list shows a toast.
            if (mView == null || errorCode != 1000 || result == null) {
                return;
            }
            if (result.getPaths() == null || result.getPaths().isEmpty()) {
                ToastSingleUtil.showShort(mView.getApplicationContext(), "未查询到路线");
                return;
            }
            // The first path is drawn and the camera fits it.
            DrivePath drivePath = result.getPaths().get(0);
            // The overlay takes the start and target positions reported in the result, not the
            // LatLonPoints passed to queryRoute.
            DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                    mView, mView.getMap(), drivePath,
                    result.getStartPos(),
                    result.getTargetPos(), null);
            // Node icons and the multi-colour line are switched off and the map_alr texture
            // chosen, all before addToMap draws the route.
            drivingRouteOverlay.setNodeIconVisibility(false);
            drivingRouteOverlay.setIsColorfulline(false);
            drivingRouteOverlay.setPolylineTexture(R.mipmap.map_alr);
            drivingRouteOverlay.removeFromMap();
            drivingRouteOverlay.addToMap();
            drivingRouteOverlay.zoomToSpan();
        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        }

        @Override
        public void onRideRouteSearched(RideRouteResult result, int errorCode) {
        }
    };

    /**
     * 乘车人数: "1人" to "4人".
     */
    public ArrayList<String> getSeatData() {
        ArrayList<String> seat = new ArrayList<>();
        // i runs from 0 to 3 and each entry is i + 1 with 人 appended, so i = 0 gives "1人" and i =
        // 3 gives "4人"; a list index is one less than its seat count.
        for (int i = 0; i < 4; i++) {
            seat.add((i + 1) + "人");
        }
        return seat;
    }

    /**
     * 获取价格 of the passenger trip (its coordinates are strings in StrokeBean).
     */
    public void getStrokePrice(StrokeBean stroke) {
        // The loading text comes from the calculating_price string resource, unlike the other
        // requests, which call showLoading with no text.
        mView.showLoading(mView.getString(R.string.calculating_price));
        // Coordinates are sent longitude before latitude for both ends; each is parsed with
        // Double.parseDouble before the request exists, so a null or non-numeric coordinate throws
        // out of this method after the loading indicator has been shown.
        compositeSubscription.add(RideModel.getInstance().getStrokePrice(
                (int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                stroke.getSeat_num(),
                stroke.getOrigin_citycode(),
                Double.parseDouble(stroke.getOrigin_lon()),
                Double.parseDouble(stroke.getOrigin_lat()),
                Double.parseDouble(stroke.getDestination_lon()),
                Double.parseDouble(stroke.getDestination_lat()),
                stroke.getDestination_citycode())
                .compose(new SchedulerMapTransformer<GetStrokePriceBean>(mView.getApplicationContext()))
                .subscribe(new Observer<GetStrokePriceBean>() {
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
                    public void onNext(GetStrokePriceBean priceBean) {
                        if (priceBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            // Only the data part is passed on; a non-success status gets no price
                            // callback, only onSucceed.
                            mView.onGetStrokePriceSuccess(priceBean.getData());
                        }
                    }
                }));
    }

    /**
     * 邀请车主 (found on a common route) with the chosen seats, carpool or not and price.
     */
    public void getInvite(int strokeId, int seatNum, int isPooling, String price, int driverStrokeId) {
        mView.showLoading();
        // price travels as the String the caller gave and isPooling as an int flag, both
        // unchanged.
        compositeSubscription.add(RideModel.getInstance().getInvitee(
                (int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                strokeId, seatNum, isPooling, price, driverStrokeId)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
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
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            // Same callback as inviteDriver, so the view cannot tell which of the
                            // two invitations succeeded; other statuses end with onSucceed alone.
                            mView.onInviteSuccess();
                        }
                    }
                }));
    }

    /**
     * 邀请车主: asks the driver of driverStrokeId to take the passenger trip.
     */
    public void inviteDriver(int driverStrokeId, int passengerStrokeId) {
        mView.showLoading();
        // Only the two trip ids go with the uid and token; unlike getInvite, this path sends no
        // seat count or price.
        compositeSubscription.add(RideModel.getInstance().inviteDriver(
                (int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                driverStrokeId, passengerStrokeId)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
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
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.onInviteSuccess();
                        }
                    }
                }));
    }

    /**
     * 接受车主邀请: the passenger trip ckStrokeId goes on the driver trip sjStrokeId, which makes the
     * order. 58 (already taken) closes the screen; 23: a trip is over or cancelled.
     */
    public void getInviteList(int ckStrokeId, int sjStrokeId, int seatNum) {
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance().getInvite(
                (int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                ckStrokeId, sjStrokeId, seatNum)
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
                        if (inviteBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            // The whole InviteBean goes to the view, not only its data part.
                            mView.onGetInviteSuccess(inviteBean);
                        } else if (inviteBean.getStatus() == 58) {
                            // onGetInviteFail runs before the toast; status 23 gets only a toast,
                            // and any other non-success status gets no message at all.
                            mView.onGetInviteFail();
                            ToastSingleUtil.showShort(mView, "该订单已经被抢啦！");
                        } else if (inviteBean.getStatus() == 23) {
                            ToastSingleUtil.showShort(mView, "行程状态不符合");
                        }
                    }
                }));
    }
}

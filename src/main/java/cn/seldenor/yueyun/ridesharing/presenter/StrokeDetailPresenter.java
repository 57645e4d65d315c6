/*
 * Drives the stroke detail screen: it plans a driving route and draws it on the activity's map,
 * and it sends the stroke's server requests. initRouteSearch must run before queryRoute, because
 * queryRoute uses the RouteSearch that initRouteSearch creates. Route results arrive
 * asynchronously in mRouteSearchListener, not as return values. Every network method except
 * getEmergencycalling reads uid and token from SPUtils, defaulting to 0 and an empty string. Each
 * one shows loading, runs its RideModel call through SchedulerMapTransformer and keeps the
 * subscription in the inherited compositeSubscription. Completion is reported through onSucceed,
 * failure through onError, and onNext forwards only payloads whose status equals STATUS_SUCCESS,
 * apart from the share-link and emergency toasts.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.EmergencycalleBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.SystemconfigurationBean;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.elhcsfc.client.apublic.widget.DrivingRouteOverlay;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.BreachOfContractBean;
import cn.seldenor.yueyun.ridesharing.bean.PassengerOrderDetailBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokesharelinkBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.StrokeDetailActivity;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import java.util.List;

import rx.Observer;

/**
 * Bound to StrokeDetailActivity, which mView supplies as the Android context, the holder of the
 * map and the target of every result callback.
 */
public class StrokeDetailPresenter extends BasePresenter<StrokeDetailActivity> {

    /**
     * 路径查询
     */
    private RouteSearch mRouteSearch;

    /**
     * 初始化路径查询
     */
    public void initRouteSearch() {
        // The activity serves as the context for RouteSearch. mRouteSearchListener is a field
        // initializer and is assigned at construction, so the listener attached here is never
        // null.
        mRouteSearch = new RouteSearch(mView);
        mRouteSearch.setRouteSearchListener(mRouteSearchListener);
    }

    /**
     * 执行路径查询
     * @param startPot 起点
     * @param endPot 终点
     * @param wayList 途径点
     */
    public void queryRoute(LatLonPoint startPot, LatLonPoint endPot, List<LatLonPoint> wayList) {
        // The start and end points pass straight into FromAndTo. The overlay later draws from the
        // result's own start and target positions instead.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPot, endPot);
        // Builds a drive query with mode 0, the given waypoints, no avoid polygons and an empty
        // avoid-road string. If initRouteSearch has not run, mRouteSearch is still null and the
        // next line throws NullPointerException.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, wayList, null, "");
        mRouteSearch.calculateDriveRouteAsyn(query);
    }

    /**
     * queryRoute only issues drive queries, so only onDriveRouteSearched does any work and the
     * bus, walk and ride callbacks are left empty.
     */
    RouteSearch.OnRouteSearchListener mRouteSearchListener = new RouteSearch.OnRouteSearchListener() {

        @Override
        public void onBusRouteSearched(BusRouteResult result, int errorCode) {

        }

        @Override
        public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
            // Only errorCode 1000 draws anything. Any other code or a null result is dropped
            // without a message; an empty path list shows 未查询到路线.
            if (errorCode == 1000) {
                if (result != null && result.getPaths() != null) {
                    if (result.getPaths().size() > 0) {
                        // Only the first path is drawn, even when the search returns several
                        // alternatives.
                        final DrivePath drivePath = result.getPaths().get(0);
                        DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                                mView, mView.getMap(), drivePath,
                                result.getStartPos(),
                                result.getTargetPos(), null);
                        drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                        drivingRouteOverlay.setIsColorfulline(false);//是否用颜色展示交通拥堵情况
                        drivingRouteOverlay.setPolylineTexture(R.mipmap.map_alr);
                        drivingRouteOverlay.removeFromMap();
                        drivingRouteOverlay.addToMap();
                        drivingRouteOverlay.zoomToSpan();
                    } else {
                        ToastSingleUtil.showShort(mView.getApplicationContext(), "未查询到路线");
                    }

                }
            }
        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {

        }

        @Override
        public void onRideRouteSearched(RideRouteResult result, int errorCode) {

        }
    };

    /**
     * 确认到达并下车
     */
    public void confirmArriveAndGetOff(int strokeId) {
        // Loading is shown before the request. Only a STATUS_SUCCESS reply calls
        // onArriveAndGetOffSuccess; any other status ends with just the onSucceed call from
        // onCompleted.
        mView.showLoading();
       // Keeping the subscription in compositeSubscription lets it be unsubscribed together with
       // the presenter's other requests.
       compositeSubscription.add(RideModel.getInstance().arriveAndGetOff((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), strokeId)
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
                           mView.onArriveAndGetOffSuccess();
                       }
                   }
               }));
    }

    /**
     * 获取订单详情
     */
    public void getOrderDetail(int strokeId) {
        mView.showLoading();
        // Sends the stroke id with uid and token and expects a PassengerOrderDetailBean whose data
        // holds an orderInfo list.
        compositeSubscription.add(RideModel.getInstance().getOrderDetail((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), strokeId)
                .compose(new SchedulerMapTransformer<PassengerOrderDetailBean>(mView.getApplicationContext()))
                .subscribe(new Observer<PassengerOrderDetailBean>() {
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
                    public void onNext(PassengerOrderDetailBean orderDetailBean) {
                        if (orderDetailBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            // On a success status, onSucceed runs here and again in onCompleted,
                            // so the view gets it twice.
                            mView.onSucceed();
                            // Only the first orderInfo entry goes to the view, and an empty list
                            // makes get(0) throw IndexOutOfBoundsException.
                            mView.onGetOrderDetailSuccess(orderDetailBean.getData().getOrderInfo().get(0));
                        }
                    }
                }));
    }


    /*
    * 获取分享行程链接
    *
    * */
    public void getStrokesharelink(int order_id) {
        mView.showLoading();
        // The id sent here is an order id. WaitAcceptOrderPresenter's getStrokesharelink sends a
        // stroke id to getUnBeginStrokeShareLink instead.
        compositeSubscription.add(RideModel.getInstance().getStrokesharelink((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), order_id)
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
                        // Status 200 passes the share URL on. Statuses 1, 10, 11, 20 and 24 each
                        // show a fixed toast; SchedulerMapTransformer sends FORCE_OFFLINE for 16,
                        // and any other status is silent.
                        if (strokesharelinkBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            // Only the url field of the returned data is passed on; the rest of
                            // the bean is dropped.
                            mView.onGetStrokesharelinkSuccess(strokesharelinkBean.getData().getUrl());
                        } else if (strokesharelinkBean.getStatus() == 1) {
                            ToastSingleUtil.showShort(mView, "该订单不存在");
                        } else if (strokesharelinkBean.getStatus() == 10) {
                            ToastSingleUtil.showShort(mView, "没有权限");
                        } else if (strokesharelinkBean.getStatus() == 11) {
                            ToastSingleUtil.showShort(mView, "用户不存在");

                        } else if (strokesharelinkBean.getStatus() == 20) {
                            ToastSingleUtil.showShort(mView, "该行程不存在");

                        } else if (strokesharelinkBean.getStatus() == 24) {
                            ToastSingleUtil.showShort(mView, "订单状态不符合");

                        }
                    }
                }));
    }

    /*
   * 获取紧急求呼
   *
   * */
    public void getEmergencycalling() {
        mView.showLoading();
        // This is the only request in the class sent without uid and token.
        compositeSubscription.add(RideModel.getInstance().getEmergencycalle()
                .compose(new SchedulerMapTransformer<EmergencycalleBean>(mView.getApplicationContext()))
                .subscribe(new Observer<EmergencycalleBean>() {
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
                    public void onNext(EmergencycalleBean emergencycalleBean) {
                        // Uses the same status mapping as getStrokesharelink, including the order
                        // and stroke toasts.
                        if (emergencycalleBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            // Only the emergency_calling value of the data reaches the view.
                            mView.ongGetEmergencycallingSuccess(emergencycalleBean.getData().getEmergency_calling());
                        } else if (emergencycalleBean.getStatus() == 1) {
                            ToastSingleUtil.showShort(mView, "该订单不存在");
                        } else if (emergencycalleBean.getStatus() == 10) {
                            ToastSingleUtil.showShort(mView, "没有权限");
                        } else if (emergencycalleBean.getStatus() == 11) {
                            ToastSingleUtil.showShort(mView, "用户不存在");

                        } else if (emergencycalleBean.getStatus() == 20) {
                            ToastSingleUtil.showShort(mView, "该行程不存在");

                        } else if (emergencycalleBean.getStatus() == 24) {
                            ToastSingleUtil.showShort(mView, "订单状态不符合");

                        }
                    }
                }));
    }

    /**
     * 获取系统设置
     *
     */
    public void systemconfiguration() {
        mView.showLoading();
        // Takes no id, only uid and token, and the whole data object goes to the view unchanged.
        compositeSubscription.add(RideModel.getInstance().systemconfiguration((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""))
                .compose(new SchedulerMapTransformer<SystemconfigurationBean>(mView.getApplicationContext()))
                .subscribe(new Observer<SystemconfigurationBean>() {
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
                    public void onNext(SystemconfigurationBean systemconfigurationBean) {
                        if (systemconfigurationBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            // As in getOrderDetail, a success status triggers onSucceed both here
                            // and in onCompleted.
                            mView.onSucceed();
                            mView.onsystemconfigurationSuccess(systemconfigurationBean.getData());
                        }
                    }
                }));
    }

    /**
     * 获取违约金
     */
    public void getBreachOfContractMoney() {
        mView.showLoading();
        // Sends only uid and token; no stroke or order id is part of this request.
        compositeSubscription.add(RideModel.getInstance().getBreachOfContractMoney((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""))
                .compose(new SchedulerMapTransformer<BreachOfContractBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BreachOfContractBean>() {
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
                    public void onNext(BreachOfContractBean breachOfContractBean) {
                        if (breachOfContractBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            // Statuses other than STATUS_SUCCESS are dropped without a message,
                            // leaving only onSucceed from onCompleted.
                            mView.onGetBreachOfContractMoneySuccess(breachOfContractBean.getData());
                        }
                    }
                }));
    }
}

package cn.seldenor.yueyun.ridesharing.presenter;

import android.graphics.Color;
import android.util.Log;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.utils.GDLocationUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.TTSController;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.yueyun.ridesharing.bean.DriverRouteDetailedBean;
import cn.seldenor.yueyun.ridesharing.bean.MeethimBean;
import cn.seldenor.yueyun.ridesharing.bean.PassengerOrderDetailBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverRouteDatailedAty;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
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
 * 接乘客 presenter (DriverRouteDatailedAty): the trip's orders, the driver's steps on one order
 * (arrived at the start, passenger on board, arrived at the destination), and on the map the
 * driver's position, the track driven so far and the driving distance and time to the next point.
 *
 * The route to the next point is planned from the driver's last position with the route search;
 * destoryNavi releases that planner while the turn-by-turn navigation screen runs, initMapNavi
 * takes it up again.
 */
public class DriverRouteDetailedPresenter extends BasePresenter<DriverRouteDatailedAty> {
    /** Fixes closer than this to the last track point do not extend the track (standing still). */
    private static final float TRACE_MIN_STEP_M = 5f;

    private GDLocationUtil mGDLocationUtil;
    private RouteSearch mNaviSearch;
    private boolean mTracing;
    private final List<LatLng> mTrace = new ArrayList<>();
    private Polyline mTraceLine;
    private boolean mLocated;
    private double mLocationLat;
    private double mLocationLng;

    /**
     * Takes up the route planner to the next point.
     */
    public void initMapNavi() {
        if (mNaviSearch == null) {
            mNaviSearch = new RouteSearch(mView.getApplicationContext());
        }
        mNaviSearch.setRouteSearchListener(mNaviListener);
    }

    /**
     * Releases the route planner; a route asked for and not yet answered is dropped.
     */
    public void destoryNavi() {
        if (mNaviSearch != null) {
            mNaviSearch.setRouteSearchListener(null);
            mNaviSearch = null;
        }
    }

    /**
     * Plans the drive from the driver's last position to lat, lng; the distance (m) and the time
     * (s) go to onDriveRouteSearchedSuccess. Nothing is planned before the first position or
     * without the planner.
     */
    public void queryRoute(double lat, double lng) {
        if (mNaviSearch == null || !mLocated) {
            return;
        }
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(mLocationLat, mLocationLng),
                new LatLonPoint(lat, lng));
        mNaviSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, ""));
    }

    /**
     * Follows the driver: a fix every 2 s, shown as the location marker.
     */
    public void initLocationClient() {
        if (mGDLocationUtil == null) {
            mGDLocationUtil = new GDLocationUtil(mView.getApplicationContext());
            mGDLocationUtil.setLocationListener(new DriverLocationListener());
            mGDLocationUtil.setLocationOptions(2000, true, false);
        }
        mGDLocationUtil.startLocation();
    }

    /**
     * Starts recording the track driven: each fix that moved extends a line on the map.
     */
    public void initTrace() {
        mTracing = true;
        mTrace.clear();
    }

    /**
     * Starts the speech engine early, so the first status phrase is not lost to its start-up.
     */
    public void initTts() {
        TTSController.getInstance(mView.getApplicationContext());
    }

    /**
     * The order the screen was opened for (order/orderinfo): its first entry, the passenger's trip
     * with the driver's side of the order in driver_info.
     */
    public void getOrderDetail(int orderId) {
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance().getOrderDetail(
                (int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""), orderId)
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
                    public void onNext(PassengerOrderDetailBean bean) {
                        if (bean.getStatus() == StatusCons.STATUS_SUCCESS && bean.getData() != null
                                && bean.getData().getOrderInfo() != null && !bean.getData().getOrderInfo().isEmpty()) {
                            mView.onGetOrderDetailSuccess(bean.getData().getOrderInfo().get(0));
                        }
                    }
                }));
    }

    /**
     * The driver trip with its orders (order/strokedetails).
     */
    public void getDriverDetailed(int strokeId) {
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance().getDriverDetailed(
                (int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""), strokeId)
                .compose(new SchedulerMapTransformer<DriverRouteDetailedBean>(mView.getApplicationContext()))
                .subscribe(new Observer<DriverRouteDetailedBean>() {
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
                    public void onNext(DriverRouteDetailedBean bean) {
                        if (bean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.onGetDetailedSuccess(bean.getData());
                        }
                    }
                }));
    }

    /**
     * One step of the driver on an order (order/arriveorigin): type 1 arrived at the start, 2 the
     * passenger is on board, 3 arrived at the destination. The order's new state goes to
     * onGetPickUpSuccess with the type.
     */
    public void getArriveOrigin(int orderId, final int type) {
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance().getArriveOrigin(
                (int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""), orderId, type)
                .compose(new SchedulerMapTransformer<MeethimBean>(mView.getApplicationContext()))
                .subscribe(new Observer<MeethimBean>() {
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
                    public void onNext(MeethimBean bean) {
                        if (bean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.onGetPickUpSuccess(bean.getData().getOrder(), type);
                        } else if (bean.getStatus() == 1) {
                            ToastSingleUtil.showShort(mView, "该订单不存在");
                        } else if (bean.getStatus() == 10) {
                            ToastSingleUtil.showShort(mView, "没有权限");
                        } else if (bean.getStatus() == 11) {
                            ToastSingleUtil.showShort(mView, "用户不存在");
                        } else if (bean.getStatus() == 20) {
                            ToastSingleUtil.showShort(mView, "该行程不存在");
                        } else if (bean.getStatus() == 24) {
                            ToastSingleUtil.showShort(mView, "订单状态不符合");
                        }
                    }
                }));
    }

    @Override
    public void detach() {
        super.detach();
        destoryNavi();
        if (mGDLocationUtil != null) {
            mGDLocationUtil.destroy();
            mGDLocationUtil = null;
        }
    }

    /**
     * Extends the track by the fix, when it moved, and draws the track again.
     */
    private void addTracePoint(LatLng point) {
        if (!mTracing) {
            return;
        }
        if (!mTrace.isEmpty() && AMapUtils.calculateLineDistance(mTrace.get(mTrace.size() - 1), point) < TRACE_MIN_STEP_M) {
            return;
        }
        mTrace.add(point);
        AMap map = mView.getMap();
        if (map == null || mTrace.size() < 2) {
            return;
        }
        if (mTraceLine != null) {
            mTraceLine.remove();
        }
        mTraceLine = map.addPolyline(new PolylineOptions().addAll(mTrace).width(8f).color(Color.parseColor("#4CAF50")));
    }

    private final RouteSearch.OnRouteSearchListener mNaviListener = new RouteSearch.OnRouteSearchListener() {
        @Override
        public void onBusRouteSearched(BusRouteResult result, int errorCode) {
        }

        @Override
        public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
            if (mView != null && errorCode == 1000 && result != null && result.getPaths() != null
                    && !result.getPaths().isEmpty()) {
                DrivePath path = result.getPaths().get(0);
                mView.onDriveRouteSearchedSuccess(path.getDistance(), (int) path.getDuration());
            }
        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        }

        @Override
        public void onRideRouteSearched(RideRouteResult result, int errorCode) {
        }
    };

    private class DriverLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location == null || mView == null) {
                return;
            }
            if (location.getErrorCode() == 0) {
                mLocated = true;
                mLocationLat = location.getLatitude();
                mLocationLng = location.getLongitude();
                LatLng latLng = new LatLng(mLocationLat, mLocationLng);
                mView.onLocationChangedSuccess(mLocationLat, mLocationLng, location.getCity(),
                        location.getCityCode(), location.getDistrict(), location.getPoiName());
                mView.updateLocationMarker(latLng);
                addTracePoint(latLng);
            } else {
                Log.e("AmapError", "location Error, ErrCode:" + location.getErrorCode()
                        + ", errInfo:" + location.getErrorInfo());
            }
        }
    }
}

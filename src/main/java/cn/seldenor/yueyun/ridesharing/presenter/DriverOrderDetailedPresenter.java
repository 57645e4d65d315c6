/*
 * Backs the driver's order-detail screen: most request methods read the stored uid and token
 * through SPUtils, send one RideModel call, and route the reply to DriverOrderDeailedAty
 * callbacks, adding each subscription to compositeSubscription. A reply with the success status
 * calls a view success method, and several known status codes become short toasts; other codes
 * show nothing. Each request ends with the view's onSucceed on completion or onError on failure,
 * whatever status the reply carried. Location tracking runs beside this: initLocationClient wires
 * one GDLocationUtil to DriverLocationListener, which caches each good fix and forwards it to the
 * view, and stopLocation tears the client down.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import android.content.Intent;
import android.util.Log;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.EmergencycalleBean;
import cn.seldenor.elhcsfc.client.apublic.utils.GDLocationUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.yueyun.ridesharing.bean.DriverRouteDetailedBean;
import cn.seldenor.yueyun.ridesharing.bean.MeethimBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokesharelinkBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverOrderDeailedAty;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import rx.Observer;
import rx.functions.Func1;

public class DriverOrderDetailedPresenter extends BasePresenter<DriverOrderDeailedAty> {
    /**
     * Created lazily by initLocationClient and set back to null by stopLocation, so a null value
     * means no location client currently exists.
     */
    private GDLocationUtil mGDLocationUtil;

    /**
     * The client and its listener are built only on the first call after construction or after
     * stopLocation. Later calls reuse them and only call startLocation again.
     */
    public void initLocationClient() {
        if (mGDLocationUtil == null) {
            mGDLocationUtil = new GDLocationUtil(mView.getApplicationContext());
            mGDLocationUtil.setLocationListener(new DriverLocationListener());
            mGDLocationUtil.setLocationOptions(0, false, false);
        }
        mGDLocationUtil.startLocation();
    }

    /**
     * Stops updates and drops the client, so the next initLocationClient builds a fresh client
     * with a new DriverLocationListener. Calling this when no client exists does nothing.
     */
    public void stopLocation() {
        if (mGDLocationUtil != null) {
            mGDLocationUtil.stopLocation();
            mGDLocationUtil = null;
        }
    }

    /**
     * 司机端需求详情
     *
     * @param stroke_id
     */
    public void getDriverDetailed(int stroke_id) {
        // The uid falls back to 0 and the token to an empty string when SPUtils has no stored
        // value, and the request is still sent with those defaults.
        compositeSubscription.add(RideModel.getInstance().
                getDriverDetailed((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), stroke_id)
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
                    public void onNext(DriverRouteDetailedBean driverRouteDetailedBean) {
                        // Only the success status reaches the view. Any other status is ignored
                        // here, and onCompleted still reports onSucceed.
                        if (driverRouteDetailedBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.onGetDetailedSuccess(driverRouteDetailedBean);
                        }
                    }
                }));
    }

    /**
     * Last latitude and longitude from a fix with error code 0, written only by
     * DriverLocationListener. Both stay 0.0 until the first such fix arrives.
     */
    private double mLocationLat;
    private double mLocationLng;

    /**
     * 乘客确认用车时--点击前往出发点，根据返回的status状态处理
     *
     * @param order_id
     * @param type
     */
    public void getPickUp(int order_id, final int type) {
        // The loading indicator is hidden before the request is sent, and it is not shown again
        // while this request runs.
        mView.hideLoading();
        compositeSubscription.add(RideModel.getInstance().
                getPickUp((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), order_id, type)
                .compose(new SchedulerTransformer<MeethimBean>()).map(new Func1<MeethimBean, MeethimBean>() {
                    @Override
                    public MeethimBean call(MeethimBean meethimBean) {
                        if (meethimBean.getStatus() == StatusCons.STATUS_AUTH_FAILED) {
                            mView.sendBroadcast(new Intent("cn.seldenor.elhcsfc.client.FORCE_OFFLINE"));
                        }
                        return meethimBean;
                    }
                })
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
                    public void onNext(MeethimBean meethimBean) {
                        // The type argument is final so the observer can capture it and hand it
                        // back to the view unchanged with the order. For example, a call with type
                        // 2 that succeeds reaches onGetPickUpSuccess with 2. Statuses other than
                        // success, 1, 10, 11, 20 and 24 produce no message.
                        if (meethimBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.onGetPickUpSuccess(meethimBean.getData().getOrder(), type);
                        } else if (meethimBean.getStatus() == 1) {
                            ToastSingleUtil.showShort(mView, "该订单不存在");
                        } else if (meethimBean.getStatus() == 10) {
                            ToastSingleUtil.showShort(mView, "没有权限");
                        } else if (meethimBean.getStatus() == 11) {
                            ToastSingleUtil.showShort(mView, "用户不存在");
                        } else if (meethimBean.getStatus() == 20) {
                            ToastSingleUtil.showShort(mView, "该行程不存在");
                        } else if (meethimBean.getStatus() == 24) {
                            ToastSingleUtil.showShort(mView, "订单状态不符合");
                        }
                    }
                }));
    }

    /**
     * 司机到达起点
     *
     * @param order_id
     * @param type
     */
    public void getArriveOrigin(int order_id, final int type) {
        mView.hideLoading();
        // Arrival success is reported through onGetPickUpSuccess, the same callback as getPickUp,
        // with the caller's type passed through. SchedulerMapTransformer sends the FORCE_OFFLINE
        // broadcast for status 16.
        compositeSubscription.add(RideModel.getInstance().
                getArriveOrigin((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), order_id, type)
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
                    public void onNext(MeethimBean meethimBean) {
                        // This uses the same status-to-toast table as getPickUp, so any change to
                        // the messages needs to be made in both places.
                        if (meethimBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.onGetPickUpSuccess(meethimBean.getData().getOrder(), type);
                        } else if (meethimBean.getStatus() == 1) {
                            ToastSingleUtil.showShort(mView, "该订单不存在");
                        } else if (meethimBean.getStatus() == 10) {
                            ToastSingleUtil.showShort(mView, "没有权限");
                        } else if (meethimBean.getStatus() == 11) {
                            ToastSingleUtil.showShort(mView, "用户不存在");
                        } else if (meethimBean.getStatus() == 20) {
                            ToastSingleUtil.showShort(mView, "该行程不存在");
                        } else if (meethimBean.getStatus() == 24) {
                            ToastSingleUtil.showShort(mView, "订单状态不符合");
                        }
                    }
                }));
    }


    /**
     * 取消接口
     *
     * @param stroke_id
     */
    public void getCancelroute(int stroke_id) {
        mView.hideLoading();
        // The stroke id and a fixed final argument of 1 go to cancelStroke. Like getPickUp, this
        // call uses SchedulerTransformer with a map step that sends the FORCE_OFFLINE broadcast on
        // STATUS_AUTH_FAILED.
        compositeSubscription.add(RideModel.getInstance().
                cancelStroke((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), stroke_id, 1)
                .compose(new SchedulerTransformer<BaseBean>()).map(new Func1<BaseBean, BaseBean>() {
                    @Override
                    public BaseBean call(BaseBean baseBean) {
                        if (baseBean.getStatus() == StatusCons.STATUS_AUTH_FAILED) {
                            mView.sendBroadcast(new Intent("cn.seldenor.elhcsfc.client.FORCE_OFFLINE"));
                        }
                        return baseBean;
                    }
                })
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
                        // The cancel table differs from the order tables: -1 reports an empty trip
                        // id and 23 a trip-state mismatch, while codes 1 and 24 are not handled
                        // here. A successful reply passes no data to the view.
                        if (baseBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.onGetCancelrouteSuccess();
                        } else if (baseBean.getStatus() == -1) {
                            ToastSingleUtil.showShort(mView, "行程id不能为空");
                        } else if (baseBean.getStatus() == 10) {
                            ToastSingleUtil.showShort(mView, "没有权限");
                        } else if (baseBean.getStatus() == 11) {
                            ToastSingleUtil.showShort(mView, "用户不存在");
                        } else if (baseBean.getStatus() == 20) {
                            ToastSingleUtil.showShort(mView, "该行程不存在");
                        } else if (baseBean.getStatus() == 23) {
                            ToastSingleUtil.showShort(mView, "行程状态不符合");
                        }
                    }
                }));
    }

    /**
     * 获取分享链接
     *
     * @param order_id
     */
    public void getStrokesharelink(int order_id) {
        mView.showLoading();
        // Sends the order id to getDriverStrokesharelink. On status 200 only the URL string goes to the
        // view.
        compositeSubscription.add(RideModel.getInstance().
                getDriverStrokesharelink((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), order_id)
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
                        // getData() is read only on the success status, so error replies with no
                        // data object are never dereferenced here.
                        if (strokesharelinkBean.getStatus() == StatusCons.STATUS_SUCCESS) {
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

    /**
     * 获取紧急拨打电话
     */
    public void getEmergencycalling() {
        // This is the only request in this class sent without the stored uid and token.
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance().
                getEmergencycalle()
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
                        // On success only the emergency number string is passed to
                        // ongGetEmergencycallingSuccess. The error branches repeat the
                        // order-related messages used by getPickUp.
                        if (emergencycalleBean.getStatus() == StatusCons.STATUS_SUCCESS) {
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
     * This is an inner class, so it writes the outer presenter's location fields and calls its
     * mView directly.
     */
    private class DriverLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // The mView null check skips fixes that arrive when there is no view to receive them.
            if (aMapLocation != null && mView != null) {
                // In the AMap location SDK, error code 0 marks a valid fix. Only such fixes update
                // the cached coordinates and reach the view, together with city, city code,
                // district and POI name.
                if (aMapLocation.getErrorCode() == 0) {
                    mLocationLat = aMapLocation.getLatitude();
                    mLocationLng = aMapLocation.getLongitude();
                    mView.onLocationChangedSuccess(aMapLocation.getLatitude(), aMapLocation.getLongitude(), aMapLocation.getCity(), aMapLocation.getCityCode(), aMapLocation.getDistrict(), aMapLocation.getPoiName());
                } else {
                    // A failed fix is only logged. The view is not told, and the cached
                    // coordinates keep their last good values.
                    Log.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());

                }
            }
        }
    }

}

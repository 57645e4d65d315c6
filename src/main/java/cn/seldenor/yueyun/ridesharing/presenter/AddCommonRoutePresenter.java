/*
 * Drives the add/edit common-route screen by supplying its current position, turning a chosen map
 * point into a place, and saving the route. initLocationClient starts AMap positioning through
 * GDLocationUtil, and AddRouteLocationListener forwards each fix to the view. initGeocoderSearch
 * must run before queryLocationAsyn, because the query goes through mGeocoderSearch and its answer
 * arrives on the listener field as the first POI found. getAddRouteCommit sends the route with uid
 * and token read from SPUtils, and detach destroys the location client.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import android.util.Log;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;
import cn.seldenor.elhcsfc.client.apublic.utils.GDLocationUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.LUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.AddCommonRouteAty;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import rx.Observer;

public class AddCommonRoutePresenter extends BasePresenter<AddCommonRouteAty> {

    /**
     * Created only by initLocationClient; it stays null until then, which is why detach checks it.
     */
    private GDLocationUtil mGDLocationUtil;
    /**
     * Created only by initGeocoderSearch. queryLocationAsyn calls it with no null check, so the
     * init method must come first.
     */
    private GeocodeSearch mGeocoderSearch;


    /**
     * Uses the application context so the location client does not hold the activity. Fixes arrive
     * on AddRouteLocationListener, which drops them once mView is null.
     */
    public void initLocationClient() {
        mGDLocationUtil = new GDLocationUtil(mView.getApplicationContext());
        mGDLocationUtil.setLocationListener(new AddRouteLocationListener());
        mGDLocationUtil.setLocationOptions(0, true, false);
        // Results come back asynchronously through AddRouteLocationListener.onLocationChanged.
        mGDLocationUtil.startLocation();
    }
    /**
     * 初始化逆地址解析
     */
    public void initGeocoderSearch() {
        // Registers the listener field, so every reverse-geocode result from queryLocationAsyn
        // reaches onRegeocodeSearched.
        mGeocoderSearch = new GeocodeSearch(mView.getApplicationContext());
        mGeocoderSearch.setOnGeocodeSearchListener(listener);
    }

    /**
     * 逆地址解析获取地址信息
     * @param mapCenter
     */
    public void queryLocationAsyn(LatLng mapCenter) {
        //geocoder坐标表述为 纬度+经度
        LatLonPoint latLonPoint = new LatLonPoint(mapCenter.latitude, mapCenter.longitude);
        // Searches within a 200 m radius of the point, with the coordinates given in AMap's own
        // system.
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);
        // Does not block. The result, or a failure code, is delivered later to the listener.
        mGeocoderSearch.getFromLocationAsyn(regeocodeQuery);
    }

    /**
     * An instance field initialised when the presenter is constructed, so it already exists when
     * initGeocoderSearch registers it.
     */
    GeocodeSearch.OnGeocodeSearchListener listener = new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            // A result can still arrive after the view is detached; it is dropped.
            if (mView == null) {
                return;
            }
            // Any code other than 1000 gets the same "获取位置失败" toast as an empty result, and the
            // view gets no location callback.
            if (rCode == 1000) {
                if (result != null && result.getRegeocodeAddress() != null
                        && result.getRegeocodeAddress().getPois() != null
                        && !result.getRegeocodeAddress().getPois().isEmpty()) {
                    // Only the first POI is used. Its own coordinates are reported, not the
                    // queried map centre, so the view may receive a point that differs slightly
                    // from where the map was pointed.
                    PoiItem poiItem = result.getRegeocodeAddress().getPois().get(0);
                    mView.onQueryLocationAsynSuccess(poiItem.getLatLonPoint().getLatitude(),poiItem.getLatLonPoint().getLongitude(),
                            poiItem.getCityName(),poiItem.getCityCode(),poiItem.getAdName(),poiItem.getTitle());
                } else {
                    ToastSingleUtil.showShort(mView.getApplicationContext(), "获取位置失败");
                }
            } else  {
                ToastSingleUtil.showShort(mView.getApplicationContext(), "获取位置失败");
            }

        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

        }
    };
        /**
         * If initLocationClient was never called the field is null and only the base detach runs.
         * The geocoder has no teardown here.
         */
        @Override
        public void detach() {
            if (mGDLocationUtil != null) {
                mGDLocationUtil.destroy();
            }
            super.detach();
        }

    private class AddRouteLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Fixes that arrive after detach, when mView is null, are dropped.
            if (null != aMapLocation && mView != null) {
                //解析定位结果
                if (aMapLocation.getErrorCode() == 0) {
                    // A fix is passed on only when the error code is 0. Any other code is only
                    // logged, so the view never hears of failed fixes.
                    mView.onLocationChangedSuccess(aMapLocation.getLatitude(),aMapLocation.getLongitude(),aMapLocation.getCity(),
                            aMapLocation.getCityCode(),aMapLocation.getDistrict(),aMapLocation.getPoiName());
                    LUtil.e(aMapLocation.toString());
                } else {
                    Log.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }
        }
    }

    /**
     * Reads uid (default 0) and token (default "") from SPUtils at call time. The remaining
     * arguments are passed through unchanged to RideModel.addCommonroute, with id and is_driver
     * forwarded as given.
     */
    public void getAddRouteCommit(double origin_lat, double origin_lon, String origin,double destination_lat, double destination_lon, String destination
            ,long start_time, String label,int  is_driver,int id) {


        // The subscription is kept in the compositeSubscription inherited from BasePresenter,
        // alongside the presenter's other requests.
        compositeSubscription.add(RideModel
                .getInstance()
                .addCommonroute(
                        (int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                        origin_lat, origin_lon,origin, destination_lat, destination_lon, destination, start_time, label, is_driver,id)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        // Rx delivers exactly one of onCompleted or onError. onSucceed therefore
                        // follows any reply, even a non-success status, while a transport or parse
                        // failure calls onError instead.
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // A non-success status triggers no specific callback; the screen only sees
                        // onSucceed from onCompleted.
                        if (baseBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.onGetAddrouteSuccess();
                        }
                    }
                }));
    }

}

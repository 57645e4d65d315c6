/*
 * Backs the driver's trip-publishing screen. initLocationClient starts a location client whose
 * listener pushes each good fix to the view. initGeocoderSearch sets up a reverse geocoder, which
 * queryLocationAsyn feeds with a map point; its answer reaches the view through listener.
 * publishStroke marks whether the trip crosses cities and posts it with the stored uid and token.
 * Each init method must run before its feature is used, and detach destroys the location client.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import android.util.Log;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.utils.GDLocationUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.LUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.ToastSingleUtil;
import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeBean;
import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeInfoBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.PublishStrokeDriverActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.ArrayList;

import rx.Observer;

public class PublishStrokeDriverPresenter extends BasePresenter<PublishStrokeDriverActivity> {
    /**
     * Created in initLocationClient and null until then, which is why detach checks it before
     * destroying it.
     */
    private GDLocationUtil mGDLocationUtil;
    /**
     * Created in initGeocoderSearch; queryLocationAsyn uses it with no null check, so that init
     * must come first.
     */
    private GeocodeSearch mGeocoderSearch;

    /**
     * 初始化定位
     */
    public void initLocationClient() {
        mGDLocationUtil = new GDLocationUtil(mView.getApplicationContext());
        mGDLocationUtil.setLocationListener(new PublishStrokeLocationListener());
        mGDLocationUtil.setLocationOptions(0, true, false);
        mGDLocationUtil.startLocation();
    }

    /**
     * 初始化Geocoder搜索流程
     */
    public void initGeocoderSearch() {
        mGeocoderSearch = new GeocodeSearch(mView.getApplicationContext());
        mGeocoderSearch.setOnGeocodeSearchListener(listener);
    }

    /**
     * 根据地图中心点经纬度获取地址
     *
     * @param latLng
     */
    public void queryLocationAsyn(LatLng latLng) {
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // Searches within a 200 m radius of the point in AMap coordinates. The call returns at
        // once, and the result arrives later in listener.onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        mGeocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    /**
     * 销毁资源
     */
    @Override
    public void detach() {
        // The base detach runs here before the location client is destroyed, the reverse of the
        // order in PublishStrokePresenter.detach.
        super.detach();
        if (mGDLocationUtil != null) {
            mGDLocationUtil.destroy();
        }
    }

    /**
     * 地址返回回调【用于根据经纬度获取城市名、城市code、详细地址等信息】
     */
    GeocodeSearch.OnGeocodeSearchListener listener = new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        }

        @Override
        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            // Only result code 1000 with a non-empty POI list counts as a hit. Anything else,
            // including a null result, shows the failed-to-get-location toast.
            if (rCode == 1000 && result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getPois() != null
                    && !result.getRegeocodeAddress().getPois().isEmpty()) {

                RegeocodeAddress addressInfo = result.getRegeocodeAddress();
                // The first POI supplies the coordinates and the title, while city, city code and
                // district come from the address. The point reported to the view is therefore the
                // POI's, not the queried centre.
                PoiItem poiItem = addressInfo.getPois().get(0);
                mView.onQueryLocationAsynSuccess(poiItem.getLatLonPoint().getLatitude(),
                        poiItem.getLatLonPoint().getLongitude(),
                        addressInfo.getCity(),
                        addressInfo.getCityCode(),
                        addressInfo.getDistrict(),// 区
                        poiItem.getTitle());
            } else {
                ToastSingleUtil.showShort(mView.getApplicationContext(), "获取位置失败");
            }
        }
    };

    /**
     * Builds the six seat labels "1座" to "6座" in order, as a new list on each call.
     */
    public ArrayList<String> getSeatData() {
        ArrayList<String> seat = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            seat.add((i + 1) + "座");
        }
        return seat;
    }

    /**
     * 发布行程
     *
     * @param strokeInfo
     */
    public void publishStroke(PublishStrokeInfoBean strokeInfo) {
        // isTransregional is 0 when the origin and destination city codes are equal and 1
        // otherwise. equals is called on the origin code, so it must be non-null. Unlike the other
        // requests, no loading state is shown before this one.
        strokeInfo.setIsTransregional(strokeInfo.getOriginCityCode().equals(strokeInfo.getDestinationCityCode()) ? 0 : 1);
        LUtil.e(strokeInfo.toString());
        compositeSubscription.add(RideModel.getInstance().publishStrokeDriver(
                (Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                ((String) SPUtils.get(mView.getApplicationContext(), "token", "")), strokeInfo)
                .compose(new SchedulerMapTransformer<PublishStrokeBean>(mView.getApplicationContext()))
                .subscribe(new Observer<PublishStrokeBean>() {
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
                    public void onNext(PublishStrokeBean publishStrokeBean) {
                        if (publishStrokeBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.onPublishStrokeSuccess(publishStrokeBean.getData().getStroke_id());
                        } else if (publishStrokeBean.getStatus() == 21) {
                            ToastSingleUtil.showShort(mView, "没有您驾驶的车辆");
                        }
                    }
                })
        );
    }

    /**
     * Forwards each successful fix to the view and only logs the failed ones.
     */
    private class PublishStrokeLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // Ignores a callback that arrives with no location or no attached view.
            if (location != null && mView != null) {
                // An error code of 0 is the location library's success value; any other code goes
                // to the error log with its info text.
                if (location.getErrorCode() == 0) {
                    mView.onLocationChangedSuccess(location.getLatitude(),
                            location.getLongitude(),
                            location.getCity(),
                            location.getCityCode(),
                            location.getDistrict(),// 区
                            location.getPoiName());// poi地点
                    LUtil.e(location.toString());
                } else {
                    Log.e("AmapError", "location Error, ErrCode:"
                            + location.getErrorCode() + ", errInfo:"
                            + location.getErrorInfo());
                }
            }
        }
    }
}

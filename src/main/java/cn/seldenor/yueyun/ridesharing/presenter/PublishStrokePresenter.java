/*
 * Backs the passenger's trip-publishing screen with the same location and reverse-geocoding flow
 * as the driver side, plus price lookup and remark tags. initLocationClient and initGeocoderSearch
 * must run before fixes or queryLocationAsyn answers are expected, and both deliver to the view
 * through listeners. Each reverse-geocode hit also saves the city into shared preferences.
 * getStrokePrice and publishStroke send the trip held in a PublishStrokeInfoBean with the stored
 * uid and token. getTagList turns a comma-separated remark into checked tags for
 * StrokeRemarkWindow.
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
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.GetStrokePriceBean;
import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeBean;
import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeInfoBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.PublishStrokeActivity;
import cn.seldenor.yueyun.ridesharing.widget.StrokeRemarkWindow;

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
import java.util.Arrays;
import java.util.List;

import rx.Observer;

public class PublishStrokePresenter extends BasePresenter<PublishStrokeActivity> {
    /**
     * Null until initLocationClient runs; detach guards on that.
     */
    private GDLocationUtil mGDLocationUtil;
    /**
     * Set by initGeocoderSearch; queryLocationAsyn uses it directly, so a query before that init
     * fails.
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
        // Searches within a 200 m radius in AMap coordinates; the answer comes back later through
        // listener, not from this call.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        mGeocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    /**
     * 销毁资源
     */
    @Override
    public void detach() {
        // Here the location client is destroyed before the base detach runs.
        if (mGDLocationUtil != null) {
            mGDLocationUtil.destroy();
        }
        super.detach();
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
            // Only result code 1000 with at least one POI is treated as a hit; a null result or an
            // empty POI list shows the failure toast.
            if (rCode == 1000 && result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getPois() != null
                    && !result.getRegeocodeAddress().getPois().isEmpty()) {

                RegeocodeAddress addressInfo = result.getRegeocodeAddress();
                PoiItem poiItem = addressInfo.getPois().get(0);
                // Saves the city under "city" before the view is notified, so any later read of
                // that key sees the most recent geocoded city.
                SPUtils.put(mView.getApplicationContext(), "city", addressInfo.getCity());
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
     * Builds four passenger-count labels, "1人" to "4人", in order.
     */
    public ArrayList<String> getSeatData() {
        ArrayList<String> seat = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            seat.add((i + 1) + "人");
        }
        return seat;
    }

    /**
     * 获取价格
     *
     * @param strokeInfo
     */
    public void getStrokePrice(PublishStrokeInfoBean strokeInfo) {
        // Shows the loading state with the calculating-price text; the stream's end calls
        // onSucceed or onError to finish the flow.
        mView.showLoading(mView.getString(R.string.calculating_price));
        // Arguments go in the order the model takes them: seat count, origin city code, origin
        // longitude then latitude, destination longitude then latitude, destination city code. For
        // each end, longitude comes before latitude.
        compositeSubscription.add(RideModel.getInstance().getStrokePrice(
                (Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                ((String) SPUtils.get(mView.getApplicationContext(), "token", "")),
                strokeInfo.getSeatNum(),
                strokeInfo.getOriginCityCode(),
                strokeInfo.getOriginLon(),
                strokeInfo.getOriginLat(),
                strokeInfo.getDestinationLon(),
                strokeInfo.getDestinationLat(),
                strokeInfo.getDestinationCityCode())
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
                    public void onNext(GetStrokePriceBean strokePriceBean) {
                        // A price reply with any other status produces no view callback.
                        if (strokePriceBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.onGetStrokePriceSuccess(strokePriceBean.getData());
                        }
                    }
                })
        );
    }

    /**
     * 发布行程
     *
     * @param strokeInfo
     */
    public void publishStroke(PublishStrokeInfoBean strokeInfo) {
        // Same rule as the driver side: equal city codes give 0 (same region) and different codes
        // give 1. The origin code must be non-null.
        strokeInfo.setIsTransregional(strokeInfo.getOriginCityCode().equals(strokeInfo.getDestinationCityCode()) ? 0 : 1);
        LUtil.e(strokeInfo.toString());
        compositeSubscription.add(RideModel.getInstance().publishStroke(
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
                            // Only a success status passes the new stroke id to the view; unlike
                            // the driver version, no failure status gets a toast.
                            mView.onPublishStrokeSuccess(publishStrokeBean.getData().getStroke_id());
                        }
                    }
                })
        );
    }

    /**
     * Builds one TagBean for each entry of the stroke_remark_require string array, keeping the
     * array's order. The second-to-last entry is checked only when change is 1 and ignores the
     * remark. Every other entry is checked when it equals one comma-separated part of the remark.
     * Example: array [a, b, c, d] with remark "a,d" and change 0 gives a checked, b unchecked, c
     * unchecked, d checked; with change 1, c is also checked.
     */
    public List<StrokeRemarkWindow.TagBean> getTagList(String remark, int change) {
        // remark must be non-null. split keeps spaces, so "a, b" yields " b", which does not match
        // a tag named "b".
        String[] tags = remark.split(",");
        List<StrokeRemarkWindow.TagBean> tagList = new ArrayList<>();
        List<String> requireTags = Arrays.asList(mView.getResources().getStringArray(R.array.stroke_remark_require));
        int length = requireTags.size();
        for (int i=0;i<length;i++) {
            // With fewer than two entries, length - 2 is negative, so no entry takes this branch.
            if (i == length - 2){
                tagList.add(new StrokeRemarkWindow.TagBean(requireTags.get(i), change == 1 ? true : false));
            }else {
                boolean isCheck = false;
                String tag = requireTags.get(i);
                // Repeated parts in the remark do no harm, since the flag is only ever set to
                // true.
                for (int j = 0; j < tags.length; j++) {
                    if (tag.equals(tags[j])){
                        isCheck = true;
                    }
                }
                tagList.add(new StrokeRemarkWindow.TagBean(tag, isCheck));
            }
        }
        return tagList;
    }

    /**
     * Sends each successful fix to the view with its city, city code, district and POI name, and
     * only logs a failed fix.
     */
    private class PublishStrokeLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // Nothing happens when the fix or the view is null.
            if (location != null && mView != null) {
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

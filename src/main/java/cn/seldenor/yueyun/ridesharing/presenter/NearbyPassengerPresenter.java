package cn.seldenor.yueyun.ridesharing.presenter;

import android.util.Log;

import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.common.constant.StatusCons;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.SchedulerMapTransformer;
import cn.seldenor.elhcsfc.client.apublic.utils.GDLocationUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.NearbyPassengerAty;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import rx.Observer;

/**
 * 附近乘客 presenter: one location fix of the driver, then the passenger trips starting near it
 * (stroke/passengersnearby), within the city (type 1) or across cities (type 2), page by page.
 */
public class NearbyPassengerPresenter extends BasePresenter<NearbyPassengerAty> {
    private GDLocationUtil mGDLocationUtil;

    /**
     * Asks for one fix; it arrives in the view's onLocationChangedSuccess. A second call asks for
     * a fresh fix with the same client.
     */
    public void initLocationClient() {
        if (mGDLocationUtil == null) {
            mGDLocationUtil = new GDLocationUtil(mView.getApplicationContext());
            mGDLocationUtil.setLocationListener(new NearbyLocationListener());
            mGDLocationUtil.setLocationOptions(0, true, false);
        }
        mGDLocationUtil.startLocation();
    }

    /**
     * Page `page` (20 a page) of the passengers near lat, lon. The list callback runs with null
     * when no list came back, so the screen ends its refresh indicator.
     */
    public void getNearbyPassengerList(int type, double lat, double lon, int page) {
        compositeSubscription.add(RideModel.getInstance().getNearbyPassengerList(
                (int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                type, lat, lon, page, 20)
                .compose(new SchedulerMapTransformer<FellowtravelerBean>(mView.getApplicationContext()))
                .subscribe(new Observer<FellowtravelerBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onGetNearbyPassengerListSuccess(null);
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(FellowtravelerBean fellowtravelerBean) {
                        if (fellowtravelerBean.getStatus() == StatusCons.STATUS_SUCCESS) {
                            mView.onGetNearbyPassengerListSuccess(fellowtravelerBean.getData());
                        } else {
                            mView.onGetNearbyPassengerListSuccess(null);
                        }
                    }
                }));
    }

    @Override
    public void detach() {
        super.detach();
        if (mGDLocationUtil != null) {
            mGDLocationUtil.destroy();
            mGDLocationUtil = null;
        }
    }

    private class NearbyLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location != null && mView != null) {
                if (location.getErrorCode() == 0) {
                    mView.onLocationChangedSuccess(location.getLatitude(), location.getLongitude(),
                            location.getCity(), location.getCityCode(), location.getDistrict(), location.getPoiName());
                } else {
                    Log.e("AmapError", "location Error, ErrCode:" + location.getErrorCode()
                            + ", errInfo:" + location.getErrorInfo());
                    mView.onLocationFailed();
                }
            }
        }
    }
}

package cn.seldenor.elhcsfc.client.apublic.utils;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * Wraps the AMap location client (高德定位): set the listener and the options, then start. Fixes
 * arrive on the main thread.
 */
public class GDLocationUtil {

    private final AMapLocationClient mLocationClient;
    private final AMapLocationClientOption mLocationOption = new AMapLocationClientOption();

    public GDLocationUtil(Context context) {
        mLocationClient = new AMapLocationClient(context.getApplicationContext());
    }

    public void setLocationListener(AMapLocationListener listener) {
        mLocationClient.setLocationListener(listener);
    }

    /**
     * @param interval    milliseconds between fixes; 0 gives a single fix per startLocation
     * @param needAddress whether each fix carries city, city code, district, address and place name
     * @param gpsFirst    whether satellite positioning is preferred
     */
    public void setLocationOptions(long interval, boolean needAddress, boolean gpsFirst) {
        mLocationOption.setOnceLocation(interval <= 0);
        if (interval > 0) {
            mLocationOption.setInterval(interval);
        }
        mLocationOption.setNeedAddress(needAddress);
        mLocationOption.setGpsFirst(gpsFirst);
        mLocationClient.setLocationOption(mLocationOption);
    }

    public void startLocation() {
        mLocationClient.startLocation();
    }

    public void stopLocation() {
        mLocationClient.stopLocation();
    }

    /**
     * Stops locating and releases the client; this util is not used again afterwards.
     */
    public void destroy() {
        mLocationClient.onDestroy();
    }
}

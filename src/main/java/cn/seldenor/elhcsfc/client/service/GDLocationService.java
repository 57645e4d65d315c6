/*
 * Runs a location client for as long as the service lives and copies each successful fix into
 * stored settings. onCreate builds GDLocationUtil, attaches the listener, sets a ten-second
 * interval and starts it; onDestroy tears it down. A fix with a non-zero error code is logged and
 * leaves the stored values as they were.
 */
package cn.seldenor.elhcsfc.client.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import cn.seldenor.elhcsfc.client.apublic.common.constant.Constant;
import cn.seldenor.elhcsfc.client.apublic.utils.GDLocationUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.LUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/**
 * Keeps the device's position in the stored settings while the app runs: started by the launcher,
 * stopped by MainActivity when the app is left. Every good fix stores "lat" and "lon" as Strings
 * (the readers parse them with Double.parseDouble), "city" and "citycode".
 */
public class GDLocationService extends Service {
    /**
     * Milliseconds between two fixes.
     */
    private static final long LOCATION_INTERVAL = 10 * 1000;

    /**
     * Null after onDestroy, which the guard there relies on.
     */
    private GDLocationUtil mGDLocationUtil;

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; the service is used only through start and stop.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is used because the client lives as long as the service.
        mGDLocationUtil = new GDLocationUtil(getApplicationContext());
        mGDLocationUtil.setLocationListener(new LocationListener());
        mGDLocationUtil.setLocationOptions(LOCATION_INTERVAL, true, false);
        mGDLocationUtil.startLocation();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it; the intent is
        // ignored, so a null one on restart is harmless.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Guards against a second destroy or a failed onCreate.
        if (mGDLocationUtil != null) {
            mGDLocationUtil.destroy();
            mGDLocationUtil = null;
        }
        super.onDestroy();
    }

    private class LocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation == null) {
                return;
            }
            // Any non-zero code counts as failure and skips all writes, so readers keep the last
            // good values.
            if (aMapLocation.getErrorCode() != 0) {
                LUtil.e("GDLocationService", "location failed: " + aMapLocation.getErrorCode()
                        + " " + aMapLocation.getErrorInfo());
                return;
            }
            // Latitude and longitude are written on every good fix.
            SPUtils.put(getApplicationContext(), Constant.SP_LAT, String.valueOf(aMapLocation.getLatitude()));
            SPUtils.put(getApplicationContext(), Constant.SP_LON, String.valueOf(aMapLocation.getLongitude()));
            // An empty city or city code keeps the previously stored value.
            if (!TextUtils.isEmpty(aMapLocation.getCity())) {
                SPUtils.put(getApplicationContext(), Constant.SP_CITY, aMapLocation.getCity());
            }
            if (!TextUtils.isEmpty(aMapLocation.getCityCode())) {
                SPUtils.put(getApplicationContext(), Constant.SP_CITY_CODE, aMapLocation.getCityCode());
            }
        }
    }
}

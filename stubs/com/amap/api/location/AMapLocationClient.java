// Stand-in for the AMap location SDK's AMapLocationClient. The device position comes from one
// setting, the Java system property "amap.location" = "lat,lon" (default "22.5431,114.0579",
// Futian, Shenzhen), read afresh for every fix; the city, city code, district, address and place
// name of a fix come from the nearest entry of the stand-in's place file (stubs/amap-places.json).
// Fixes reach the listener on the main thread: once per startLocation for a one-shot option,
// otherwise at once and then every interval until stopLocation. A setting that is not "lat,lon"
// gives fixes with error code 1 (invalid parameter).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

public class AMapLocationClient {
    public static final String POSITION_PROPERTY = "amap.location";
    private static final String DEFAULT_POSITION = "22.5431,114.0579";

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private volatile AMapLocationClientOption mOption = new AMapLocationClientOption();
    private volatile AMapLocationListener mListener;
    private volatile boolean mStarted;

    private final Runnable mFix = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            AMapLocationClientOption option = mOption;
            if (option.isOnceLocation()) {
                mStarted = false;
            } else {
                mMain.postDelayed(this, option.getInterval());
            }
            AMapLocationListener listener = mListener;
            if (listener != null) {
                listener.onLocationChanged(locate(option));
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void startLocation() {
        mMain.removeCallbacks(mFix);
        mStarted = true;
        mMain.post(mFix);
    }

    public void stopLocation() {
        mStarted = false;
        mMain.removeCallbacks(mFix);
    }

    /** Stops locating and lets go of the listener. */
    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private static AMapLocation locate(AMapLocationClientOption option) {
        AMapLocation location = new AMapLocation(option.isGpsFirst() ? "gps" : "lbs");
        location.setTime(System.currentTimeMillis());
        String setting = System.getProperty(POSITION_PROPERTY, DEFAULT_POSITION);
        String[] parts = setting.split(",");
        double latitude;
        double longitude;
        try {
            latitude = Double.parseDouble(parts[0].trim());
            longitude = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            location.setError(AMapLocation.ERROR_CODE_INVALID_PARAMETER,
                    POSITION_PROPERTY + " is not \"lat,lon\": " + setting);
            return location;
        }
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        if (option.isNeedAddress()) {
            Places.Place place = Places.byDistance(latitude, longitude).get(0);
            location.setPlace(place.address, place.city, place.cityCode, place.district, place.name);
        }
        return location;
    }
}

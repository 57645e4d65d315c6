// Stand-in for the AMap location SDK's AMapLocationClientOption: how AMapLocationClient locates
// (one fix or repeated fixes at an interval, with or without the address, GPS first or not).
package com.amap.api.location;

public class AMapLocationClientOption {
    private boolean mOnceLocation;
    private long mInterval = 2000;
    private boolean mNeedAddress = true;
    private boolean mGpsFirst;

    /** True: one fix per startLocation. */
    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        mOnceLocation = onceLocation;
        return this;
    }

    /** Milliseconds between fixes when not locating once. */
    public AMapLocationClientOption setInterval(long interval) {
        mInterval = interval;
        return this;
    }

    /** Whether a fix carries its address (city, city code, district, address, place name). */
    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        mNeedAddress = needAddress;
        return this;
    }

    /** Whether satellite positioning is preferred; a fix then comes from the "gps" provider. */
    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        mGpsFirst = gpsFirst;
        return this;
    }

    public boolean isOnceLocation() {
        return mOnceLocation;
    }

    public long getInterval() {
        return mInterval;
    }

    public boolean isNeedAddress() {
        return mNeedAddress;
    }

    public boolean isGpsFirst() {
        return mGpsFirst;
    }
}

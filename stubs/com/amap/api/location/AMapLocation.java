// Stand-in for the AMap location SDK's AMapLocation: a location fix (an android.location.Location)
// with the address parts the code reads and an error code (0 for a good fix).
package com.amap.api.location;

import android.location.Location;

/**
 * Address parts start empty and the error code starts at success until AMapLocationClient's locate
 * sets them through the package-private setPlace or setError; toString joins position, provider,
 * address parts and error with '#'.
 */
public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    /** The SDK's code for a missing or unusable parameter. */
    public static final int ERROR_CODE_INVALID_PARAMETER = 1;

    private String mAddress = "";
    private String mCity = "";
    private String mCityCode = "";
    private String mDistrict = "";
    private String mPoiName = "";
    private int mErrorCode = LOCATION_SUCCESS;
    private String mErrorInfo = "success";

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getAddress() {
        return mAddress;
    }

    public String getCity() {
        return mCity;
    }

    public String getCityCode() {
        return mCityCode;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public String getPoiName() {
        return mPoiName;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    void setPlace(String address, String city, String cityCode, String district, String poiName) {
        mAddress = address;
        mCity = city;
        mCityCode = cityCode;
        mDistrict = district;
        mPoiName = poiName;
    }

    void setError(int errorCode, String errorInfo) {
        mErrorCode = errorCode;
        mErrorInfo = errorInfo;
    }

    @Override
    public String toString() {
        return "latitude=" + getLatitude() + "#longitude=" + getLongitude() + "#provider=" + getProvider()
                + "#city=" + mCity + "#district=" + mDistrict + "#cityCode=" + mCityCode
                + "#address=" + mAddress + "#poiName=" + mPoiName
                + "#errorCode=" + mErrorCode + "#errorInfo=" + mErrorInfo;
    }
}

// Stand-in for the AMap search SDK's RegeocodeAddress: the address found for a point (city, city
// code, district) and the places around it, nearest first.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {
    private final String mCity;
    private final String mCityCode;
    private final String mDistrict;
    private final List<PoiItem> mPois;

    RegeocodeAddress(String city, String cityCode, String district, List<PoiItem> pois) {
        mCity = city;
        mCityCode = cityCode;
        mDistrict = district;
        mPois = pois;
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

    public List<PoiItem> getPois() {
        return mPois;
    }
}

// Stand-in for the AMap search SDK's PoiItem: a named place (title, address as snippet, city,
// city code, district as "ad name", position).
package com.amap.api.services.core;

public class PoiItem {
    private final LatLonPoint mPoint;
    private final String mTitle;
    private final String mSnippet;
    private final String mCityName;
    private final String mCityCode;
    private final String mAdName;

    public PoiItem(LatLonPoint point, String title, String snippet, String cityName, String cityCode, String adName) {
        mPoint = point;
        mTitle = title;
        mSnippet = snippet;
        mCityName = cityName;
        mCityCode = cityCode;
        mAdName = adName;
    }

    public LatLonPoint getLatLonPoint() {
        return mPoint;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public String getCityName() {
        return mCityName;
    }

    public String getCityCode() {
        return mCityCode;
    }

    public String getAdName() {
        return mAdName;
    }
}

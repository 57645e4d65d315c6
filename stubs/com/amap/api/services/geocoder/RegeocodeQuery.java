// Stand-in for the AMap search SDK's RegeocodeQuery: a reverse-geocoding request (point, search
// radius in metres, coordinate type such as GeocodeSearch.AMAP). The stand-in's place file is in
// AMap coordinates, so the type does not change the answer.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint mPoint;
    private final float mRadius;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        mPoint = point;
        mRadius = radius;
    }

    public LatLonPoint getPoint() {
        return mPoint;
    }

    public float getRadius() {
        return mRadius;
    }
}

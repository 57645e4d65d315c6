// Stand-in for the AMap search SDK's GeocodeSearch: reverse geocoding against the stand-in's place
// file (stubs/amap-places.json). The nearest place gives the city, city code and district; the
// points of interest are that place followed by any other places within the query radius, nearest
// first. The answer reaches the listener later on the main thread, with code 1000 for success
// (1901, the SDK's invalid-parameter code, when the query has no point).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    /** Coordinates in AMap's own system (GCJ-02). */
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private volatile OnGeocodeSearchListener mListener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final RegeocodeResult result = query == null || query.getPoint() == null ? null : search(query);
        mMain.post(new Runnable() {
            @Override
            public void run() {
                OnGeocodeSearchListener listener = mListener;
                if (listener != null) {
                    listener.onRegeocodeSearched(result, result != null ? Places.CODE_SUCCESS : Places.CODE_INVALID_PARAMETER);
                }
            }
        });
    }

    private static RegeocodeResult search(RegeocodeQuery query) {
        LatLonPoint point = query.getPoint();
        List<Places.Place> places = Places.byDistance(point.getLatitude(), point.getLongitude());
        List<PoiItem> pois = new ArrayList<>();
        for (Places.Place place : places) {
            if (pois.isEmpty() || place.distanceTo(point.getLatitude(), point.getLongitude()) <= query.getRadius()) {
                pois.add(place.toPoiItem());
            }
        }
        Places.Place nearest = places.get(0);
        return new RegeocodeResult(new RegeocodeAddress(nearest.city, nearest.cityCode, nearest.district, pois));
    }
}

// Stand-in for the AMap SDK's SmoothMoveMarker: a marker on an AMap that travels along a list of
// points at an even speed over a given total time, animated on the main looper. Any thread may
// call it.
package com.amap.api.maps.utils.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.utils.Tween;

import java.util.ArrayList;
import java.util.List;

public class SmoothMoveMarker {
    private final AMap mMap;
    private BitmapDescriptor mDescriptor;
    private List<LatLng> mPoints = new ArrayList<>();
    private int mTotalDurationSeconds = 10;
    private Marker mMarker;
    private Tween mMove;

    public SmoothMoveMarker(AMap map) {
        mMap = map;
    }

    public synchronized void setDescriptor(BitmapDescriptor descriptor) {
        mDescriptor = descriptor;
        if (mMarker != null) {
            mMarker.setIcon(descriptor);
        }
    }

    /** Stops any move and puts the marker (added to the map on first use) on the first point. */
    public synchronized void setPoints(List<LatLng> points) {
        stopMove();
        mPoints = new ArrayList<>(points);
        if (mPoints.isEmpty()) {
            return;
        }
        if (mMarker == null) {
            mMarker = mMap.addMarker(new MarkerOptions().position(mPoints.get(0)).icon(mDescriptor));
        } else {
            mMarker.setPosition(mPoints.get(0));
        }
    }

    /** Time in seconds for the whole list of points. */
    public synchronized void setTotalDuration(int seconds) {
        mTotalDurationSeconds = seconds;
    }

    public synchronized void startSmoothMove() {
        stopMove();
        if (mMarker == null || mPoints.size() < 2) {
            return;
        }
        final List<LatLng> points = mPoints;
        final Marker marker = mMarker;
        final float[] ends = new float[points.size()];
        for (int i = 1; i < points.size(); i++) {
            ends[i] = ends[i - 1] + AMapUtils.calculateLineDistance(points.get(i - 1), points.get(i));
        }
        final float total = ends[ends.length - 1];
        mMove = Tween.start(mTotalDurationSeconds * 1000L, new Tween.Step() {
            @Override
            public void apply(float fraction) {
                if (total <= 0 || fraction >= 1f) {
                    marker.setPosition(points.get(points.size() - 1));
                    return;
                }
                float travelled = total * fraction;
                int i = 1;
                while (i < ends.length - 1 && ends[i] < travelled) {
                    i++;
                }
                float length = ends[i] - ends[i - 1];
                float f = length <= 0 ? 1f : (travelled - ends[i - 1]) / length;
                LatLng a = points.get(i - 1);
                LatLng b = points.get(i);
                marker.setPosition(new LatLng(a.latitude + (b.latitude - a.latitude) * f,
                        a.longitude + (b.longitude - a.longitude) * f));
            }
        }, null);
    }

    private void stopMove() {
        if (mMove != null) {
            mMove.cancel();
            mMove = null;
        }
    }
}

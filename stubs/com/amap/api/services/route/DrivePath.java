// Stand-in for the AMap search SDK's DrivePath: one driving path of a DriveRouteResult, with its
// length in metres, its time in seconds and the points it runs through.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DrivePath {
    private final float mDistance;
    private final long mDuration;
    private final List<LatLonPoint> mPolyline;

    DrivePath(float distance, long duration, List<LatLonPoint> polyline) {
        mDistance = distance;
        mDuration = duration;
        mPolyline = polyline;
    }

    /** Metres. */
    public float getDistance() {
        return mDistance;
    }

    /** Seconds. */
    public long getDuration() {
        return mDuration;
    }

    /** The points of the path, from the start through any pass-by points to the end. */
    public List<LatLonPoint> getPolyline() {
        return mPolyline;
    }
}

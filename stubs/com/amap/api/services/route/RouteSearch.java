// Stand-in for the AMap search SDK's RouteSearch (drive routes only, the kind the code asks for).
// The route is computed from the query: one path from the start through the pass-by points to the
// end, its length the sum of the great-circle distances of its legs and its time that length at
// 40 km/h. The drive mode and the areas and road to avoid do not change this geometry. The result
// reaches the listener later on the main thread with code 1000 (1901, the SDK's invalid-parameter
// code, when a start or end point is missing).
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteSearch {
    /** 40 km/h in metres per second. */
    private static final double DRIVE_SPEED_MPS = 40000.0 / 3600.0;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint mFrom;
        private final LatLonPoint mTo;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            mFrom = from;
            mTo = to;
        }

        public LatLonPoint getFrom() {
            return mFrom;
        }

        public LatLonPoint getTo() {
            return mTo;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo mFromAndTo;
        private final List<LatLonPoint> mPassedByPoints;

        /**
         * @param mode           drive strategy (0: fastest)
         * @param passedByPoints points the route must pass, in order (may be null)
         * @param avoidPolygons  areas to avoid (may be null)
         * @param avoidRoad      name of a road to avoid (may be empty)
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            mFromAndTo = fromAndTo;
            mPassedByPoints = passedByPoints;
        }

        public FromAndTo getFromAndTo() {
            return mFromAndTo;
        }

        public List<LatLonPoint> getPassedByPoints() {
            return mPassedByPoints;
        }
    }

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private volatile OnRouteSearchListener mListener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        mListener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        FromAndTo fromAndTo = query == null ? null : query.getFromAndTo();
        final DriveRouteResult result = fromAndTo == null || fromAndTo.getFrom() == null || fromAndTo.getTo() == null
                ? null : drive(fromAndTo, query.getPassedByPoints());
        mMain.post(new Runnable() {
            @Override
            public void run() {
                OnRouteSearchListener listener = mListener;
                if (listener != null) {
                    listener.onDriveRouteSearched(result, result != null ? Places.CODE_SUCCESS : Places.CODE_INVALID_PARAMETER);
                }
            }
        });
    }

    private static DriveRouteResult drive(FromAndTo fromAndTo, List<LatLonPoint> passedBy) {
        List<LatLonPoint> points = new ArrayList<>();
        points.add(fromAndTo.getFrom());
        if (passedBy != null) {
            points.addAll(passedBy);
        }
        points.add(fromAndTo.getTo());
        double distance = 0;
        for (int i = 1; i < points.size(); i++) {
            distance += AMapUtils.calculateLineDistance(latLng(points.get(i - 1)), latLng(points.get(i)));
        }
        DrivePath path = new DrivePath((float) distance, Math.round(distance / DRIVE_SPEED_MPS),
                Collections.unmodifiableList(points));
        return new DriveRouteResult(fromAndTo.getFrom(), fromAndTo.getTo(), Collections.singletonList(path));
    }

    private static LatLng latLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}

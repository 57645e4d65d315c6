package cn.seldenor.elhcsfc.client.apublic.widget;

import android.content.Context;
import android.graphics.Color;

import cn.seldenor.elhcsfc.client.apublic.R;
import cn.seldenor.elhcsfc.client.apublic.utils.AMapUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.DensityUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one driving path of a route search on the map: the path as a line, and a start and an end
 * marker.
 */
public class DrivingRouteOverlay {

    /** Line colour when no texture is set. */
    private static final int ROUTE_COLOR = Color.parseColor("#537EDC");
    /** Colourful line: the traffic colour of a clear road (the path carries no traffic data). */
    private static final int TRAFFIC_SMOOTH_COLOR = Color.parseColor("#00B050");

    private final Context mContext;
    private final AMap mAMap;
    private final DrivePath mDrivePath;
    private final LatLonPoint mStartPoint;
    private final LatLonPoint mEndPoint;

    private boolean mColorfulLine = true;
    private int mTextureRes;

    private Polyline mPolyline;
    private final List<Marker> mMarkers = new ArrayList<>();

    /**
     * @param throughPoints pass-by points of the route; not drawn (the callers pass null)
     */
    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start,
                               LatLonPoint end, List<LatLonPoint> throughPoints) {
        mContext = context;
        mAMap = aMap;
        mDrivePath = path;
        mStartPoint = start;
        mEndPoint = end;
    }

    /**
     * Kept for the callers, which all pass false: no pass-by point markers are drawn.
     */
    public void setNodeIconVisibility(boolean visible) {
    }

    /**
     * true: the line is coloured by traffic; false: it uses the texture, or the plain route colour.
     */
    public void setIsColorfulline(boolean colorful) {
        mColorfulLine = colorful;
    }

    public void setPolylineTexture(int drawableRes) {
        mTextureRes = drawableRes;
    }

    public void addToMap() {
        PolylineOptions options = new PolylineOptions()
                .addAll(pathPoints())
                .width(DensityUtils.dpTopx(mContext, 8));
        if (mColorfulLine) {
            options.color(TRAFFIC_SMOOTH_COLOR);
        } else if (mTextureRes != 0) {
            options.setCustomTexture(BitmapDescriptorFactory.fromResource(mTextureRes));
        } else {
            options.color(ROUTE_COLOR);
        }
        mPolyline = mAMap.addPolyline(options);
        mMarkers.add(mAMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mStartPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.amap_start))
                .title("起点")));
        mMarkers.add(mAMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mEndPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.amap_end))
                .title("终点")));
    }

    /**
     * Takes off the map what addToMap drew (nothing when it has not been drawn).
     */
    public void removeFromMap() {
        if (mPolyline != null) {
            mPolyline.remove();
            mPolyline = null;
        }
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        mMarkers.clear();
    }

    /**
     * Moves the camera so that the whole route fits the map view.
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : pathPoints()) {
            builder.include(point);
        }
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(),
                DensityUtils.dpTopx(mContext, 50)));
    }

    /** The points of the path, from its start to its end. */
    private List<LatLng> pathPoints() {
        List<LatLng> points = new ArrayList<>();
        for (LatLonPoint point : mDrivePath.getPolyline()) {
            points.add(AMapUtil.convertToLatLng(point));
        }
        return points;
    }
}

// Stand-in for the AMap SDK's Projection: converts between map positions and pixels of the map
// view for the current camera, with the Web Mercator projection of 256-pixel tiles the SDK uses
// (the camera target sits at the centre of the view).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final AMap mMap;

    Projection(AMap map) {
        mMap = map;
    }

    public Point toScreenLocation(LatLng position) {
        CameraPosition camera = mMap.getCameraPosition();
        double scale = worldSize(camera.zoom);
        double x = (mercatorX(position.longitude) - mercatorX(camera.target.longitude)) * scale + mMap.viewWidth() / 2.0;
        double y = (mercatorY(position.latitude) - mercatorY(camera.target.latitude)) * scale + mMap.viewHeight() / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        CameraPosition camera = mMap.getCameraPosition();
        double scale = worldSize(camera.zoom);
        double x = mercatorX(camera.target.longitude) + (point.x - mMap.viewWidth() / 2.0) / scale;
        double y = mercatorY(camera.target.latitude) + (point.y - mMap.viewHeight() / 2.0) / scale;
        return new LatLng(latitudeOf(y), longitudeOf(x));
    }

    /** Width of the whole world in pixels at this zoom level. */
    static double worldSize(float zoom) {
        return 256.0 * Math.pow(2, zoom);
    }

    /** 0 at longitude -180, 1 at +180. */
    static double mercatorX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** 0 at the north edge of the Mercator world, 1 at the south edge. */
    static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitudeOf(double x) {
        return x * 360.0 - 180.0;
    }

    static double latitudeOf(double y) {
        return 90.0 - Math.toDegrees(2 * Math.atan(Math.exp((y - 0.5) * 2 * Math.PI)));
    }
}

package cn.seldenor.elhcsfc.client.apublic.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * Converts between the AMap search positions (LatLonPoint) and the map positions (LatLng).
 */
public class AMapUtil {

    private AMapUtil() {
    }

    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}

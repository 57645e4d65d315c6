// Stand-in for the AMap SDK's Polyline: a line kept by the map stand-in as the code set it.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Polyline {
    private final OverlayHost mHost;
    private final List<LatLng> mPoints;
    private final float mWidth;
    private final int mColor;
    private final BitmapDescriptor mCustomTexture;

    public Polyline(OverlayHost host, PolylineOptions options) {
        mHost = host;
        mPoints = Collections.unmodifiableList(new ArrayList<>(options.points));
        mWidth = options.width;
        mColor = options.color;
        mCustomTexture = options.customTexture;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public float getWidth() {
        return mWidth;
    }

    public int getColor() {
        return mColor;
    }

    /** The texture image, or null when the line is drawn in its colour. */
    public BitmapDescriptor getCustomTexture() {
        return mCustomTexture;
    }

    public void remove() {
        mHost.remove(this);
    }
}

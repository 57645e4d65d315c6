// Stand-in for the AMap SDK's MarkerOptions: builder of a marker (position, icon) for AMap.addMarker;
// a title is accepted and dropped (the stand-in map shows no info windows).
package com.amap.api.maps.model;

public final class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions title(String title) {
        return this;
    }
}

// Stand-in for the AMap SDK's UiSettings: the map view's controls. The stand-in view shows the
// zoom buttons and the map logo and honours these settings; it has no rotate gesture (it always
// draws north up), so that setting is accepted and ignored.
package com.amap.api.maps;

public class UiSettings {
    private final MapView mView;

    UiSettings(MapView view) {
        mView = view;
    }

    /** Moves the logo this many pixels up from the bottom edge (negative: below the edge, hidden). */
    public void setLogoBottomMargin(int pixels) {
        mView.setLogoBottomMargin(pixels);
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mView.setZoomControlsShown(enabled);
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }
}

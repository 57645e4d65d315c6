// Stand-in internals (no AMap SDK class of this name): what a marker or line of the map stand-in
// needs from the map that holds it. AMap implements it privately.
package com.amap.api.maps.model;

import com.amap.api.maps.Projection;

public interface OverlayHost {
    Projection getProjection();

    void remove(Object overlay);

    /** Asks the map view to draw again (any thread). */
    void redraw();
}

// Stand-in for the AMap SDK's Marker: a point on the map stand-in. It sits either at a map position
// or, after setPositionByPixels, at a fixed screen pixel (its position is then the map point under
// that pixel, so it follows the camera). A TranslateAnimation moves it on the main looper.
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.maps.utils.Tween;

public final class Marker {
    private final OverlayHost mHost;
    private volatile LatLng mPosition;
    private volatile Point mPixels;
    private volatile BitmapDescriptor mIcon;
    private Animation mAnimation;
    private Tween mRunning;

    public Marker(OverlayHost host, MarkerOptions options) {
        mHost = host;
        mPosition = options.position;
        mIcon = options.icon;
    }

    public LatLng getPosition() {
        Point pixels = mPixels;
        return pixels != null ? mHost.getProjection().fromScreenLocation(pixels) : mPosition;
    }

    public void setPosition(LatLng position) {
        mPixels = null;
        mPosition = position;
        mHost.redraw();
    }

    /** Fixes the marker to this screen pixel of the map view. */
    public void setPositionByPixels(int x, int y) {
        mPixels = new Point(x, y);
        mHost.redraw();
    }

    /** Screen pixel the marker is fixed to, or null when it sits at a map position. */
    public Point getPixels() {
        return mPixels;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
        mHost.redraw();
    }

    public void setAnimation(Animation animation) {
        mAnimation = animation;
    }

    /**
     * Runs the animation set by setAnimation: the marker goes from where it is towards the
     * animation's target, the share of the way given by the interpolator. A screen-fixed marker
     * moves in screen pixels and stays screen-fixed. Returns false when no animation is set.
     */
    public boolean startAnimation() {
        if (!(mAnimation instanceof TranslateAnimation)) {
            return false;
        }
        final TranslateAnimation animation = (TranslateAnimation) mAnimation;
        if (mRunning != null) {
            mRunning.cancel();
        }
        final Point fromPixels = mPixels;
        final LatLng fromPosition = mPosition;
        final Point toPixels = fromPixels == null ? null
                : mHost.getProjection().toScreenLocation(animation.getTarget());
        mRunning = Tween.start(animation.getDuration(), new Tween.Step() {
            @Override
            public void apply(float fraction) {
                float f = animation.getInterpolator().getInterpolation(fraction);
                LatLng to = animation.getTarget();
                if (fromPixels != null) {
                    mPixels = new Point(Math.round(fromPixels.x + (toPixels.x - fromPixels.x) * f),
                            Math.round(fromPixels.y + (toPixels.y - fromPixels.y) * f));
                } else {
                    mPosition = new LatLng(fromPosition.latitude + (to.latitude - fromPosition.latitude) * f,
                            fromPosition.longitude + (to.longitude - fromPosition.longitude) * f);
                }
                mHost.redraw();
            }
        }, null);
        return true;
    }

    /** Takes the marker off its map. */
    public void remove() {
        if (mRunning != null) {
            mRunning.cancel();
        }
        mHost.remove(this);
    }
}

// Stand-in for the AMap SDK's marker Animation: duration and interpolator of a marker animation
// (Marker.setAnimation / startAnimation).
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public abstract class Animation {
    private long mDuration = 250;
    private Interpolator mInterpolator = new LinearInterpolator();

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public long getDuration() {
        return mDuration;
    }

    public Interpolator getInterpolator() {
        return mInterpolator;
    }
}

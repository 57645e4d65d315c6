// Stand-in internals (no AMap SDK class of this name): runs a timed animation of the map stand-in
// on the main looper, one step about every 16 ms, the way the SDK's render thread animates the
// camera, markers and smooth-moving markers. May be started from any thread.
package com.amap.api.maps.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public final class Tween {
    /** One frame: fraction of the elapsed time, from 0 to 1; the last frame has 1. */
    public interface Step {
        void apply(float fraction);
    }

    private static final long FRAME_MS = 16;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final long mDuration;
    private final Step mStep;
    private final Runnable mOnEnd;
    private long mStart = -1;
    private volatile boolean mCancelled;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            if (mCancelled) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            if (mStart < 0) {
                mStart = now;
            }
            float fraction = mDuration <= 0 ? 1f : Math.min(1f, (now - mStart) / (float) mDuration);
            mStep.apply(fraction);
            if (fraction < 1f) {
                MAIN.postDelayed(this, FRAME_MS);
            } else if (mOnEnd != null) {
                mOnEnd.run();
            }
        }
    };

    private Tween(long duration, Step step, Runnable onEnd) {
        mDuration = duration;
        mStep = step;
        mOnEnd = onEnd;
    }

    /** Starts on the main looper; onEnd (may be null) runs after the last frame unless cancelled. */
    public static Tween start(long durationMs, Step step, Runnable onEnd) {
        Tween tween = new Tween(durationMs, step, onEnd);
        MAIN.post(tween.mFrame);
        return tween;
    }

    public void cancel() {
        mCancelled = true;
        MAIN.removeCallbacks(mFrame);
    }
}

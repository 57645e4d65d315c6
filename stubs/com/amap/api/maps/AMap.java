// Stand-in for the AMap SDK's AMap (the map controller of a MapView): keeps the markers, lines and
// camera the code sets and reports camera changes. There is no tile renderer: the MapView stand-in
// draws the lines and markers over a plain background.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.OverlayHost;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.Tween;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMap {

    public interface OnCameraChangeListener {
        /** The camera is moving (called for each step of a move). */
        void onCameraChange(CameraPosition cameraPosition);

        /** The camera stopped moving. */
        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 19f;
    private static final long CAMERA_ANIMATION_MS = 250;

    private final MapView mView;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final List<Marker> mMarkers = new CopyOnWriteArrayList<>();
    private final List<Polyline> mPolylines = new CopyOnWriteArrayList<>();
    /** Tiananmen, zoom 10: where the SDK's camera starts. */
    private volatile CameraPosition mCamera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
    private final Projection mProjection = new Projection(this);
    private final UiSettings mUiSettings;
    private volatile OnCameraChangeListener mCameraListener;
    private Tween mCameraTween;

    private final OverlayHost mHost = new OverlayHost() {
        @Override
        public Projection getProjection() {
            return mProjection;
        }

        @Override
        public void remove(Object overlay) {
            mMarkers.remove(overlay);
            mPolylines.remove(overlay);
            mView.redraw();
        }

        @Override
        public void redraw() {
            mView.redraw();
        }
    };

    AMap(MapView view) {
        mView = view;
        mUiSettings = new UiSettings(view);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(mHost, options);
        mMarkers.add(marker);
        mView.redraw();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(mHost, options);
        mPolylines.add(polyline);
        mView.redraw();
        return polyline;
    }

    /** Removes every marker and line. */
    public void clear() {
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        mPolylines.clear();
        mView.redraw();
    }

    /** All markers on the map, in the order they were added. */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(mMarkers);
    }

    /** Stand-in read-back (no such SDK method): all lines on the map, in the order they were added. */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(mPolylines);
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public Projection getProjection() {
        return mProjection;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mCameraListener = listener;
    }

    /** Sets the camera at once; the listener hears onCameraChange and onCameraChangeFinish on the main thread. */
    public void moveCamera(CameraUpdate update) {
        cancelCameraAnimation();
        final CameraPosition camera = resolve(update);
        mCamera = camera;
        mView.redraw();
        mMain.post(new Runnable() {
            @Override
            public void run() {
                OnCameraChangeListener listener = mCameraListener;
                if (listener != null) {
                    listener.onCameraChange(camera);
                    listener.onCameraChangeFinish(camera);
                }
            }
        });
    }

    /** Moves the camera over 250 ms on the main thread, reporting each step and the end. */
    public void animateCamera(CameraUpdate update) {
        cancelCameraAnimation();
        final CameraPosition from = mCamera;
        final CameraPosition to = resolve(update);
        final double x0 = Projection.mercatorX(from.target.longitude);
        final double y0 = Projection.mercatorY(from.target.latitude);
        final double x1 = Projection.mercatorX(to.target.longitude);
        final double y1 = Projection.mercatorY(to.target.latitude);
        Tween tween = Tween.start(CAMERA_ANIMATION_MS, new Tween.Step() {
            @Override
            public void apply(float f) {
                CameraPosition step = f >= 1f ? to : new CameraPosition(
                        new LatLng(Projection.latitudeOf(y0 + (y1 - y0) * f), Projection.longitudeOf(x0 + (x1 - x0) * f)),
                        from.zoom + (to.zoom - from.zoom) * f);
                mCamera = step;
                mView.redraw();
                OnCameraChangeListener listener = mCameraListener;
                if (listener != null) {
                    listener.onCameraChange(step);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                OnCameraChangeListener listener = mCameraListener;
                if (listener != null) {
                    listener.onCameraChangeFinish(to);
                }
            }
        });
        synchronized (this) {
            mCameraTween = tween;
        }
    }

    /** A drag on the view: moves the camera by these pixels and reports onCameraChange (main thread). */
    void panBy(float dx, float dy) {
        cancelCameraAnimation();
        CameraPosition camera = mCamera;
        double scale = Projection.worldSize(camera.zoom);
        double x = Projection.mercatorX(camera.target.longitude) + dx / scale;
        double y = Math.max(0, Math.min(1, Projection.mercatorY(camera.target.latitude) + dy / scale));
        mCamera = new CameraPosition(new LatLng(Projection.latitudeOf(y), Projection.longitudeOf(x)), camera.zoom);
        mView.redraw();
        OnCameraChangeListener listener = mCameraListener;
        if (listener != null) {
            listener.onCameraChange(mCamera);
        }
    }

    /** The drag ended: reports onCameraChangeFinish (main thread). */
    void endPan() {
        OnCameraChangeListener listener = mCameraListener;
        if (listener != null) {
            listener.onCameraChangeFinish(mCamera);
        }
    }

    /** Puts the camera back as saved by MapView.onSaveInstanceState, without reporting it. */
    void restoreCamera(CameraPosition camera) {
        mCamera = camera;
        mView.redraw();
    }

    void destroy() {
        cancelCameraAnimation();
        mCameraListener = null;
        clear();
    }

    /** Width of the view in pixels; the screen width while the view is not laid out yet. */
    int viewWidth() {
        int width = mView.getWidth();
        return width > 0 ? width : screen().widthPixels;
    }

    int viewHeight() {
        int height = mView.getHeight();
        return height > 0 ? height : screen().heightPixels;
    }

    private DisplayMetrics screen() {
        return mView.getResources().getDisplayMetrics();
    }

    private synchronized void cancelCameraAnimation() {
        if (mCameraTween != null) {
            mCameraTween.cancel();
            mCameraTween = null;
        }
    }

    private CameraPosition resolve(CameraUpdate update) {
        CameraPosition camera = mCamera;
        if (update.bounds != null) {
            return fit(update.bounds, update.padding);
        }
        LatLng target = update.target != null ? update.target : camera.target;
        float zoom = Float.isNaN(update.zoom) ? camera.zoom : clampZoom(update.zoom);
        return new CameraPosition(target, zoom);
    }

    private CameraPosition fit(LatLngBounds bounds, int padding) {
        double x0 = Projection.mercatorX(bounds.southwest.longitude);
        double x1 = Projection.mercatorX(bounds.northeast.longitude);
        double y0 = Projection.mercatorY(bounds.northeast.latitude);
        double y1 = Projection.mercatorY(bounds.southwest.latitude);
        double width = Math.max(1, viewWidth() - 2 * padding);
        double height = Math.max(1, viewHeight() - 2 * padding);
        double zoomX = x1 > x0 ? log2(width / ((x1 - x0) * 256)) : MAX_ZOOM;
        double zoomY = y1 > y0 ? log2(height / ((y1 - y0) * 256)) : MAX_ZOOM;
        LatLng centre = new LatLng(Projection.latitudeOf((y0 + y1) / 2), Projection.longitudeOf((x0 + x1) / 2));
        return new CameraPosition(centre, clampZoom((float) Math.min(zoomX, zoomY)));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}

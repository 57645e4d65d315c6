// Stand-in for the AMap SDK's MapView: a FrameLayout usable in layouts that holds an AMap. Instead
// of map tiles it draws a plain background with the map's lines and markers projected for the
// current camera, a logo, and zoom buttons; a one-finger drag moves the camera. It follows the
// activity lifecycle calls like the SDK view (no drawing while paused or after onDestroy) and keeps
// the camera across onSaveInstanceState / onCreate.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.List;

public class MapView extends FrameLayout {
    private static final String KEY_LAT = "amap.mapview.camera.lat";
    private static final String KEY_LON = "amap.mapview.camera.lon";
    private static final String KEY_ZOOM = "amap.mapview.camera.zoom";

    private final AMap mMap;
    private final float mDensity;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLogoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final LinearLayout mZoomControls;
    private int mLogoBottomMargin;
    private volatile boolean mPaused;
    private volatile boolean mDestroyed;
    private float mLastX;
    private float mLastY;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        mDensity = getResources().getDisplayMetrics().density;
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeJoin(Paint.Join.ROUND);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mMarkerPaint.setColor(Color.RED);
        mLogoPaint.setColor(Color.GRAY);
        mLogoPaint.setTextSize(12 * mDensity);
        mLogoBottomMargin = (int) (4 * mDensity);
        mMap = new AMap(this);
        mZoomControls = new LinearLayout(context);
        mZoomControls.setOrientation(LinearLayout.VERTICAL);
        mZoomControls.addView(zoomButton("+", 1));
        mZoomControls.addView(zoomButton("-", -1));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
        int margin = (int) (8 * mDensity);
        params.setMargins(margin, margin, margin, margin);
        addView(mZoomControls, params);
    }

    public AMap getMap() {
        return mMap;
    }

    /** Takes back the camera saved by onSaveInstanceState, if the bundle holds one. */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ZOOM)) {
            mMap.restoreCamera(new CameraPosition(new LatLng(savedInstanceState.getDouble(KEY_LAT),
                    savedInstanceState.getDouble(KEY_LON)), savedInstanceState.getFloat(KEY_ZOOM)));
        }
    }

    public void onResume() {
        mPaused = false;
        postInvalidate();
    }

    public void onPause() {
        mPaused = true;
    }

    /** Stops the camera animation and empties the map; the view draws nothing afterwards. */
    public void onDestroy() {
        mDestroyed = true;
        mMap.destroy();
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = mMap.getCameraPosition();
        outState.putDouble(KEY_LAT, camera.target.latitude);
        outState.putDouble(KEY_LON, camera.target.longitude);
        outState.putFloat(KEY_ZOOM, camera.zoom);
    }

    void redraw() {
        if (!mPaused && !mDestroyed) {
            postInvalidate();
        }
    }

    void setLogoBottomMargin(int pixels) {
        mLogoBottomMargin = pixels;
        redraw();
    }

    void setZoomControlsShown(boolean shown) {
        mZoomControls.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    private TextView zoomButton(String text, final int step) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(20);
        button.setTextColor(Color.DKGRAY);
        button.setBackgroundColor(Color.WHITE);
        int size = (int) (36 * mDensity);
        button.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMap.animateCamera(new CameraUpdate(null, mMap.getCameraPosition().zoom + step, null, 0));
            }
        });
        return button;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDestroyed) {
            return false;
        }
        // Only the first pointer's coordinates are read, so a two-finger pinch pans the camera
        // instead of zooming it as the SDK's MapView does.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mDownY = mLastY = event.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.hypot(event.getX() - mDownX, event.getY() - mDownY)
                        > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    mDragging = true;
                }
                if (mDragging) {
                    mMap.panBy(mLastX - event.getX(), mLastY - event.getY());
                }
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    mMap.endPan();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPaused || mDestroyed) {
            return;
        }
        // The stub paints a flat colour with no map tiles beneath the lines and markers, whereas
        // the SDK's MapView renders the base map there.
        canvas.drawColor(Color.rgb(242, 239, 233));
        Projection projection = mMap.getProjection();
        for (Polyline line : mMap.getPolylines()) {
            List<LatLng> points = line.getPoints();
            if (points.isEmpty()) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                Point p = projection.toScreenLocation(points.get(i));
                if (i == 0) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            Bitmap texture = bitmapOf(line.getCustomTexture());
            mLinePaint.setStrokeWidth(line.getWidth());
            if (texture != null) {
                mLinePaint.setShader(new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            } else {
                mLinePaint.setShader(null);
                mLinePaint.setColor(line.getColor());
            }
            canvas.drawPath(path, mLinePaint);
        }
        for (Marker marker : mMap.getMapScreenMarkers()) {
            Point p = marker.getPixels();
            if (p == null) {
                LatLng position = marker.getPosition();
                if (position == null) {
                    continue;
                }
                p = projection.toScreenLocation(position);
            }
            Bitmap icon = bitmapOf(marker.getIcon());
            if (icon != null) {
                // The SDK's default anchor: the middle of the icon's bottom edge.
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
            } else {
                canvas.drawCircle(p.x, p.y, 6 * mDensity, mMarkerPaint);
            }
        }
        canvas.drawText("高德地图", 8 * mDensity, getHeight() - mLogoBottomMargin, mLogoPaint);
    }

    private Bitmap bitmapOf(BitmapDescriptor descriptor) {
        return descriptor == null ? null : descriptor.getBitmap(getContext());
    }
}

/*
 * Runs turn-by-turn style guidance for the driver on a map. initData reads the endpoints, requests
 * a drive route if a start was given, and starts location updates. Each fix goes through
 * onPosition, which moves the car marker, plans the route from the fix if none was requested yet,
 * and checks the straight-line distance to the target. Route results arrive asynchronously in
 * onDriveRouteSearched, which draws the first path and announces it unless arrival already
 * happened. mRoutePlanned and mArrived are shared between these callbacks so that each happens at
 * most once.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.utils.BigDecimalUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.GDLocationUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.TTSController;
import cn.seldenor.elhcsfc.client.apublic.widget.DrivingRouteOverlay;
import cn.seldenor.elhcsfc.client.apublic.widget.HeadLayout;
import cn.seldenor.yueyun.ridesharing.R;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

/**
 * 导航: guides the driver to the passenger's start (type 1) or destination (type 2). The drive
 * route from the given start is planned and drawn, the driver is followed on the map with the
 * distance left, and once within ARRIVAL_RADIUS_M of the target the guidance ends with RESULT_OK
 * (the trip screen then plans on from there). Leaving early returns RESULT_CANCELED.
 */
public class NavigateActivity extends BaseActivity<NavigateActivity, BasePresenter<NavigateActivity>> implements RouteSearch.OnRouteSearchListener {

    private static final String PARAM_FROM_LAT = "fromLat";
    private static final String PARAM_FROM_LNG = "fromLng";
    private static final String PARAM_TO_LAT = "toLat";
    private static final String PARAM_TO_LNG = "toLng";
    private static final String PARAM_TYPE = "type";
    /** Metres from the target that count as arrived. */
    private static final float ARRIVAL_RADIUS_M = 50f;

    private HeadLayout mHlHead;
    private MapView mMapView;
    private AMap aMap;
    private TextView mTvRemain;
    private RouteSearch mRouteSearch;
    private GDLocationUtil mGDLocationUtil;
    private TTSController mTtsManager;
    private Marker mCarMarker;
    /**
     * Set as soon as a route is requested, so a route is asked for at most once per screen,
     * whether the search succeeds or not.
     */
    private boolean mRoutePlanned;
    /**
     * Prevents a second arrival from speaking and finishing again when another fix lands before
     * the screen closes.
     */
    private boolean mArrived;

    private double mFromLat;
    private double mFromLng;
    private double mToLat;
    private double mToLng;

    /**
     * @param type        1 to the passenger's start, 2 to the destination
     * @param requestCode the result comes back under it: RESULT_OK once arrived
     */
    public static void actionStart(Activity activity, double fromLat, double fromLng, double toLat, double toLng, int type, int requestCode) {
        Intent intent = new Intent(activity, NavigateActivity.class);
        intent.putExtra(PARAM_FROM_LAT, fromLat);
        intent.putExtra(PARAM_FROM_LNG, fromLng);
        intent.putExtra(PARAM_TO_LAT, toLat);
        intent.putExtra(PARAM_TO_LNG, toLng);
        intent.putExtra(PARAM_TYPE, type);
        // The caller receives RESULT_OK or RESULT_CANCELED under this requestCode in
        // onActivityResult.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected BasePresenter<NavigateActivity> initPresenter() {
        // No presenter is used. Routing and location are driven directly by this activity.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_navigate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mMapView is assigned in initView, so it must already be set when super.onCreate returns.
        // The map needs its own onCreate with the saved state.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        mHlHead = (HeadLayout) findViewById(R.id.hl_head);
        mMapView = (MapView) findViewById(R.id.map);
        mTvRemain = (TextView) findViewById(R.id.tv_navi_remain);
        findViewById(R.id.tv_navi_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        mFromLat = intent.getDoubleExtra(PARAM_FROM_LAT, 0);
        mFromLng = intent.getDoubleExtra(PARAM_FROM_LNG, 0);
        mToLat = intent.getDoubleExtra(PARAM_TO_LAT, 0);
        mToLng = intent.getDoubleExtra(PARAM_TO_LNG, 0);
        // Any type other than 2, including a missing extra, gets the to-origin title.
        mHlHead.setTitle(getString(intent.getIntExtra(PARAM_TYPE, 1) == 2
                ? R.string.ride_navi_to_destination : R.string.ride_navi_to_origin));
        aMap = mMapView.getMap();
        mTtsManager = TTSController.getInstance(getApplicationContext());
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        mTvRemain.setText(R.string.ride_navi_locating);
        // Without a start (the trip screen had no position yet) the route starts at the first fix.
        if (mFromLat != 0 || mFromLng != 0) {
            planRoute(mFromLat, mFromLng);
        }
        mGDLocationUtil = new GDLocationUtil(getApplicationContext());
        mGDLocationUtil.setLocationListener(new NaviLocationListener());
        mGDLocationUtil.setLocationOptions(2000, false, true);
        mGDLocationUtil.startLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mGDLocationUtil != null) {
            mGDLocationUtil.destroy();
        }
        // Clearing the listener keeps a route result that arrives late from touching this
        // destroyed screen.
        mRouteSearch.setRouteSearchListener(null);
        mMapView.onDestroy();
        super.onDestroy();
    }

    private void planRoute(double lat, double lng) {
        // Setting the flag before the asynchronous call keeps a location fix that arrives
        // meanwhile from requesting a second route.
        mRoutePlanned = true;
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(lat, lng), new LatLonPoint(mToLat, mToLng));
        // The route runs from the given point to the stored target, with the remaining query
        // options left empty.
        mRouteSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, ""));
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // 1000 is the AMap search success code. Any error or empty result leaves the map without a
        // route, and it is not requested again.
        if (errorCode != 1000 || result == null || result.getPaths() == null || result.getPaths().isEmpty()) {
            return;
        }
        // Only the first returned path is drawn and measured.
        DrivePath path = result.getPaths().get(0);
        DrivingRouteOverlay overlay = new DrivingRouteOverlay(this, aMap, path, result.getStartPos(), result.getTargetPos(), null);
        overlay.setNodeIconVisibility(false);
        overlay.setIsColorfulline(false);
        overlay.setPolylineTexture(cn.seldenor.elhcsfc.client.apublic.R.mipmap.map_alr);
        overlay.addToMap();
        overlay.zoomToSpan();
        // The path distance is in metres and is shown in kilometres to one decimal place.
        String km = String.valueOf(BigDecimalUtil.div(path.getDistance(), 1000.0, 1));
        if (!mArrived) {
            // The duration is in seconds, rounded to whole minutes with a floor of 1. For example,
            // 20 s gives 0.33, which rounds to 0 and is raised to 1. 150 s gives 2.5, which rounds
            // to 3.
            mTvRemain.setText(getString(R.string.ride_navi_route, km, (int) Math.max(1, Math.round(path.getDuration() / 60.0))));
            mTtsManager.startSpeaking(getString(R.string.ride_navi_start, km));
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {
    }

    /**
     * Moves the car marker, shows the distance left and ends the guidance at the target.
     */
    private void onPosition(double lat, double lng) {
        // The first fix creates the car marker, and later fixes only move it.
        LatLng position = new LatLng(lat, lng);
        if (mCarMarker == null) {
            mCarMarker = aMap.addMarker(new MarkerOptions().position(position)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_marker2)));
        } else {
            mCarMarker.setPosition(position);
        }
        if (!mRoutePlanned) {
            planRoute(lat, lng);
        }
        // Straight-line metres from the car to the target. For example, 40 m counts as arrived,
        // while 1234 m shows as about 1.2 km remaining.
        float remain = AMapUtils.calculateLineDistance(position, new LatLng(mToLat, mToLng));
        if (remain <= ARRIVAL_RADIUS_M) {
            if (!mArrived) {
                mArrived = true;
                mTvRemain.setText(R.string.ride_navi_arrived);
                mTtsManager.startSpeaking(getString(R.string.ride_navi_arrived));
                // The result is set before finish so the caller receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        } else {
            mTvRemain.setText(getString(R.string.ride_navi_remain, String.valueOf(BigDecimalUtil.div(remain, 1000.0, 1))));
        }
    }

    private class NaviLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // Error code 0 is a successful fix. Fixes arriving while the screen is finishing are
            // ignored, so onPosition cannot run after arrival has called finish.
            if (location != null && location.getErrorCode() == 0 && !isFinishing()) {
                onPosition(location.getLatitude(), location.getLongitude());
            }
        }
    }
}

/*
 * Records the device's location for one stroke id into a Redis list. A location listener drops
 * fixes that imply an implausible speed, turns each accepted fix into JSON and queues it on a
 * single-thread executor, where a LocationTask pushes it over one shared, lazily opened Jedis
 * connection. onDestroy stops the location source, shuts the executor and closes the connection.
 */
package cn.seldenor.yueyun.ridesharing.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import cn.seldenor.elhcsfc.client.apublic.common.constant.NetConfig;
import cn.seldenor.elhcsfc.client.apublic.utils.GDLocationUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import redis.clients.jedis.Jedis;

public class LocationService extends Service {
    private String mStrokeId;
    private Jedis jedis;

    /**
     * Reused for every fix and cleared first, guarded by the lock on LocationService.class in the
     * listener.
     */
    Map<String, Object> map = new ArrayMap<>();
    private ExecutorService executorService;
    private GDLocationUtil mGDLocationUtil;
    private LocationTask task;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startid) {
        super.onStart(intent, startid);
        mStrokeId = intent.getStringExtra("stroke_id");
        // 获取一个只有单一线程的线程池
        if (executorService == null) executorService = Executors.newSingleThreadExecutor();
        // This first task is never run; it only makes the listener's non-null check pass, and
        // onDestroy nulls it so no further uploads are queued.
        if (task == null) task = new LocationTask();
        // A repeated onStart replaces the location source instead of adding a second one, while
        // the executor and task are kept.
        if (mGDLocationUtil != null) mGDLocationUtil.destroy();
        mGDLocationUtil = new GDLocationUtil(getApplicationContext());
        mGDLocationUtil.setLocationListener(new LocationListener());
        mGDLocationUtil.setLocationOptions(3 * 1000, true, false);
        mGDLocationUtil.startLocation();
        Log.e("jedis", "LocationService启动了");
    }

    private void closeRedis() {
        // Closing runs on a separate thread so the connection's socket work stays off the caller's
        // thread, which for onDestroy is the main thread.
        new Thread() {
            @Override
            public void run() {
                if (jedis != null) {
                    jedis.close();
                    jedis = null;
                }
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGDLocationUtil != null) {
            Log.e("jedis", "LocationService关闭了");
            mGDLocationUtil.destroy();
            executorService.shutdown();
        }
        closeRedis();
        task = null;
        executorService = null;
    }

    private class LocationListener implements AMapLocationListener {
        private double mLocationLat;//上一次位置-纬度
        private double mLocationLon;//上一次位置-经度
        private long mLocationTime;//上一次定位时间戳

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            synchronized (LocationService.class) {
                if (map.size() > 0) {
                    map.clear();
                }
                // 与上一次位置相比速度超过40米/秒视为异常，丢弃本次位置
                if (mLocationTime != 0) {
                    // calculateLineDistance gives metres; times 1000 divided by elapsed
                    // milliseconds gives metres per second. Example: 100 m in 2000 ms gives 100000
                    // / 2000 = 50, above 40, so the fix is dropped and the next one is measured
                    // against the last accepted point.
                    int distance = (int) (AMapUtils.calculateLineDistance(new LatLng(mLocationLat, mLocationLon), new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())) * 1000);
                    int distanceTime = (int) (System.currentTimeMillis() - mLocationTime);
                    if (distance / distanceTime > 40) {
                        Log.e("---", "速度异常");
                        return;
                    }
                }
                map.put("address", aMapLocation.getAddress());
                map.put("cityCode", aMapLocation.getCityCode());
                map.put("lat", aMapLocation.getLatitude());
                map.put("lon", aMapLocation.getLongitude());
                map.put("timestamp", System.currentTimeMillis() / 1000);
                mLocationLat = aMapLocation.getLatitude();
                mLocationLon = aMapLocation.getLongitude();
                mLocationTime = System.currentTimeMillis();
                String json = new Gson().toJson(map);
                Log.e("jedis", "位置信息---" + json);
                if (task != null) {
                    // Each fix gets its own task holding its JSON, so queued uploads do not
                    // overwrite one another's payload.
                    task = new LocationTask();
                    task.setLocation(json);
                    executorService.execute(task);
                }
            }
        }
    }

    class LocationTask extends Thread {
        private String json;

        private void setLocation(String json) {
            this.json = json;
        }

        @Override
        public void run() {
            try {
                // The connection is opened on the executor's single thread and reused by later
                // tasks; the client then switches to database index 3.
                if (jedis == null) {
                    Log.e("jedis","创建了");
                    jedis = new Jedis(NetConfig.redis_host, Integer.parseInt(NetConfig.redis_port));
                    jedis.auth("REDIS_PASSWORD");
                    jedis.select(3);
                }
                if (jedis != null && !TextUtils.isEmpty(json)) {
                    jedis.rpush("yunda_stroke_location_" + mStrokeId, json);
                    // Every push resets the list's expiry to 86400 seconds, so it lives one day
                    // after the last recorded fix.
                    jedis.expire("yunda_stroke_location_" + mStrokeId, 86400);
                    Log.e("jedis", "上传位置信息---" + json);
                }
            } catch (Exception e) {
                if (!TextUtils.isEmpty(e.getMessage())) Log.e("jedisException", e.getMessage());
                // Any failure, including a failed connect, drops the connection so the next task
                // reconnects from scratch.
                closeRedis();
            }
        }
    }
}

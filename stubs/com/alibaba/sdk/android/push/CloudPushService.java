// Stand-in for Alibaba Cloud Push's CloudPushService: registers this device with the push service. The
// device id is a random id made once and kept in the stand-in's own SharedPreferences. Adding or
// removing an alias keeps nothing (nothing reads aliases back). Calls succeed through the callback.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class CloudPushService {
    private static final String PREFS = "alicloud_push_standin";
    private static final String KEY_DEVICE_ID = "device_id";

    private final Context context;

    public CloudPushService(Context context) {
        this.context = context.getApplicationContext();
    }

    public void register(Context context, CommonCallback callback) {
        String deviceId = getDeviceId();
        if (callback != null) {
            callback.onSuccess(deviceId);
        }
    }

    public synchronized String getDeviceId() {
        SharedPreferences prefs = prefs();
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    public void addAlias(String alias, CommonCallback callback) {
        if (callback != null) {
            callback.onSuccess(alias);
        }
    }

    public void removeAlias(String alias, CommonCallback callback) {
        if (callback != null) {
            callback.onSuccess(alias);
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

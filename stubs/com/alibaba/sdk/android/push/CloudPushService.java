// Stand-in for Alibaba Cloud Push's CloudPushService: registers this device with the push service and
// binds aliases to it. The device id is a random id made once and kept in the stand-in's own
// SharedPreferences; the aliases bound are kept there too. Calls succeed through the callback.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class CloudPushService {
    private static final String PREFS = "alicloud_push_standin";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_ALIASES = "aliases";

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
        changeAliases(alias, true);
        if (callback != null) {
            callback.onSuccess(alias);
        }
    }

    public void removeAlias(String alias, CommonCallback callback) {
        changeAliases(alias, false);
        if (callback != null) {
            callback.onSuccess(alias);
        }
    }

    private synchronized void changeAliases(String alias, boolean add) {
        Set<String> aliases = new HashSet<>(prefs().getStringSet(KEY_ALIASES, new HashSet<String>()));
        if (add) {
            aliases.add(alias);
        } else {
            aliases.remove(alias);
        }
        prefs().edit().putStringSet(KEY_ALIASES, aliases).apply();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

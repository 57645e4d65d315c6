package com.hy.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Rule of the "activity" scheme: each URI pattern names an activity class, and invoke answers an
 * Intent that starts it.
 */
public class ActivityRule implements Rule<Activity, Intent> {
    public static final String SCHEME = "activity";

    private final Map<String, String> mClassNames = new HashMap<>();

    @Override
    public void router(String uriPattern, Class<Activity> clazz) {
        mClassNames.put(uriPattern, clazz.getName());
    }

    @Override
    public Intent invoke(Context context, String uri) {
        String className = mClassNames.get(uri);
        if (className == null) {
            throw new IllegalArgumentException("No activity is routed for " + uri);
        }
        return new Intent().setClassName(context, className);
    }
}

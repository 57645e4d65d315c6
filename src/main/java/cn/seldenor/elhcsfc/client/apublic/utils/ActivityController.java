package cn.seldenor.elhcsfc.client.apublic.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the activities that are alive, in the order they were created (App adds and removes them
 * from its ActivityLifecycleCallbacks). The current activity is the last one created. Activities
 * are identified by their class name.
 */
public class ActivityController {
    private static final List<Activity> activities = new ArrayList<>();

    private ActivityController() {
    }

    public static synchronized void add(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The activity on top, or null when none is alive.
     */
    public static synchronized Activity getCurrActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * True when an activity of that class is alive.
     */
    public static synchronized boolean hasAdded(String className) {
        for (Activity activity : activities) {
            if (activity.getClass().getName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finishes every activity except those of the given classes.
     */
    public static synchronized void finishIgnoreTag(String... keepClassNames) {
        List<String> keep = Arrays.asList(keepClassNames);
        for (Activity activity : new ArrayList<>(activities)) {
            if (!keep.contains(activity.getClass().getName())) {
                finish(activity);
            }
        }
    }

    /**
     * Finishes the activities of the given classes.
     */
    public static synchronized void removeActivity(String... classNames) {
        List<String> names = Arrays.asList(classNames);
        for (Activity activity : new ArrayList<>(activities)) {
            if (names.contains(activity.getClass().getName())) {
                finish(activity);
            }
        }
    }

    private static void finish(Activity activity) {
        activities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}

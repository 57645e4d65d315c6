// Stand-in for Alibaba Cloud Push's MessageReceiver: a BroadcastReceiver (the app subclasses it and
// registers it for ACTION_RECEIVE) that turns the push broadcast into the callbacks below. A run or a
// test sends that broadcast as the push service would:
//   action ACTION_RECEIVE, extra EXTRA_TYPE = one of the TYPE_* values, and
//   notification / in-app notification: EXTRA_TITLE, EXTRA_SUMMARY, EXTRA_EXTRA_MAP (a JSON object
//     string, handed on as a Map of strings), for in-app also EXTRA_OPEN_TYPE (int),
//     EXTRA_OPEN_ACTIVITY, EXTRA_OPEN_URL;
//   opened / clicked with no action: EXTRA_TITLE, EXTRA_SUMMARY, EXTRA_EXTRA_MAP (handed on as the JSON string);
//   removed: EXTRA_MESSAGE_ID;
//   message: EXTRA_MESSAGE_ID, EXTRA_TITLE, EXTRA_CONTENT.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SUMMARY = "summary";
    public static final String EXTRA_EXTRA_MAP = "extraMap";
    public static final String EXTRA_OPEN_TYPE = "openType";
    public static final String EXTRA_OPEN_ACTIVITY = "openActivity";
    public static final String EXTRA_OPEN_URL = "openUrl";
    public static final String EXTRA_MESSAGE_ID = "messageId";
    public static final String EXTRA_CONTENT = "content";

    public static final String TYPE_NOTIFICATION = "notification";
    public static final String TYPE_NOTIFICATION_RECEIVED_IN_APP = "receivedInApp";
    public static final String TYPE_NOTIFICATION_OPENED = "opened";
    public static final String TYPE_NOTIFICATION_CLICKED_WITH_NO_ACTION = "clickedWithNoAction";
    public static final String TYPE_NOTIFICATION_REMOVED = "removed";
    public static final String TYPE_MESSAGE = "message";

    private static final String TAG = "MessageReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_RECEIVE.equals(intent.getAction())) {
            return;
        }
        String type = intent.getStringExtra(EXTRA_TYPE);
        String title = intent.getStringExtra(EXTRA_TITLE);
        String summary = intent.getStringExtra(EXTRA_SUMMARY);
        String extraJson = intent.getStringExtra(EXTRA_EXTRA_MAP);
        if (extraJson == null) {
            extraJson = "{}";
        }
        if (TYPE_NOTIFICATION.equals(type)) {
            onNotification(context, title, summary, toMap(extraJson));
        } else if (TYPE_NOTIFICATION_RECEIVED_IN_APP.equals(type)) {
            onNotificationReceivedInApp(context, title, summary, toMap(extraJson),
                    intent.getIntExtra(EXTRA_OPEN_TYPE, 0),
                    intent.getStringExtra(EXTRA_OPEN_ACTIVITY), intent.getStringExtra(EXTRA_OPEN_URL));
        } else if (TYPE_NOTIFICATION_OPENED.equals(type)) {
            onNotificationOpened(context, title, summary, extraJson);
        } else if (TYPE_NOTIFICATION_CLICKED_WITH_NO_ACTION.equals(type)) {
            onNotificationClickedWithNoAction(context, title, summary, extraJson);
        } else if (TYPE_NOTIFICATION_REMOVED.equals(type)) {
            onNotificationRemoved(context, intent.getStringExtra(EXTRA_MESSAGE_ID));
        } else if (TYPE_MESSAGE.equals(type)) {
            onMessage(context, new CPushMessage(intent.getStringExtra(EXTRA_MESSAGE_ID), title,
                    intent.getStringExtra(EXTRA_CONTENT)));
        } else {
            Log.w(TAG, "unknown push type " + type);
        }
    }

    /** The JSON object's members as strings; a malformed string gives an empty map. */
    private static Map<String, String> toMap(String json) {
        Map<String, String> map = new LinkedHashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            Log.w(TAG, "extraMap is not a JSON object: " + json);
        }
        return map;
    }

    // The callbacks below log what arrived; subclasses override them and call super.

    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        Log.d(TAG, "notification: " + title + " / " + summary + " " + extraMap);
    }

    protected void onNotificationReceivedInApp(Context context, String title, String summary,
                                               Map<String, String> extraMap, int openType,
                                               String openActivity, String openUrl) {
        Log.d(TAG, "notification received in app: " + title + " / " + summary + " " + extraMap);
    }

    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        Log.d(TAG, "notification opened: " + title + " / " + summary + " " + extraMap);
    }

    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Log.d(TAG, "notification clicked with no action: " + title + " / " + summary + " " + extraMap);
    }

    protected void onNotificationRemoved(Context context, String messageId) {
        Log.d(TAG, "notification removed: " + messageId);
    }

    protected void onMessage(Context context, CPushMessage message) {
        Log.d(TAG, "message: " + message.getMessageId() + " " + message.getTitle());
    }
}

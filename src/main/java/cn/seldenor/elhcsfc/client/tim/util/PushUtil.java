/*
 * Turns incoming instant messages into system notifications. The single instance registers itself
 * with MessageEvent when the class is initialized. Each TIMMessage it is told about goes from
 * update to PushNotify, which filters it and posts a notification whose id is remembered per
 * sender in a static map. reset cancels one sender's notification and forgets its id, so that
 * sender's next message computes the id again.
 */
package cn.seldenor.elhcsfc.client.tim.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.util.ArrayMap;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.utils.ActivityController;
import cn.seldenor.elhcsfc.client.apublic.utils.LUtil;
import cn.seldenor.elhcsfc.client.base.App;
import cn.seldenor.elhcsfc.client.tim.activity.ChatActivity;
import cn.seldenor.elhcsfc.client.tim.model.CustomMessage;
import cn.seldenor.elhcsfc.client.tim.model.Message;
import cn.seldenor.elhcsfc.client.tim.model.MessageFactory;

import com.hy.router.Router;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.qcloud.tim.event.MessageEvent;

import java.util.Observable;
import java.util.Observer;

/**
 * 推送系统消息类
 */

public class PushUtil implements Observer {
    /**
     * Maps sender id to notification id. Reusing the same id makes a sender's newer message
     * replace the previous notification instead of adding another one. The same number also serves
     * as the PendingIntent request code.
     */
    private static ArrayMap<String, Integer> pushIdMap = new ArrayMap<>();
    /**
     * Created eagerly, so observation starts as soon as the class is first touched, for example by
     * getInstance.
     */
    private static PushUtil instance = new PushUtil();

    private PushUtil() {
        MessageEvent.getInstance().addObserver(this);
    }

    public static PushUtil getInstance() {
        return instance;
    }

    private void PushNotify(TIMMessage lastMessage) {
        // No notification is posted while the chat screen is the current activity.
        if (lastMessage == null || ChatActivity.class.getName().equals(ActivityController.getCurrActivity().getClass().getName()))
            return;
        // Only group and one-to-one chats qualify. The user's own messages and groups set to
        // receive without notifying are dropped.
        if ((lastMessage.getConversation().getType() != TIMConversationType.Group
                && lastMessage.getConversation().getType() != TIMConversationType.C2C)
                || lastMessage.isSelf()
                || lastMessage.getRecvFlag() == TIMGroupReceiveMessageOpt.ReceiveNotNotify) {
            return;
        }

        Message message = MessageFactory.getMessage(lastMessage);

        // Custom messages never raise a notification.
        if (message instanceof CustomMessage) {
            return;
        }
        if (message != null) {
            String sender = message.getSender();
            String contentStr = message.getSummary();
            TIMUserProfile timUserProfile = message.getMessage().getSenderProfile();
            // The title prefers the sender's nickname and falls back to the raw sender id when no
            // profile came with the message.
            String senderStr = timUserProfile == null ? sender : timUserProfile.getNickName();
            LUtil.e("send = " + sender + " ,msg " + contentStr);
            NotificationManager mNotificationManager = (NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(App.getContext());
            Intent notificationIntent = (Intent) Router.invoke(App.getContext(), "activity://app.ChatActivity");
            notificationIntent.putExtra("identify", lastMessage.getConversation().getPeer());
            notificationIntent.putExtra("type", lastMessage.getConversation().getType());
            int id;
            if (pushIdMap.containsKey(sender)) {
                id = pushIdMap.get(sender);
            } else {
                // The id is the four characters at positions 7 to 10 of the sender, parsed as a
                // number; e.g. "user0001234567" gives 1234. A sender shorter than 11 characters,
                // or one whose four characters there are not a number, throws. Senders sharing
                // those four digits share one notification.
                id = Integer.parseInt(sender.substring(7, 11));
                pushIdMap.put(sender, id);
            }
            // FLAG_UPDATE_CURRENT with the per-sender request code replaces the extras of an
            // existing PendingIntent, so a tap opens the conversation of the latest message for
            // that id.
            PendingIntent pendingIntent = PendingIntent.getActivity(App.getContext(), id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentTitle(senderStr)//设置通知栏标题
                    .setContentText(contentStr)
                    .setContentIntent(pendingIntent) //设置通知栏点击意图
                    .setTicker(senderStr + ":" + contentStr) //通知首次出现在通知栏，带上升动画效果的
                    .setWhen(System.currentTimeMillis())//通知产生的时间，会在通知信息里显示，一般是系统获取到的时间
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.mipmap.icon);
            Notification notify = mBuilder.build();
            // Auto-cancel removes the notification once it is tapped.
            notify.flags |= Notification.FLAG_AUTO_CANCEL;
            mNotificationManager.notify(id, notify);
        }
    }

    public void reset(String sender) {
        if (pushIdMap.containsKey(sender)) {
            NotificationManager notificationManager =
                    (NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(pushIdMap.get(sender));
            pushIdMap.remove(sender);
        }
    }

    @Override
    public void update(Observable o, Object obj) {
        // Only TIMMessage payloads from MessageEvent are handled; anything else an observable
        // sends is ignored.
        if (o instanceof MessageEvent && obj instanceof TIMMessage) {
            TIMMessage message = (TIMMessage) obj;
            if (message != null) {
                PushNotify(message);
            }
        }
    }
}

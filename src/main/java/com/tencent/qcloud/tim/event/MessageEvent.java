package com.tencent.qcloud.tim.event;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.ext.message.TIMUserConfigMsgExt;

import java.util.List;
import java.util.Observable;

/**
 * 消息通知事件：every message the signed-in user receives is handed to the observers, one
 * notifyObservers call per message with the TIMMessage as its argument.
 */
public class MessageEvent extends Observable implements TIMMessageListener {

    private static MessageEvent instance = new MessageEvent();

    private MessageEvent() {
        // 注册消息监听器
        TIMManager.getInstance().addMessageListener(this);
    }

    public static MessageEvent getInstance() {
        return instance;
    }

    /**
     * The user config extended for the message module, keeping what was set on config.
     */
    public TIMUserConfig init(TIMUserConfig config) {
        return new TIMUserConfigMsgExt(config);
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            setChanged();
            notifyObservers(msg);
        }
        return false;
    }
}

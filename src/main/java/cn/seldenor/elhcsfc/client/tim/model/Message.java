package cn.seldenor.elhcsfc.client.tim.model;

import com.tencent.imsdk.TIMMessage;

/**
 * 消息：a chat message as the app shows it, wrapping the IM message.
 */
public abstract class Message {

    protected TIMMessage message;

    public TIMMessage getMessage() {
        return message;
    }

    /**
     * The identifier of the user who sent it.
     */
    public String getSender() {
        return message.getSender();
    }

    /**
     * The text that stands for the message in a notification or a chat bubble.
     */
    public abstract String getSummary();
}

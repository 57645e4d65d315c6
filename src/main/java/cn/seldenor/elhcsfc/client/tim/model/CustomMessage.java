package cn.seldenor.elhcsfc.client.tim.model;

import com.tencent.imsdk.TIMMessage;

/**
 * 自定义消息：data the app exchanges through the chat service (no text for the user). It is neither
 * notified nor listed in the chat, so it has no summary.
 */
public class CustomMessage extends Message {

    public CustomMessage(TIMMessage message) {
        this.message = message;
    }

    @Override
    public String getSummary() {
        return "";
    }
}

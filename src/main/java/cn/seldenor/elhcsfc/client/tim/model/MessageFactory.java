package cn.seldenor.elhcsfc.client.tim.model;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;

/**
 * 消息工厂：the app's message for an IM message, by the type of its first element.
 */
public class MessageFactory {

    private MessageFactory() {
    }

    /**
     * A TextMessage or a CustomMessage; null for a message without elements.
     */
    public static Message getMessage(TIMMessage message) {
        TIMElem elem = message.getElement(0);
        if (elem == null) {
            return null;
        }
        switch (elem.getType()) {
            case Text:
                return new TextMessage(message);
            case Custom:
                return new CustomMessage(message);
            default:
                return null;
        }
    }
}

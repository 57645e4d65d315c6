// Stand-in for the Tencent IM SDK's TIMMessage: a chat message made of elements (text, custom data),
// with its sender, time and the conversation it belongs to once sent or received.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    private String sender;
    private boolean self;
    private TIMConversation conversation;
    private long timestamp;
    private String msgId = "";

    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elements.size() ? elements.get(i) : null;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public boolean isSelf() {
        return self;
    }

    public String getSender() {
        return sender;
    }

    /** The sender's profile as the service holds it now, or null for a message not sent yet. */
    public TIMUserProfile getSenderProfile() {
        return sender == null ? null : TIMChatService.profile(sender);
    }

    /** One-to-one messages are always received with a notification (no per-conversation setting exists here). */
    public TIMGroupReceiveMessageOpt getRecvFlag() {
        return TIMGroupReceiveMessageOpt.ReceiveAndNotify;
    }

    /** Seconds since the epoch at which the message was sent. */
    public long timestamp() {
        return timestamp;
    }

    public String getMsgId() {
        return msgId;
    }

    void stamp(String sender, boolean self, TIMConversation conversation, long timestamp, String msgId) {
        this.sender = sender;
        this.self = self;
        this.conversation = conversation;
        this.timestamp = timestamp;
        this.msgId = msgId;
    }

    /** The copy the receiver gets, in its own conversation with the sender. */
    TIMMessage copyFor(TIMConversation receiverConversation) {
        TIMMessage copy = new TIMMessage();
        copy.elements.addAll(elements);
        copy.stamp(sender, false, receiverConversation, timestamp, msgId);
        return copy;
    }
}

// Stand-in for the Tencent IM SDK's TIMConversation: one user's conversation with a peer, holding its
// messages in memory. Sending a message stores it here and hands a copy to the peer's conversation
// with this user, and to the peer's client if one is signed in.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TIMConversation {
    private final String owner;
    private final TIMConversationType type;
    private final String peer;
    /** Oldest first; guarded by TIMChatService.class. */
    private final List<TIMMessage> messages = new ArrayList<>();

    TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        if (msg == null || msg.getElementCount() == 0) {
            TIMChatService.postError(cb, TIMChatService.ERR_INVALID_PARAMETERS, "message has no element");
            return;
        }
        TIMManager senderClient;
        TIMManager receiverClient;
        TIMConversation receiverConversation;
        TIMMessage received;
        synchronized (TIMChatService.class) {
            senderClient = owner == null ? null : TIMChatService.account(owner).client;
            if (senderClient == null) {
                TIMChatService.postError(cb, TIMChatService.ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (type != TIMConversationType.C2C) {
                TIMChatService.postError(cb, TIMChatService.ERR_GROUP_NOT_FOUND, "group " + peer + " does not exist");
                return;
            }
            if (peer == null || peer.isEmpty()) {
                TIMChatService.postError(cb, TIMChatService.ERR_INVALID_PARAMETERS, "peer is empty");
                return;
            }
            msg.stamp(owner, true, this, System.currentTimeMillis() / 1000, UUID.randomUUID().toString());
            messages.add(msg);
            receiverConversation = TIMChatService.conversation(peer, TIMConversationType.C2C, owner);
            received = msg.copyFor(receiverConversation);
            receiverConversation.messages.add(received);
            receiverClient = TIMChatService.account(peer).client;
        }
        TIMChatService.postSuccess(cb, msg);
        senderClient.notifyConversationChanged(this);
        if (receiverClient != null) {
            receiverClient.deliver(received);
            receiverClient.notifyConversationChanged(receiverConversation);
        }
    }

    /**
     * Up to count messages sent before lastMsg (before the newest one when lastMsg is null), newest
     * first.
     */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        List<TIMMessage> result = new ArrayList<>();
        synchronized (TIMChatService.class) {
            int end = lastMsg == null ? messages.size() : messages.indexOf(lastMsg);
            if (end < 0) {
                end = messages.size();
            }
            for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                result.add(messages.get(i));
            }
        }
        TIMChatService.postSuccess(cb, result);
    }
}

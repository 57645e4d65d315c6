// Stand-in for the Tencent IM SDK's TIMManager: one chat client. getInstance() is the app's client;
// it signs in with an identifier and a signature, keeps the listeners the app registers, and hands
// the conversations of the signed-in user out. The service behind it is in memory (TIMChatService).
package com.tencent.imsdk;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private static final Map<String, TIMManager> otherClients = new HashMap<>();

    private volatile TIMUserConfig userConfig = new TIMUserConfig();
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    /** Guarded by TIMChatService.class. */
    String loginUser;
    /** True from login until its outcome is handed to the callback; guarded by TIMChatService.class. */
    boolean loginPending;

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return instance;
    }

    /**
     * A further client in this process, one per identifier, as another user's device would be: it
     * signs in and sends through the same calls, so its messages reach the app's client.
     */
    public static synchronized TIMManager getInstanceById(String identifier) {
        TIMManager client = otherClients.get(identifier);
        if (client == null) {
            client = new TIMManager();
            otherClients.put(identifier, client);
        }
        return client;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config == null ? new TIMUserConfig() : config;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    /**
     * Signs this client in as identifier. A client already signed in as that identifier is pushed
     * off (its TIMUserStatusListener.onForceOffline is called); one whose login had not finished
     * yet gets error 6208 for it. A signature that has run out gives error 70001.
     */
    public void login(final String identifier, String userSig, final TIMCallBack cb) {
        if (identifier == null || identifier.isEmpty()) {
            TIMChatService.postError(cb, TIMChatService.ERR_INVALID_PARAMETERS, "identifier is empty");
            return;
        }
        if (userSig == null || userSig.isEmpty()) {
            TIMChatService.postError(cb, TIMChatService.ERR_INVALID_USER_SIG, "userSig is empty");
            return;
        }
        TIMManager pushedOff = null;
        synchronized (TIMChatService.class) {
            if (TIMChatService.account(identifier).expiredSigs.contains(userSig)) {
                TIMChatService.postError(cb, TIMChatService.ERR_USER_SIG_EXPIRED, "userSig expired");
                return;
            }
            if (loginUser != null && TIMChatService.account(loginUser).client == this) {
                TIMChatService.account(loginUser).client = null;
            }
            TIMChatService.Account account = TIMChatService.account(identifier);
            // A client whose own login had not finished yet learns of it as that login's error instead.
            if (account.client != null && account.client != this && !account.client.loginPending) {
                pushedOff = account.client;
            }
            if (account.client != null && account.client != this) {
                account.client.loginUser = null;
            }
            account.client = this;
            account.userSig = userSig;
            loginUser = identifier;
            loginPending = true;
        }
        if (pushedOff != null) {
            final TIMUserConfig offConfig = pushedOff.userConfig;
            TIMChatService.post(() -> {
                if (offConfig.userStatusListener != null) {
                    offConfig.userStatusListener.onForceOffline();
                }
            });
        }
        final TIMUserConfig config = userConfig;
        TIMChatService.post(() -> {
            synchronized (TIMChatService.class) {
                loginPending = false;
            }
            if (!identifier.equals(getLoginUser())) {
                if (cb != null) {
                    cb.onError(TIMChatService.ERR_LOGIN_KICKED_OFF_BY_OTHER, "kicked off by another login of " + identifier);
                }
                return;
            }
            if (config.connectionListener != null) {
                config.connectionListener.onConnected();
            }
            if (cb != null) {
                cb.onSuccess();
            }
            if (config.refreshListener != null) {
                config.refreshListener.onRefresh();
            }
        });
    }

    /**
     * The signature identifier last signed in with runs out, as the service finds when its time
     * has passed: the client signed in with it is signed out and told (onUserSigExpired), and a
     * later login with it fails.
     */
    public static void expireUserSig(String identifier) {
        TIMManager client;
        synchronized (TIMChatService.class) {
            TIMChatService.Account account = TIMChatService.account(identifier);
            account.expiredSigs.add(account.userSig);
            client = account.client;
            account.client = null;
            if (client != null) {
                client.loginUser = null;
            }
        }
        if (client != null) {
            final TIMUserConfig config = client.userConfig;
            TIMChatService.post(() -> {
                if (config.userStatusListener != null) {
                    config.userStatusListener.onUserSigExpired();
                }
            });
        }
    }

    /** The identifier this client is signed in as, or "" when it is not signed in. */
    public String getLoginUser() {
        synchronized (TIMChatService.class) {
            return loginUser == null ? "" : loginUser;
        }
    }

    /**
     * The signed-in user's conversation with peer (created empty the first time). Before sign-in
     * the conversation belongs to nobody and sending on it fails.
     */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        synchronized (TIMChatService.class) {
            if (loginUser == null) {
                return new TIMConversation(null, type, peer);
            }
            return TIMChatService.conversation(loginUser, type, peer);
        }
    }

    /** A message arrived for the signed-in user: the registered message listeners get it. */
    void deliver(TIMMessage message) {
        final List<TIMMessage> messages = Collections.singletonList(message);
        TIMChatService.post(() -> {
            for (TIMMessageListener listener : messageListeners) {
                listener.onNewMessages(messages);
            }
        });
    }

    void notifyConversationChanged(TIMConversation conversation) {
        final TIMUserConfig config = userConfig;
        final List<TIMConversation> conversations = Collections.singletonList(conversation);
        TIMChatService.post(() -> {
            if (config.refreshListener != null) {
                config.refreshListener.onRefreshConversation(conversations);
            }
        });
    }
}

// Part of the Tencent IM SDK stand-in (no counterpart in the SDK): the chat service itself, kept in
// memory in this process. It holds each account's profile and conversations and which client is
// signed in as it, and hands results and new messages to the clients on the main thread, as the
// SDK's callbacks arrive there. Public only for the stand-in's ext packages, which share its error
// codes and main-thread posting; the app does not use it.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TIMChatService {
    static final int ERR_INVALID_PARAMETERS = 6017;
    public static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_USER_SIG = 70003;
    static final int ERR_GROUP_NOT_FOUND = 10010;
    static final int ERR_LOGIN_KICKED_OFF_BY_OTHER = 6208;
    static final int ERR_USER_SIG_EXPIRED = 70001;

    static final class Account {
        String nickName = "";
        String faceUrl = "";
        /** Keyed by conversation type and peer. */
        final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
        /** The client signed in as this account, or null. */
        TIMManager client;
        /** The signature of the latest login, and those that have run out. */
        String userSig;
        final java.util.Set<String> expiredSigs = new java.util.HashSet<>();

        TIMUserProfile profile() {
            return new TIMUserProfile(nickName, faceUrl);
        }
    }

    private static final Map<String, Account> accounts = new HashMap<>();

    private TIMChatService() {
    }

    static synchronized Account account(String identifier) {
        Account account = accounts.get(identifier);
        if (account == null) {
            account = new Account();
            accounts.put(identifier, account);
        }
        return account;
    }

    static synchronized TIMConversation conversation(String owner, TIMConversationType type, String peer) {
        Map<String, TIMConversation> conversations = account(owner).conversations;
        String key = type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(owner, type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    static synchronized TIMUserProfile profile(String identifier) {
        return account(identifier).profile();
    }

    /** Runs r on the main thread, after the current call has returned. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void postError(final TIMCallBack cb, final int code, final String desc) {
        if (cb != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    cb.onError(code, desc);
                }
            });
        }
    }

    public static void postError(final TIMValueCallBack<?> cb, final int code, final String desc) {
        if (cb != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    cb.onError(code, desc);
                }
            });
        }
    }

    public static void postSuccess(final TIMCallBack cb) {
        if (cb != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    cb.onSuccess();
                }
            });
        }
    }

    public static <T> void postSuccess(final TIMValueCallBack<T> cb, final T value) {
        if (cb != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    cb.onSuccess(value);
                }
            });
        }
    }
}

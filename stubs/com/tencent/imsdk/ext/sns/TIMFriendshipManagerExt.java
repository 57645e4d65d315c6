// Stand-in for the Tencent IM SDK's TIMFriendshipManagerExt: the signed-in user's friends, kept in
// memory. Every user accepts requests, so an added friend is a friend of both at once (status
// TIM_FRIEND_STATUS_SUCC); each side keeps its own remark name and friend group for the other.
package com.tencent.imsdk.ext.sns;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMFriendshipManagerExt {
    private static final int ERR_NOT_LOGGED_IN = 6014;
    private static final int ERR_NOT_FRIEND = 6017;
    private static final TIMFriendshipManagerExt instance = new TIMFriendshipManagerExt();

    private static final class Friend {
        String remark = "";
        String group = "";
    }

    /** User -> (friend -> that user's entry for the friend). */
    private final Map<String, Map<String, Friend>> friends = new HashMap<>();

    private TIMFriendshipManagerExt() {
    }

    public static TIMFriendshipManagerExt getInstance() {
        return instance;
    }

    public void addFriend(List<TIMAddFriendRequest> requests, final TIMValueCallBack<List<TIMFriendResult>> cb) {
        final String self = TIMManager.getInstance().getLoginUser();
        if (self.isEmpty()) {
            mainThread().post(() -> cb.onError(ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        final List<TIMFriendResult> results = new ArrayList<>();
        synchronized (this) {
            for (TIMAddFriendRequest request : requests) {
                Friend mine = entry(self, request.getIdentifier());
                mine.remark = request.remark;
                mine.group = request.friendGroup;
                entry(request.getIdentifier(), self);
                results.add(new TIMFriendResult(request.getIdentifier(), TIMFriendStatus.TIM_FRIEND_STATUS_SUCC));
            }
        }
        mainThread().post(() -> cb.onSuccess(results));
    }

    /** Sets the remark name of one of the signed-in user's friends. */
    public void modifySnsProfile(ModifySnsProfileParam param, final TIMCallBack cb) {
        final String self = TIMManager.getInstance().getLoginUser();
        if (self.isEmpty()) {
            mainThread().post(() -> cb.onError(ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        synchronized (this) {
            Map<String, Friend> mine = friends.get(self);
            final Friend friend = mine == null ? null : mine.get(param.identifier);
            if (friend == null) {
                mainThread().post(() -> cb.onError(ERR_NOT_FRIEND, param.identifier + " is not a friend"));
                return;
            }
            if (param.remark != null) {
                friend.remark = param.remark;
            }
        }
        mainThread().post(cb::onSuccess);
    }

    private static Handler mainThread() {
        return new Handler(Looper.getMainLooper());
    }

    private Friend entry(String user, String friend) {
        Map<String, Friend> list = friends.get(user);
        if (list == null) {
            list = new HashMap<>();
            friends.put(user, list);
        }
        Friend entry = list.get(friend);
        if (entry == null) {
            entry = new Friend();
            list.put(friend, entry);
        }
        return entry;
    }

    public static class ModifySnsProfileParam {
        private final String identifier;
        private String remark;

        public ModifySnsProfileParam(String identifier) {
            this.identifier = identifier;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}

// Stand-in for the Tencent IM SDK's TIMFriendshipManagerExt: the signed-in user's friends, kept in
// memory. Every user accepts requests, so an added friend is a friend of both at once (status
// TIM_FRIEND_STATUS_SUCC). Remark names and friend groups are accepted but not kept (nothing reads
// them back); a remark can be set only for a friend.
package com.tencent.imsdk.ext.sns;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMChatService;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TIMFriendshipManagerExt {
    private static final int ERR_NOT_FRIEND = 6017;
    private static final TIMFriendshipManagerExt instance = new TIMFriendshipManagerExt();

    /** User -> that user's friends. */
    private final Map<String, Set<String>> friends = new HashMap<>();

    private TIMFriendshipManagerExt() {
    }

    public static TIMFriendshipManagerExt getInstance() {
        return instance;
    }

    public void addFriend(List<TIMAddFriendRequest> requests, final TIMValueCallBack<List<TIMFriendResult>> cb) {
        final String self = TIMManager.getInstance().getLoginUser();
        if (self.isEmpty()) {
            TIMChatService.postError(cb, TIMChatService.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        final List<TIMFriendResult> results = new ArrayList<>();
        synchronized (this) {
            for (TIMAddFriendRequest request : requests) {
                friendsOf(self).add(request.getIdentifier());
                friendsOf(request.getIdentifier()).add(self);
                results.add(new TIMFriendResult(request.getIdentifier(), TIMFriendStatus.TIM_FRIEND_STATUS_SUCC));
            }
        }
        TIMChatService.postSuccess(cb, results);
    }

    /** Sets the remark name of one of the signed-in user's friends. */
    public void modifySnsProfile(ModifySnsProfileParam param, final TIMCallBack cb) {
        final String self = TIMManager.getInstance().getLoginUser();
        if (self.isEmpty()) {
            TIMChatService.postError(cb, TIMChatService.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        synchronized (this) {
            Set<String> mine = friends.get(self);
            if (mine == null || !mine.contains(param.identifier)) {
                TIMChatService.postError(cb, ERR_NOT_FRIEND, param.identifier + " is not a friend");
                return;
            }
        }
        TIMChatService.postSuccess(cb);
    }

    private Set<String> friendsOf(String user) {
        Set<String> list = friends.get(user);
        if (list == null) {
            list = new HashSet<>();
            friends.put(user, list);
        }
        return list;
    }

    public static class ModifySnsProfileParam {
        private final String identifier;

        public ModifySnsProfileParam(String identifier) {
            this.identifier = identifier;
        }

        public void setRemark(String remark) {
        }
    }
}

// Stand-in for the Tencent IM SDK's TIMFriendshipManager: reads and changes the signed-in user's own
// profile (nickname, avatar URL) kept by the in-memory chat service.
package com.tencent.imsdk;

/**
 * Both calls take the user that the app's client (TIMManager.getInstance()) is signed in as. When
 * no one is signed in, they report ERR_NOT_LOGGED_IN through the callback; otherwise they answer
 * on the main thread after returning.
 */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    private TIMFriendshipManager() {
    }

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public void getSelfProfile(TIMValueCallBack<TIMUserProfile> cb) {
        String self = TIMManager.getInstance().getLoginUser();
        if (self.isEmpty()) {
            TIMChatService.postError(cb, TIMChatService.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        TIMChatService.postSuccess(cb, TIMChatService.profile(self));
    }

    /** Sets the fields given in param (those left unset are kept). */
    public void modifyProfile(ModifyUserProfileParam param, TIMCallBack cb) {
        String self = TIMManager.getInstance().getLoginUser();
        if (self.isEmpty()) {
            TIMChatService.postError(cb, TIMChatService.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        synchronized (TIMChatService.class) {
            TIMChatService.Account account = TIMChatService.account(self);
            if (param.nickname != null) {
                account.nickName = param.nickname;
            }
            if (param.faceUrl != null) {
                account.faceUrl = param.faceUrl;
            }
        }
        TIMChatService.postSuccess(cb);
    }

    public static class ModifyUserProfileParam {
        private String nickname;
        private String faceUrl;

        public ModifyUserProfileParam setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public ModifyUserProfileParam setFaceUrl(String faceUrl) {
            this.faceUrl = faceUrl;
            return this;
        }
    }
}

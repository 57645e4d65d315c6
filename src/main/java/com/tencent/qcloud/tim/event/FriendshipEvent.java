package com.tencent.qcloud.tim.event;

import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.ext.sns.TIMUserConfigSnsExt;

/**
 * 好友关系链事件：sets the friendship module up in the user config before sign-in.
 */
public class FriendshipEvent {

    private static FriendshipEvent instance = new FriendshipEvent();

    private FriendshipEvent() {
    }

    public static FriendshipEvent getInstance() {
        return instance;
    }

    /**
     * The user config extended for the friendship module, keeping what was set on config.
     */
    public TIMUserConfig init(TIMUserConfig config) {
        return new TIMUserConfigSnsExt(config);
    }
}

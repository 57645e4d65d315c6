package com.tencent.qcloud.tim.event;

import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.ext.group.TIMUserConfigGroupExt;

/**
 * 群组事件：sets the group module up in the user config before sign-in.
 */
public class GroupEvent {

    private static GroupEvent instance = new GroupEvent();

    private GroupEvent() {
    }

    public static GroupEvent getInstance() {
        return instance;
    }

    /**
     * The user config extended for the group module, keeping what was set on config.
     */
    public TIMUserConfig init(TIMUserConfig config) {
        return new TIMUserConfigGroupExt(config);
    }
}

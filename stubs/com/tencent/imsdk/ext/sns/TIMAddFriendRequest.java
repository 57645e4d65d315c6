// Stand-in for the Tencent IM SDK's TIMAddFriendRequest: whom to add as a friend. The remark name,
// friend group and greeting are accepted and dropped (the friendship stand-in keeps none of them).
package com.tencent.imsdk.ext.sns;

public class TIMAddFriendRequest {
    private final String identifier;

    public TIMAddFriendRequest(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setRemark(String remark) {
    }

    public void setFriendGroup(String friendGroup) {
    }

    public void setAddWording(String addWording) {
    }
}

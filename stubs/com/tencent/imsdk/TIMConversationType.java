// Stand-in for the Tencent IM SDK's TIMConversationType: a one-to-one (C2C) or group conversation.
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C,
    Group
}

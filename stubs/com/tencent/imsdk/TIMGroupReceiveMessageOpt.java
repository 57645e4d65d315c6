// Stand-in for the Tencent IM SDK's TIMGroupReceiveMessageOpt: how the user receives a conversation's messages.
package com.tencent.imsdk;

public enum TIMGroupReceiveMessageOpt {
    ReceiveAndNotify,
    ReceiveNotNotify
}

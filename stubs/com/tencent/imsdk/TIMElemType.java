// Stand-in for the Tencent IM SDK's TIMElemType: the kind of one element of a message.
package com.tencent.imsdk;

public enum TIMElemType {
    Text,
    Custom
}

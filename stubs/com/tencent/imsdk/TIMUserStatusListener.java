// Stand-in for the Tencent IM SDK's TIMUserStatusListener: the account was signed in elsewhere, or its signature expired.
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}

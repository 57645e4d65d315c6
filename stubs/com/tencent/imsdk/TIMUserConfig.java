// Stand-in for the Tencent IM SDK's TIMUserConfig: the listeners a client registers before signing in
// (handed to TIMManager.setUserConfig).
package com.tencent.imsdk;

public class TIMUserConfig {
    TIMUserStatusListener userStatusListener;
    TIMConnListener connectionListener;
    TIMRefreshListener refreshListener;

    public TIMUserConfig() {
    }

    /** Used by the extension configs, which wrap a config and keep what was set on it. */
    protected TIMUserConfig(TIMUserConfig config) {
        if (config != null) {
            userStatusListener = config.userStatusListener;
            connectionListener = config.connectionListener;
            refreshListener = config.refreshListener;
        }
    }

    public TIMUserConfig setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
        return this;
    }

    public TIMUserConfig setConnectionListener(TIMConnListener listener) {
        connectionListener = listener;
        return this;
    }

    public TIMUserConfig setRefreshListener(TIMRefreshListener listener) {
        refreshListener = listener;
        return this;
    }
}

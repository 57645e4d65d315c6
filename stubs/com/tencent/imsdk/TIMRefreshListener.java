// Stand-in for the Tencent IM SDK's TIMRefreshListener: the local data was synchronised after sign-in, or conversations changed.
package com.tencent.imsdk;

import java.util.List;

public interface TIMRefreshListener {
    void onRefresh();

    void onRefreshConversation(List<TIMConversation> conversations);
}

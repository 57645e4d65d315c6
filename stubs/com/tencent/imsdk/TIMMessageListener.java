// Stand-in for the Tencent IM SDK's TIMMessageListener: messages received by the signed-in user.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    /**
     * @return true if the listener consumed the messages (later listeners are then still called, as
     * nothing in this stand-in depends on it).
     */
    boolean onNewMessages(List<TIMMessage> msgs);
}

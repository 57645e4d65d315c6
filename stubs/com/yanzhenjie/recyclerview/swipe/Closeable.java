// Stand-in for SwipeRecyclerView's Closeable (com.yanzhenjie.recyclerview.swipe): a row whose open
// swipe menu can be closed.
package com.yanzhenjie.recyclerview.swipe;

public interface Closeable {
    void smoothCloseMenu();
}

// Stand-in for SwipeRecyclerView's SwipeMenuCreator: fills the left and right swipe menus of a new row.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}

// Stand-in for SwipeRecyclerView's OnSwipeMenuItemClickListener: a tap on a swipe menu item.
package com.yanzhenjie.recyclerview.swipe;

public interface OnSwipeMenuItemClickListener {
    /**
     * @param closeable       the row, to close its menu
     * @param adapterPosition the row's adapter position
     * @param menuPosition    the item's index in its menu
     * @param direction       SwipeMenuRecyclerView.LEFT_DIRECTION or RIGHT_DIRECTION (which menu)
     */
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}

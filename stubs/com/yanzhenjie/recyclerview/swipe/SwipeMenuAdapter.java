// Stand-in for SwipeRecyclerView's SwipeMenuAdapter: the caller makes each row's content view and its
// ViewHolder; when the list is a SwipeMenuRecyclerView with a SwipeMenuCreator, the content is put in
// a row holding the creator's menus, and the ViewHolder is made on that row.
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View content = onCreateContentView(parent, viewType);
        if (parent instanceof SwipeMenuRecyclerView) {
            SwipeMenuRecyclerView recyclerView = (SwipeMenuRecyclerView) parent;
            SwipeMenuCreator creator = recyclerView.getSwipeMenuCreator();
            if (creator != null) {
                SwipeMenu left = new SwipeMenu();
                SwipeMenu right = new SwipeMenu();
                creator.onCreateMenu(left, right, viewType);
                content = new SwipeMenuLayout(parent.getContext(), recyclerView, content, left, right);
            }
        }
        return onCompatCreateViewHolder(content, viewType);
    }

    /** A row taken for another item starts with its menus closed. */
    @Override
    public void onViewRecycled(VH holder) {
        super.onViewRecycled(holder);
        if (holder.itemView instanceof SwipeMenuLayout && ((SwipeMenuLayout) holder.itemView).isMenuOpen()) {
            ((SwipeMenuLayout) holder.itemView).smoothCloseMenu();
        }
    }
}

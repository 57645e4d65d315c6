// Part of the SwipeRecyclerView stand-in: the row a SwipeMenuAdapter makes around the caller's content
// view, with the left menu's buttons before it and the right menu's after it, each shown only while
// that menu is open.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

class SwipeMenuLayout extends LinearLayout implements Closeable {
    private final SwipeMenuRecyclerView recyclerView;
    private final LinearLayout leftMenu;
    private final LinearLayout rightMenu;

    SwipeMenuLayout(Context context, SwipeMenuRecyclerView recyclerView, View content,
                    SwipeMenu left, SwipeMenu right) {
        super(context);
        this.recyclerView = recyclerView;
        setOrientation(HORIZONTAL);
        ViewGroup.LayoutParams contentParams = content.getLayoutParams();
        int height = contentParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : contentParams.height;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        leftMenu = menuButtons(context, left, SwipeMenuRecyclerView.LEFT_DIRECTION);
        rightMenu = menuButtons(context, right, SwipeMenuRecyclerView.RIGHT_DIRECTION);
        addView(leftMenu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(content, new LayoutParams(0, height, 1f));
        addView(rightMenu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private LinearLayout menuButtons(Context context, SwipeMenu menu, final int direction) {
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        buttons.setVisibility(GONE);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            ImageView button = new ImageView(context);
            button.setScaleType(ImageView.ScaleType.CENTER);
            if (item.backgroundRes != 0) {
                button.setBackgroundResource(item.backgroundRes);
            }
            if (item.imageRes != 0) {
                button.setImageResource(item.imageRes);
            }
            final int menuPosition = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    recyclerView.onMenuItemClick(SwipeMenuLayout.this, menuPosition, direction);
                }
            });
            buttons.addView(button, new LayoutParams(item.width, item.height));
        }
        return buttons;
    }

    boolean hasMenu(int direction) {
        return (direction == SwipeMenuRecyclerView.LEFT_DIRECTION ? leftMenu : rightMenu).getChildCount() > 0;
    }

    boolean isMenuOpen() {
        return leftMenu.getVisibility() == VISIBLE || rightMenu.getVisibility() == VISIBLE;
    }

    void openMenu(int direction) {
        if (!hasMenu(direction)) {
            return;
        }
        leftMenu.setVisibility(direction == SwipeMenuRecyclerView.LEFT_DIRECTION ? VISIBLE : GONE);
        rightMenu.setVisibility(direction == SwipeMenuRecyclerView.RIGHT_DIRECTION ? VISIBLE : GONE);
        recyclerView.onMenuOpened(this);
    }

    @Override
    public void smoothCloseMenu() {
        leftMenu.setVisibility(GONE);
        rightMenu.setVisibility(GONE);
        recyclerView.onMenuClosed(this);
    }
}

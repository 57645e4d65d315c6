package cn.seldenor.elhcsfc.client.apublic.common.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager whose vertical scrolling can be switched off, for a list placed inside a
 * scrolling parent.
 */
public class NotSlideLinearLayoutManager extends LinearLayoutManager {
    private boolean isScrollEnabled = true;

    public NotSlideLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }
}

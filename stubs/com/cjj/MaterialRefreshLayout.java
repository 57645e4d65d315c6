// Stand-in for android-cjj's MaterialRefreshLayout: a FrameLayout around a list. Dragging down while
// the list is at its top and letting go past a threshold refreshes (onRefresh); dragging up while the
// list is at its end loads more (onRefreshLoadMore), only while setLoadMore(true). A spinner shows at
// the top or bottom until finishRefresh / finishRefreshLoadMore.
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class MaterialRefreshLayout extends FrameLayout {
    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private final int touchSlop;
    private final int triggerDistance;
    private MaterialRefreshListener listener;
    private boolean loadMore;
    private boolean refreshing;
    private boolean loadingMore;
    private ProgressBar headerSpinner;
    private ProgressBar footerSpinner;
    private View content;
    private float downY;
    private int pull = PULL_NONE;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (56 * getResources().getDisplayMetrics().density);
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void finishRefresh() {
        refreshing = false;
        if (headerSpinner != null) {
            headerSpinner.setVisibility(GONE);
        }
    }

    public void finishRefreshLoadMore() {
        loadingMore = false;
        if (footerSpinner != null) {
            footerSpinner.setVisibility(GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildCount() > 0 ? getChildAt(0) : null;
        headerSpinner = addSpinner(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        footerSpinner = addSpinner(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private ProgressBar addSpinner(int gravity) {
        ProgressBar spinner = new ProgressBar(getContext());
        spinner.setIndeterminate(true);
        spinner.setVisibility(GONE);
        addView(spinner, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return spinner;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pull = PULL_NONE;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull == PULL_NONE) {
            detectPull(ev.getY() - downY);
        }
        return pull != PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (content == null) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch (e.g. over an empty list): keep
                // receiving the gesture so a pull there still counts.
                downY = ev.getY();
                pull = PULL_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pull == PULL_NONE) {
                    detectPull(dy);
                }
                if (pull != PULL_NONE) {
                    // The list follows the finger at half its speed as the pull's feedback.
                    content.setTranslationY(pull == PULL_DOWN ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
                content.setTranslationY(0);
                if (pull == PULL_DOWN && dy >= triggerDistance) {
                    startRefresh();
                } else if (pull == PULL_UP && dy <= -touchSlop) {
                    startLoadMore();
                }
                pull = PULL_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                content.setTranslationY(0);
                pull = PULL_NONE;
                return true;
            default:
                return true;
        }
    }

    /** Down at the top of the list is a refresh pull, up at its end a load-more pull. */
    private void detectPull(float dy) {
        if (content == null) {
            return;
        }
        if (dy > touchSlop && !refreshing && !content.canScrollVertically(-1)) {
            pull = PULL_DOWN;
        } else if (dy < -touchSlop && loadMore && !loadingMore && !content.canScrollVertically(1)) {
            pull = PULL_UP;
        }
    }

    private void startRefresh() {
        refreshing = true;
        headerSpinner.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        loadingMore = true;
        footerSpinner.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onRefreshLoadMore(this);
        }
    }
}

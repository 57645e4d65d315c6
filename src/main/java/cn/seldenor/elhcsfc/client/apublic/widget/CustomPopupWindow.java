package cn.seldenor.elhcsfc.client.apublic.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup built from a layout: set the layout and options, create(), then show() / dismiss().
 * The layout, height and animation are read by create(), so they are set before it.
 * With an anchor it drops down below the anchor (moved by the offset); without one it is shown
 * in the activity's window (or the container) at the gravity, CENTER unless set. While it shows,
 * the activity's window is dimmed to the background alpha (0.5 unless set; 1 means no dimming).
 * A touch outside or back closes it.
 */
public class CustomPopupWindow {

    protected Activity context;

    private PopupWindow mPopupWindow;
    private View mContentView;

    private int mLayoutId;
    private int mGravity = Gravity.CENTER;
    private View mAnchor;
    private View mContainer;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private float mBackgroundAlpha = 0.5f;
    private int mAnimStyleId = -1;
    private int mOffsetX;
    private int mOffsetY;
    private PopupWindow.OnDismissListener mOnDismissListener;

    public CustomPopupWindow(Activity context) {
        this.context = context;
    }

    public CustomPopupWindow setPopLayoutId(int layoutId) {
        this.mLayoutId = layoutId;
        return this;
    }

    /**
     * Where the popup sits in the window when it has no anchor, e.g. Gravity.BOTTOM.
     */
    public CustomPopupWindow setPopGravity(int gravity) {
        this.mGravity = gravity;
        return this;
    }

    /**
     * Shows the popup as a drop-down of this view.
     */
    public CustomPopupWindow setPopAnchor(View anchor) {
        this.mAnchor = anchor;
        return this;
    }

    /**
     * The view whose window the popup is shown in (without an anchor); the activity's window by
     * default.
     */
    public CustomPopupWindow setPopContainer(View container) {
        this.mContainer = container;
        return this;
    }

    /**
     * A height in pixels or ViewGroup.LayoutParams.MATCH_PARENT (-1) / WRAP_CONTENT (-2, the
     * default).
     */
    public CustomPopupWindow setPopHeight(int height) {
        this.mHeight = height;
        return this;
    }

    /**
     * Alpha of the activity's window while the popup shows; 1f leaves it undimmed.
     */
    public CustomPopupWindow setPopBackgroundAlpha(float alpha) {
        this.mBackgroundAlpha = alpha;
        return this;
    }

    public CustomPopupWindow setPopAnimStyleId(int animStyleId) {
        this.mAnimStyleId = animStyleId;
        return this;
    }

    /**
     * Builds the content view from the layout and the popup around it.
     */
    public CustomPopupWindow create() {
        mContentView = LayoutInflater.from(context).inflate(mLayoutId, null);
        mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT, mHeight, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (mAnimStyleId != -1) {
            mPopupWindow.setAnimationStyle(mAnimStyleId);
        }
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss();
                }
            }
        });
        return this;
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * The content's measured {width, height} in pixels at its natural size.
     */
    public int[] getContentViewSize() {
        mContentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return new int[]{mContentView.getMeasuredWidth(), mContentView.getMeasuredHeight()};
    }

    /**
     * Moves the popup by x, y pixels from where it is placed.
     */
    public void setOffset(int x, int y) {
        this.mOffsetX = x;
        this.mOffsetY = y;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.mOnDismissListener = listener;
    }

    public void show() {
        if (mPopupWindow == null) {
            create();
        }
        if (mAnchor != null) {
            mPopupWindow.showAsDropDown(mAnchor, mOffsetX, mOffsetY);
        } else {
            View parent = mContainer != null ? mContainer : context.getWindow().getDecorView();
            mPopupWindow.showAtLocation(parent, mGravity, mOffsetX, mOffsetY);
        }
        setWindowAlpha(mBackgroundAlpha);
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        if (lp.alpha == alpha) {
            return;
        }
        lp.alpha = alpha;
        context.getWindow().setAttributes(lp);
    }
}

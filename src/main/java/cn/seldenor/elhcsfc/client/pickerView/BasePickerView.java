/*
 * Stacks a full-screen overlay holding an inflated picker layout on top of the activity's content
 * frame. Show attaches the overlay and plays the in animation; dismiss plays the out animation and
 * detaches the overlay afterwards. Being attached to a parent is the only showing state, and a
 * dismissing flag covers the gap while the out animation runs. Subclasses reach their views
 * through findViewById on the picker layout and handle their own buttons.
 */
package cn.seldenor.elhcsfc.client.pickerView;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.pickerView.utils.PickerViewAnimateUtil;

/**
 * 选择器的基类：把选择器布局盖在 Activity 内容之上，从底部滑入，消失时滑出后移除。
 */
public class BasePickerView {

    /**
     * Used both for the picker's layout gravity and to choose the in and out animations, so the
     * slide direction matches where the picker sits.
     */
    private static final int GRAVITY = Gravity.BOTTOM;

    protected Context context;
    /** 选择器自身的布局（贴在底部） */
    protected ViewGroup contentContainer;
    /** 盖住整个界面的半透明外层 */
    private ViewGroup rootView;
    /**
     * The activity's android.R.id.content frame; the constructor casts the context to Activity, so
     * only an activity context works.
     */
    private ViewGroup decorView;
    /**
     * True from the start of the out animation until the overlay is removed; it stops a second
     * dismiss from starting another animation.
     */
    private boolean dismissing;
    /**
     * False by default, so outside touches are swallowed without closing the picker until
     * setCancelable(true) is called.
     */
    private boolean cancelable;

    public BasePickerView(Context context, int layoutRes) {
        this.context = context;
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.pickerview_bg_overlay));
        rootView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The overlay takes every touch so the screen below cannot be used while the picker shows;
        // a touch outside the picker closes it only when it is cancelable.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (cancelable && event.getAction() == MotionEvent.ACTION_DOWN) {
                    dismiss();
                }
                return true;
            }
        });
        // Inflated against the overlay without attaching, then given explicit full-width,
        // wrap-height, bottom-anchored params before being added.
        contentContainer = (ViewGroup) LayoutInflater.from(context).inflate(layoutRes, rootView, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, GRAVITY);
        contentContainer.setLayoutParams(params);
        // Touches on the picker itself must not reach the overlay.
        contentContainer.setClickable(true);
        rootView.addView(contentContainer);
    }

    protected View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    public void show() {
        // While the out animation runs the overlay is still attached, so show does nothing until
        // the posted removal has happened.
        if (isShowing()) {
            return;
        }
        dismissing = false;
        decorView.addView(rootView);
        contentContainer.startAnimation(loadAnimation(true));
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void dismiss() {
        if (dismissing || !isShowing()) {
            return;
        }
        dismissing = true;
        Animation outAnim = loadAnimation(false);
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing a view from inside its own animation callback is not allowed while
                // the parent is drawing, so the removal is posted.
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        decorView.removeView(rootView);
                        dismissing = false;
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentContainer.startAnimation(outAnim);
    }

    /**
     * Returns this so calls can be chained after construction.
     */
    public BasePickerView setCancelable(boolean isCancelable) {
        this.cancelable = isCancelable;
        return this;
    }

    private Animation loadAnimation(boolean isInAnimation) {
        return AnimationUtils.loadAnimation(context, PickerViewAnimateUtil.getAnimationResource(GRAVITY, isInAnimation));
    }
}

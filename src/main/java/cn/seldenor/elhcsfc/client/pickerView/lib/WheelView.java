/*
 * Draws a vertical picker wheel of adapter items and turns touches into scrolling of one
 * fractional position. Measuring, drawing and touch handling all read that position. onTouchEvent
 * moves it directly while dragging and, on release, hands a whole-item target to smoothScrollTo,
 * whose ValueAnimator writes it each frame. Only an animation that reaches its end while still the
 * current scrollAnimator snaps the position and reports the centred item. setCurrentItem,
 * setAdapter, setCyclic, a new touch and detaching cancel it through stopScroll first.
 */
package cn.seldenor.elhcsfc.client.pickerView.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.pickerView.adapter.WheelAdapter;
import cn.seldenor.elhcsfc.client.pickerView.listener.OnItemSelectedListener;
import cn.seldenor.elhcsfc.client.pickerView.model.IPickerViewData;

/**
 * 滚轮控件
 * <br>
 * The wheel keeps its position as a number of items (position 2.5 is half way between item 2
 * and item 3), so setCurrentItem and getCurrentItem work before the view has been measured.
 * Dragging moves the position, releasing flings it and always ends exactly on one item, which
 * is then reported to the OnItemSelectedListener. A tap on a row scrolls that row to the centre.
 */
public class WheelView extends View {

    /** 可见条目数（奇数，中间一条为选中项） */
    private static final int VISIBLE_ITEMS = 7;
    /** 行高为字号的倍数 */
    private static final float LINE_SPACING = 2.4f;
    /** 松手时按速度继续滚动的时长（秒） */
    private static final float FLING_SECONDS = 0.3f;
    /**
     * Applied in the constructor through setTextSize, so rows start at 18 × 2.4 = 43.2 sp high and
     * the view asks for seven of them, about 302 sp, plus padding.
     */
    private static final float DEFAULT_TEXT_SIZE_SP = 18f;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    /**
     * Defaults to true, so indices wrap until setCyclic(false) is called; normalize, clampPosition
     * and onDraw all branch on it.
     */
    private boolean isLoop = true;

    /** 当前位置（以条目为单位），居中的条目为四舍五入后的值 */
    private float position;

    /**
     * Its text size is also the basis of the row height in getItemHeight, so both text paints must
     * keep the same size, which setTextSize keeps.
     */
    private final Paint paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The running settle animation or null; onAnimationEnd compares against it to tell a finished
     * scroll from a replaced or cancelled one.
     */
    private ValueAnimator scrollAnimator;
    /**
     * Obtained on the first event of a gesture and recycled on up or cancel, so it is null between
     * gestures.
     */
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int maxFlingVelocity;
    /**
     * Where the gesture started, used only for the touch-slop test; lastY is the previous event,
     * used for each scroll step.
     */
    private float downY;
    private float lastY;
    /**
     * Becomes true once the finger has moved more than touchSlop from downY; a release before that
     * counts as a tap.
     */
    private boolean dragging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintCenterText.setColor(ContextCompat.getColor(context, R.color.pickerview_wheelview_textcolor_center));
        paintOuterText.setColor(ContextCompat.getColor(context, R.color.pickerview_wheelview_textcolor_out));
        paintDivider.setColor(ContextCompat.getColor(context, R.color.pickerview_wheelview_textcolor_divider));
        // A stroke width equal to the density gives one-dp divider lines.
        paintDivider.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        setTextSize(DEFAULT_TEXT_SIZE_SP);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * 设置字体大小，单位sp
     */
    public final void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        paintCenterText.setTextSize(px);
        paintOuterText.setTextSize(px);
        // Row height follows the text size, so the measured height changes and layout must run
        // again.
        requestLayout();
        invalidate();
    }

    /**
     * 设置是否循环滚动
     */
    public final void setCyclic(boolean cyclic) {
        // Stopping first keeps a running animation from writing a position after the mode has
        // changed.
        stopScroll();
        if (!cyclic) {
            // Dragging in loop mode never clamps the position, so it can be far outside the list;
            // it is reduced to the wrapped index while isLoop is still true, e.g. 23.4 on 10 items
            // becomes 3.
            position = getCurrentItem();
        }
        isLoop = cyclic;
        invalidate();
    }

    public final void setAdapter(WheelAdapter adapter) {
        stopScroll();
        this.adapter = adapter;
        // The centred index is kept, moved onto the last item when the new list is shorter.
        position = normalize(Math.round(position));
        requestLayout();
        invalidate();
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * 设置当前选中项（不回调监听器）
     */
    public final void setCurrentItem(int currentItem) {
        stopScroll();
        // Jumps without animation and without calling the listener.
        position = normalize(currentItem);
        invalidate();
    }

    /**
     * 当前居中的条目索引
     */
    public final int getCurrentItem() {
        // Rounding picks the row nearest the centre: 4.49 gives 4, 4.5 gives 5; normalize then
        // wraps or clamps it.
        return normalize(Math.round(position));
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** 把任意位置换算为有效索引：循环时取模，否则限定在首尾之间 */
    private int normalize(int index) {
        int count = itemsCount();
        // With no items every index maps to 0, which also keeps the modulo below from dividing by
        // zero.
        if (count == 0) {
            return 0;
        }
        if (isLoop) {
            // Adding count before the second modulo makes negative indices wrap: with five items,
            // -1 % 5 is -1, plus 5 gives 4.
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    /**
     * Like normalize but for fractional positions and without wrapping; in loop mode any value
     * passes, because drawing and getCurrentItem wrap later. Non-loop with 10 items, -0.7 becomes
     * 0 and 9.3 becomes 9.
     */
    private float clampPosition(float value) {
        int count = itemsCount();
        if (isLoop || count == 0) {
            return value;
        }
        return Math.max(0, Math.min(count - 1, value));
    }

    private float getItemHeight() {
        return paintCenterText.getTextSize() * LINE_SPACING;
    }

    private String getItemText(int index) {
        // Only reached when itemsCount is above zero, so adapter is set; an item that is not
        // IPickerViewData shows String.valueOf, which for null is "null".
        Object item = adapter.getItem(index);
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        return String.valueOf(item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxTextWidth = 0;
        // Every item is measured on each pass, so the desired width fits the widest text.
        for (int i = 0; i < itemsCount(); i++) {
            maxTextWidth = Math.max(maxTextWidth, paintCenterText.measureText(getItemText(i)));
        }
        int desiredWidth = (int) Math.ceil(maxTextWidth) + getPaddingLeft() + getPaddingRight();
        int desiredHeight = (int) Math.ceil(getItemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The two dividers sit half a row above and below the centre, framing the selected row.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paintDivider);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paintDivider);
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        // Splits position into the nearest index and a fraction in -0.5..0.5: 3.3 gives index 3
        // and fraction 0.3, so every row is drawn 0.3 rows above its resting place.
        int centerIndex = Math.round(position);
        float fraction = position - centerIndex;
        // Half is 4, one row beyond the three visible on each side, so a row sliding in at an edge
        // is already drawn.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = centerIndex + i;
            if (isLoop) {
                index = normalize(index);
            } else if (index < 0 || index >= count) {
                continue;
            }
            float rowOffset = i - fraction;
            float rowCenterY = centerY + rowOffset * itemHeight;
            // Only the row within half a row of the centre takes the centre colour.
            Paint paint = Math.abs(rowOffset) < 0.5f ? paintCenterText : paintOuterText;
            String text = getItemText(index);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Ascent is negative, so subtracting the mean of ascent and descent lowers the
            // baseline until the text's middle sits on rowCenterY.
            float baseline = rowCenterY - (fm.ascent + fm.descent) / 2;
            canvas.drawText(text, centerX - paint.measureText(text) / 2, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With nothing to scroll the event goes to View's default handling.
        if (itemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float itemHeight = getItemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A finger down catches a settle in progress; since stopScroll clears the field
                // first, no selection is reported for it.
                stopScroll();
                downY = lastY = event.getY();
                dragging = false;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                // Steps come from lastY, not downY, so each event adds only its own change;
                // dividing by row height turns pixels into items, so an 86-pixel upward move with
                // 43-pixel rows adds 2.
                if (dragging) {
                    // Moving the finger up brings later items to the centre.
                    position = clampPosition(position - (y - lastY) / itemHeight);
                    invalidate();
                }
                // Updated even before the slop is passed, so the first drag step does not include
                // the slop distance.
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float target;
                if (dragging) {
                    // Velocity in pixels per second, capped at the system maximum fling speed.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocityY = velocityTracker.getYVelocity();
                    // Projects the release speed over 0.3 s and rounds to a whole item: at -1000
                    // px/s with 43-pixel rows, position 5.2 gives round(5.2 + 6.98) = 12.
                    target = Math.round(position - velocityY * FLING_SECONDS / itemHeight);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A tap moves the tapped row to the centre.
                    target = Math.round(position) + Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                } else {
                    // A cancel without dragging just settles on the nearest item.
                    target = Math.round(position);
                }
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                // Without looping the target is clamped so a fling stops at the ends; every branch
                // ends here, so the listener is called after every release, even one that lands on
                // the item already centred.
                smoothScrollTo(clampPosition(target));
                break;
            default:
                break;
        }
        return true;
    }

    private void stopScroll() {
        if (scrollAnimator != null) {
            // cancel() also delivers onAnimationEnd; clearing the field first makes that callback
            // see a replaced animation and return without snapping or notifying.
            ValueAnimator animator = scrollAnimator;
            scrollAnimator = null;
            animator.cancel();
        }
    }

    /**
     * 平滑滚动到指定条目，结束后回调选中监听
     */
    private void smoothScrollTo(final float target) {
        stopScroll();
        float distance = Math.abs(target - position);
        final ValueAnimator animator = ValueAnimator.ofFloat(position, target);
        // 150 ms plus 60 ms per item, capped at 800: three items take 330 ms, eleven or more take
        // 800.
        animator.setDuration((long) Math.min(800, 150 + 60 * distance));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // In loop mode this value may lie outside the list; onDraw wraps each row.
                position = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (scrollAnimator != animator) {
                    // Stopped by a new touch or a new current item.
                    return;
                }
                scrollAnimator = null;
                // The target is rounded and wrapped, so a loop-mode settle on 23 with 10 items
                // stores 3 and the position stays small.
                position = normalize(Math.round(target));
                invalidate();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(getCurrentItem());
                }
            }
        });
        // Set before start so the identity check in onAnimationEnd matches this animator.
        scrollAnimator = animator;
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // A detached view stops animating; with the field cleared first, no selection is reported.
        stopScroll();
        super.onDetachedFromWindow();
    }
}

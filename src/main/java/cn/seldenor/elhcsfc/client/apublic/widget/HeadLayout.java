/*
 * Builds a title bar from an inflated layout whose three child views are looked up once in the
 * constructor, filled from XML attributes and wired to click handlers. The handlers read the
 * listener fields at click time, so listeners may be set or replaced at any moment after
 * construction. With no back listener, a click on back walks the context chain to the hosting
 * activity and finishes it. The right-hand text button stays hidden until it gets non-empty text.
 */
package cn.seldenor.elhcsfc.client.apublic.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.R;

/**
 * Title bar: a back button, a centred title and an optional text button on the right.
 * XML attributes: headTitle, headRightText (the right button shows only when it has text).
 * Back finishes the hosting activity unless a back listener is set.
 */
public class HeadLayout extends RelativeLayout {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvRight;

    private OnBackClickListener mBackClickListener;
    private OnRightTextClickListener mRightTextClickListener;

    public HeadLayout(Context context) {
        this(context, null);
    }

    public HeadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this view (true) puts the layout's children inside this RelativeLayout,
        // which is why findViewById on this view finds them next.
        LayoutInflater.from(context).inflate(R.layout.widget_head_layout, this, true);
        mIvBack = (ImageView) findViewById(R.id.iv_head_back);
        mTvTitle = (TextView) findViewById(R.id.tv_head_title);
        mTvRight = (TextView) findViewById(R.id.tv_head_right);

        // Attributes missing from the XML, or a null attrs from the one- and two-argument
        // constructors, come back as null strings; the null title shows as empty and the null
        // right text hides the button.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeadLayout);
        mTvTitle.setText(a.getString(R.styleable.HeadLayout_headTitle));
        setRightText(a.getString(R.styleable.HeadLayout_headRightText));
        // The TypedArray goes back to the system's pool once both strings are read and must not be
        // used after this.
        a.recycle();

        mIvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set back listener replaces finishing entirely; with no listener and no
                // activity in the context chain, the click does nothing.
                if (mBackClickListener != null) {
                    mBackClickListener.onBackClick();
                } else {
                    Activity activity = findActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        });
        mTvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRightTextClickListener != null) {
                    mRightTextClickListener.onRightTextClick();
                }
            }
        });
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public TextView getRightTextView() {
        return mTvRight;
    }

    /**
     * Sets the right button's text; empty text hides the button.
     */
    public void setRightText(String text) {
        mTvRight.setText(text);
        mTvRight.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setBackClickListener(OnBackClickListener listener) {
        this.mBackClickListener = listener;
    }

    public void setOnRightTextClickListener(OnRightTextClickListener listener) {
        this.mRightTextClickListener = listener;
    }

    private Activity findActivity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers, such as a theme wrapper, until an Activity appears; a
        // chain that ends in a context that is not a wrapper yields null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public interface OnBackClickListener {
        void onBackClick();
    }

    public interface OnRightTextClickListener {
        void onRightTextClick();
    }
}

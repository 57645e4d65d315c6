/*
 * Shows a bottom-sliding popup with four choices for a stroke: add a tip, modify the stroke, keep
 * waiting, or cancel it. Construction sets the layout and animation, builds the popup, then wires
 * all four views to one click handler that dispatches by view id. A tap closes the window and then
 * calls the matching method of the listener given through setOnClickListener.
 */
package cn.seldenor.yueyun.ridesharing.widget;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.widget.CustomPopupWindow;
import cn.seldenor.yueyun.ridesharing.R;

public class CancelStrokeWindow extends CustomPopupWindow implements View.OnClickListener {

    private LinearLayout mLlAddTip;
    private TextView mTvModifyStroke;
    private TextView mTvKeepWaiting;
    private TextView mTvCancelStroke;

    private int mCurrSelected;

    private OnClickListener listener;

    public CancelStrokeWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.pop_ride_cancel_stroke);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        // create() has to run before initView(), since the views are found in the content view it
        // produces.
        create();
        initView();
    }

    private void initView() {
        View view = this.getContentView();

        mLlAddTip = (LinearLayout) view.findViewById(R.id.ll_add_tip);
        mTvModifyStroke = (TextView) view.findViewById(R.id.tv_modify_stroke);
        mTvKeepWaiting = (TextView) view.findViewById(R.id.tv_keep_waiting);
        mTvCancelStroke = (TextView) view.findViewById(R.id.tv_cancel_stroke);

        mLlAddTip.setOnClickListener(this);
        mTvModifyStroke.setOnClickListener(this);
        mTvKeepWaiting.setOnClickListener(this);
        mTvCancelStroke.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_add_tip) {
            // With no listener set, a tap is ignored and the window stays open; otherwise the
            // window is dismissed first, so the callback runs after the popup has closed.
            if (listener != null) {
                this.dismiss();
                listener.onAddTip();
            }
        } else if (id == R.id.tv_modify_stroke) {
            if (listener != null) {
                this.dismiss();
                listener.onModifyStroke();
            }
        } else if (id == R.id.tv_keep_waiting) {
            if (listener != null) {
                this.dismiss();
                listener.onKeepWaiting();
            }
        } else if (id == R.id.tv_cancel_stroke) {
            if (listener != null) {
                this.dismiss();
                listener.onCancelStroke();
            }
        }
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onAddTip();
        void onModifyStroke();
        void onKeepWaiting();
        void onCancelStroke();
    }
}

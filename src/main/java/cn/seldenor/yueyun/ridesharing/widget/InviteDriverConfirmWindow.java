/*
 * Shows a full-height popup summarizing a passenger's stroke and asks the user to confirm an
 * invitation. The constructor keeps the stroke, configures and creates the popup, finds its views
 * and then fills them from the stroke once, so later changes to the bean are not shown. Cancel
 * closes the window, while confirm only calls the listener's onConfirm and leaves closing to the
 * caller.
 */
package cn.seldenor.yueyun.ridesharing.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.utils.TimeUtil;
import cn.seldenor.elhcsfc.client.apublic.widget.CustomPopupWindow;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;

public class InviteDriverConfirmWindow extends CustomPopupWindow implements View.OnClickListener{

    private TextView mTvReleaseTime;
    private TextView mTvSeatNumber;//乘坐人数
    private TextView mTvStart;
    private TextView mTvEnd;

    private TextView mTvPrice;
    private TextView mTvTip;

    private TextView mTvCancel;
    private TextView mTvConfirm;

    private OnConfirmListener listener;

    private StrokeBean mStrokeInfo;

    public InviteDriverConfirmWindow(Activity context, StrokeBean passengerStroke) {
        super(context);
        this.mStrokeInfo = passengerStroke;
        setPopLayoutId(R.layout.pop_ride_invite_confirm);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setPopBackgroundAlpha(1f);
        create();
        // initView must come before initData, because initData writes into the text views that
        // initView looks up.
        initView();
        initData();
    }

    private void initView() {
        View contentView = this.getContentView();

        mTvReleaseTime = (TextView) contentView.findViewById(R.id.tv_release_time);
        mTvSeatNumber = (TextView) contentView.findViewById(R.id.tv_seat_number);
        mTvStart = (TextView) contentView.findViewById(R.id.tv_start);
        mTvEnd = (TextView) contentView.findViewById(R.id.tv_end);
        mTvPrice = (TextView) contentView.findViewById(R.id.tv_stroke_price);
        mTvTip = (TextView) contentView.findViewById(R.id.tv_stroke_tip);

        mTvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        mTvConfirm = (TextView) contentView.findViewById(R.id.tv_confirm_invite);

        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    private void initData() {
        mTvReleaseTime.setText(TimeUtil.formatMonthDayTime(mStrokeInfo.getStart_time()) + " - " + TimeUtil.formatMonthDayTime(mStrokeInfo.getLatest_time()));
        // Seat count plus the person unit, then whether the rider shares the car: is_pooling 1
        // shows 拼座 and any other value 不拼座, e.g. 2 seats with pooling 1 gives "2" + unit + "·拼座".
        mTvSeatNumber.setText(mStrokeInfo.getSeat_num() + context.getString(R.string.person) + "·" + (mStrokeInfo.getIs_pooling() == 1 ? "拼座" : "不拼座"));
        mTvStart.setText(mStrokeInfo.getOrigin_city() + " · " + mStrokeInfo.getOrigin());
        mTvEnd.setText(mStrokeInfo.getDestination_city() + " · " + mStrokeInfo.getDestination());

        // A non-empty thank-you fee shows the tip line and makes the shown price the sum of base
        // price and fee to two decimals, e.g. price "30" and fee "5" give "35.00"; both strings
        // must parse as floats or parseFloat throws. Without a fee the raw price string is shown
        // as is and the tip view keeps its layout visibility.
        if (!TextUtils.isEmpty(mStrokeInfo.getThank_fee())) {
            mTvTip.setText(context.getString(R.string.thanks_fee) + mStrokeInfo.getThank_fee() + context.getString(R.string.rmb_yuan));
            mTvTip.setVisibility(View.VISIBLE);
            mTvPrice.setText(String.format("%.2f", Float.parseFloat(mStrokeInfo.getPrice()) + Float.parseFloat(mStrokeInfo.getThank_fee())));
        } else {
            mTvPrice.setText(mStrokeInfo.getPrice());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            this.dismiss();
        } else if (id == R.id.tv_confirm_invite) {
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}

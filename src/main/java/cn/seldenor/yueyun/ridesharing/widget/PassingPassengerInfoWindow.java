/*
 * Shows a popup card about one passenger: round avatar, nickname, start, end and seat count. The
 * constructor stores the member info, creates the popup, wires the buttons and binds the data.
 * setPassengerInfo rebinds the same window to another passenger without recreating it. Tapping the
 * home-page entry hands the passenger's user id to the listener, and the close icon dismisses the
 * window.
 */
package cn.seldenor.yueyun.ridesharing.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.common.transformer.GlideCircleTransformer;
import cn.seldenor.elhcsfc.client.apublic.widget.CustomPopupWindow;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;

import com.bumptech.glide.Glide;

public class PassingPassengerInfoWindow extends CustomPopupWindow {

    private ImageView mIvAvatar;
    private TextView mTvNickName;
    private TextView mTvStart;
    private TextView mTvEnd;

    private TextView mTvSeatNumber;

    private StrokeBean.MemberInfoBean mInfo;

    private OnIntoHomePageClickListener listener;

    public PassingPassengerInfoWindow(Activity context, StrokeBean.MemberInfoBean memberInfo) {
        super(context);
        mInfo = memberInfo;
        setPopLayoutId(R.layout.pop_ride_passing_passenger_info);
        create();
        initView();
        initData();
    }

    private void initView() {
        View view = this.getContentView();

        mIvAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
        mTvNickName = (TextView) view.findViewById(R.id.tv_nickname);

        mTvStart = (TextView) view.findViewById(R.id.tv_start);
        mTvEnd = (TextView) view.findViewById(R.id.tv_end);

        mTvSeatNumber = (TextView) view.findViewById(R.id.tv_seat_number);

        view.findViewById(R.id.tv_into_homepage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // mInfo is read at tap time, so after setPassengerInfo the id of the latest
                    // passenger is reported.
                    listener.onClick(mInfo.getUser_id());
                }
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initData() {
        // The avatar is loaded without Glide's memory cache and drawn through
        // GlideCircleTransformer.
        Glide.with(context).load(mInfo.getAvatar()).skipMemoryCache(true).transform(new GlideCircleTransformer(context)).into(mIvAvatar);
        mTvNickName.setText(mInfo.getNickname());
        // Gender 1 puts the nickname view in its selected state and any other value clears it, so
        // rebinding to another passenger resets it.
        mTvNickName.setSelected(mInfo.getGender() == 1);

        mTvStart.setText(mInfo.getOrigin());
        mTvEnd.setText(mInfo.getDestination());

        // Seat count followed by the localized person unit.
        mTvSeatNumber.setText(mInfo.getSeat_num() + context.getString(R.string.person));
    }

    public void setOnIntoHomePageClickListener(OnIntoHomePageClickListener listener) {
        this.listener = listener;
    }

    public interface OnIntoHomePageClickListener {
        void onClick(int userId);
    }

    public void setPassengerInfo(StrokeBean.MemberInfoBean memberInfo) {
        this.mInfo = memberInfo;
        initData();
    }
}

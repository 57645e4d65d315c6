/*
 * Binds each order of a driver trip to a row and routes every button on it back to
 * DriverOrderDeailedAty. PassengerListPassenger.stateIndex turns stroke_status into an index into
 * the two action tables. Fixed thresholds on the raw status set the navigation label and whether
 * navigation and cancel are enabled. Listeners are set on every bind because rows are recycled,
 * and each one captures the order and type of that bind.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerSingleAdapter;
import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.GlideCircleTransformer;
import cn.seldenor.elhcsfc.client.apublic.utils.BigDecimalUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.SpannableUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.TimeUtil;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.itemdelegate.PassengerListPassenger;
import cn.seldenor.yueyun.ridesharing.bean.DriverRouteDetailedBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverOrderDeailedAty;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The orders of a driver trip on its detail screen (DriverOrderDeailedAty): the passenger, the
 * trip, and the driver's actions on the order, which depend on where it stands (stroke_status):
 * the next step (arrived at the start, passenger on board, arrived at the destination), the
 * navigation to the passenger or to the destination, a call and the cancel.
 */
public class OrderDetailedAdapter extends RecyclerSingleAdapter<DriverRouteDetailedBean.DataBean.OrdersBean> {
    /**
     * The order action's text and its type (0 disabled) for each state of
     * PassengerListPassenger.stateIndex.
     */
    private static final int[] ACTION_TEXTS = {R.string.driver_arrive2, R.string.passenger_confirm_and_pay,
            R.string.passenger_confirm_and_pay, R.string.arrive_passenger_destination, R.string.passenger_arrive_and_get_off};
    /**
     * Indexed in step with ACTION_TEXTS, so both tables need five entries in the same order. A
     * type of 0 leaves the action disabled and grey, while any other type is passed to TVinvite.
     * For example, indexes 1 and 2 show the same text, but only index 2 (type 4) can be tapped.
     */
    private static final int[] ACTION_TYPES = {3, 0, 4, 5, 0};

    private final DriverOrderDeailedAty mActivity;

    public OrderDetailedAdapter(DriverOrderDeailedAty context, int layoutId, List<DriverRouteDetailedBean.DataBean.OrdersBean> datas) {
        super(context, layoutId, datas);
        mActivity = context;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, final DriverRouteDetailedBean.DataBean.OrdersBean order, int position) {
        // skipMemoryCache(true) makes Glide bypass its memory cache for the avatar on each bind.
        Glide.with(mContext).load(order.getAvatar()).transform(new GlideCircleTransformer(mContext))
                .skipMemoryCache(true).into((ImageView) holder.getView(R.id.iv_avatar));
        // Gender 1 shows the male icon; any other value shows girl_sex.
        holder.setImageResource(R.id.iv_gender, order.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        holder.setText(R.id.tv_name, order.getNickname());
        holder.setText(R.id.tv_credit, mContext.getString(R.string.credit_value) + order.getCredit() + mContext.getString(R.string.score));
        holder.setText(R.id.tv_age, order.getDecade() + mContext.getString(R.string.after));
        holder.setText(R.id.tv_price, order.getPrice() + mContext.getString(R.string.rmb_yuan));
        holder.setText(R.id.tv_thank_fee, mContext.getString(R.string.tip) + "  " + order.getThank_fee() + mContext.getString(R.string.rmb_yuan));
        holder.setText(R.id.tv_release_time, TimeUtil.formatMonthDayTime(order.getStart_time()));
        String pooling = mContext.getString(order.getIs_pooling() == 1 ? R.string.car_pooling : R.string.not_car_pooling);
        String similar = mContext.getString(R.string.the_way_similar) + order.getSimilarity();
        // Only the similarity part is handed to SpannableUtil.changePartText with TYPE_COLOR and
        // black. The seats and pooling text before it are passed unchanged.
        holder.setText(R.id.tv_route_similar, SpannableUtil.changePartText(mContext, SpannableUtil.TYPE_COLOR, R.color.black,
                order.getSeat_num() + mContext.getString(R.string.person) + "  " + pooling + "   " + similar, similar));
        holder.setText(R.id.tv_start, order.getOrigin_city() + "·" + order.getOrigin());
        // The distance is divided by 1000 to one decimal and shown as km; for example, 2345
        // becomes 2.3km.
        holder.setText(R.id.tv_origin_district_and_distance, order.getOrigin_district() + "  "
                + BigDecimalUtil.div(order.getOrigin_distance(), 1000.0, 1) + "km");
        holder.setText(R.id.tv_end, order.getDestination_city() + "·" + order.getDestination());
        holder.setText(R.id.tv_destination_district_and_distance, order.getDestination_district() + "  "
                + BigDecimalUtil.div(order.getDestination_distance(), 1000.0, 1) + "km");

        int status = order.getStroke_status();
        TextView action = (TextView) holder.getView(R.id.tv_order_action);
        TextView navigation = (TextView) holder.getView(R.id.tv_order_navigation);
        TextView cancel = (TextView) holder.getView(R.id.tv_order_cancel);
        // stateIndex must return a value from 0 to 4, or the table lookups below throw
        // ArrayIndexOutOfBoundsException.
        int state = PassengerListPassenger.stateIndex(status);
        action.setText(ACTION_TEXTS[state]);
        final int type = ACTION_TYPES[state];
        // A disabled view gets no clicks, so the listener below reaches TVinvite only when type is
        // not 0.
        action.setEnabled(type != 0);
        action.setBackgroundResource(type != 0 ? R.drawable.bg_rectangle_a4 : R.drawable.bg_rectangle_gray2);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.TVinvite(order.getOrder_id(), type);
            }
        });

        // Before the passenger is on board the way leads to the start, afterwards to the destination.
        navigation.setText(status < 105 ? R.string.navigation_join_passenger : R.string.navigation_connect_passenger);
        // Examples by raw status: 100 shows the join label with navigation and cancel on. 105
        // switches to the connect label with cancel off. 130 or more also turns navigation off.
        navigation.setEnabled(status < 130);
        navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's current label is passed along with both ends' coordinates, so the
                // activity receives whichever label the status chose.
                mActivity.Navigation(((TextView) v).getText().toString(), order.getOrigin_lat(), order.getOrigin_lon(),
                        order.getDestination_lat(), order.getDestination_lon());
            }
        });

        // An order can be cancelled until the passenger has paid and boarded.
        boolean cancellable = status <= 100;
        cancel.setEnabled(cancellable);
        cancel.setTextColor(mContext.getResources().getColor(cancellable ? R.color.gray_666 : R.color.gray_999));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.clickCancelOrder(order.getOrder_id(), order.getStart_time());
            }
        });

        holder.setOnClickListener(R.id.iv_tel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call button is bound per row to that order's mobile number.
                mActivity.callMobile(order.getMobile());
            }
        });
    }
}

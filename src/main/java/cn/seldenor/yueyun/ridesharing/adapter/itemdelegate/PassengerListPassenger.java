package cn.seldenor.yueyun.ridesharing.adapter.itemdelegate;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.seldenor.elhcsfc.client.apublic.base.recycler.ItemViewDelegate;
import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.GlideCircleTransformer;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.DriverRouteDetailedBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverRouteDatailedAty;

import com.bumptech.glide.Glide;

/**
 * A passenger of the trip in the strip at the top of DriverRouteDatailedAty: avatar, nickname and
 * where the order stands. A tap shows that passenger's order on the screen. The rows are the
 * orders that exist (order id not 0); the empty placeholder row belongs to AddPassenger.
 */
public class PassengerListPassenger implements ItemViewDelegate<DriverRouteDetailedBean.DataBean.OrdersBean> {
    /**
     * @param listSize rows in the list when the adapter was made; the kind of a row follows the
     *                 row itself, since the screen adds and removes orders afterwards
     */
    public PassengerListPassenger(int listSize) {
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_route_passenger;
    }

    @Override
    public boolean isForViewType(DriverRouteDetailedBean.DataBean.OrdersBean item, int position) {
        return item.getOrder_id() != 0;
    }

    @Override
    public void convert(final RecyclerViewHolder holder, final DriverRouteDetailedBean.DataBean.OrdersBean order, int position) {
        Context context = holder.getContext();
        Glide.with(context).load(order.getAvatar()).transform(new GlideCircleTransformer(context))
                .skipMemoryCache(true).into((ImageView) holder.getView(R.id.iv_passenger_avatar));
        holder.setText(R.id.tv_passenger_name, order.getNickname());
        String[] states = context.getResources().getStringArray(R.array.ride_route_passenger_states);
        holder.setText(R.id.tv_passenger_status, states[stateIndex(order.getStroke_status())]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getContext() instanceof DriverRouteDatailedAty) {
                    ((DriverRouteDatailedAty) holder.getContext()).refresh(order, 1);
                }
            }
        });
    }

    /**
     * The stroke_status ranges of the trip screen: waiting for pickup, waiting for payment, on
     * board, being carried, arrived. OrderDetailedAdapter picks its order action by them too.
     */
    public static int stateIndex(int strokeStatus) {
        if (strokeStatus <= 90) {
            return 0;
        } else if (strokeStatus == 100) {
            return 1;
        } else if (strokeStatus <= 105) {
            return 2;
        } else if (strokeStatus < 130) {
            return 3;
        }
        return 4;
    }
}

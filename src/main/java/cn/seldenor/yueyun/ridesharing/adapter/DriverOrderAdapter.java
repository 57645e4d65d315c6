/*
 * Binds one driver order per row for a RecyclerView. The base adapter calls convert for each bound
 * item. Convert fills the row's views from the order bean alone: a service-type label, the start
 * date, the seat count and pooling choice, both addresses, the fare and an order-status label. The
 * adapter keeps no state of its own, so each row depends only on its bean.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.text.TextUtils;

import cn.seldenor.elhcsfc.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.elhcsfc.client.apublic.model.entity.OrderEntity;
import cn.seldenor.elhcsfc.client.apublic.utils.TimeUtil;
import cn.seldenor.yueyun.ridesharing.R;

import java.util.List;

public class DriverOrderAdapter extends BaseRecyclerAdapter<OrderEntity.DataBean.OrdersBean> {
    public DriverOrderAdapter(Context context, List<OrderEntity.DataBean.OrdersBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    /**
     * Convert runs again whenever a holder is recycled for another order, so every view it touches
     * is written on each call. The empty label for unknown service types stops a reused row from
     * keeping the previous order's label.
     */
    @Override
    public void convert(final RecyclerViewHolder holder, final OrderEntity.DataBean.OrdersBean ordersBean) {
        // Service types 2, 11, 12, 13, 4 and 15 each get a label, and type 2 also marks pooling.
        // Any other type clears the label.
        if (ordersBean.getService_type() == 2) {//快车
            if (ordersBean.getIs_pooling() == 1) {
                holder.setText(R.id.item_route_type, "快车·拼车");
            } else {
                holder.setText(R.id.item_route_type, "快车");
            }
        } else if (ordersBean.getService_type() == 11) {//合乘车
            holder.setText(R.id.item_route_type, "合乘车");
        } else if (ordersBean.getService_type() == 12) {// 专车
            holder.setText(R.id.item_route_type, "专车");
        } else if (ordersBean.getService_type() == 13) { //快货
            holder.setText(R.id.item_route_type, "快货");
        } else if (ordersBean.getService_type() == 4) {
            holder.setText(R.id.item_route_type, "代驾");
        } else if (ordersBean.getService_type() == 15) {
            holder.setText(R.id.item_route_type, "租车");
        } else {
            holder.setText(R.id.item_route_type, "");
        }
        // start_time arrives as a numeric string. When it is null or empty it becomes "0", so
        // parseLong gets a number and TimeUtil.formatYearMonthDay receives 0. A non-empty value
        // that is not a number makes Long.parseLong throw NumberFormatException.
        String startTime = ordersBean.getStart_time();
        if (TextUtils.isEmpty(startTime)) {
            startTime = "0";
        }
        String time = TimeUtil.formatYearMonthDay(Long.parseLong(startTime));
        holder.setText(R.id.tv_time, time);
        // The text starts with five spaces. For example, seat_num 3 with is_pooling 1 gives "
        // 3人·拼座". Any is_pooling value other than 1 takes the second label.
        holder.setText(R.id.tv_ispool, "     " + ordersBean.getSeat_num() + "人" + "·" + (ordersBean.getIs_pooling() == 1 ? "拼座" : "不拼座"));
        // getLocation and getDestination must both return non-null objects, or these lines throw
        // NullPointerException.
        holder.setText(R.id.tv_start_address, ordersBean.getLocation().getAddress());
        holder.setText(R.id.tv_end_address, ordersBean.getDestination().getAddress());
        holder.setText(R.id.tv_future_prices, "车费" + ordersBean.getPrice() + "元");
        // Only statuses 0 through 8 get a label. Any other status leaves state null, and that null
        // is what reaches setText.
        String state = null;
        int orderStatus = ordersBean.getOrder_status();
        if (orderStatus == 0) {
            state = "客户发单";
        } else if (orderStatus == 1) {
            state = "已确认接单";
        } else if (orderStatus == 2) {
            state = "进行中";
        } else if (orderStatus == 3) {
            state = "工作完成";
        } else if (orderStatus == 4) {
            state = "已付款";
        } else if (orderStatus == 5) {
            state = "雇员已评价";
        } else if (orderStatus == 6) {
            state = "雇主已评价";
        } else if (orderStatus == 7) {
            state = "订单结束";
        } else if (orderStatus == 8) {
            state = "订单取消";
        }
        holder.setText(R.id.item_route_status, state);

    }
}

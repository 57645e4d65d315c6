/*
 * Fills each row of the trip history with a service label, the start date, seat and pooling info,
 * both addresses, the fare and a status text. Every value comes from the order bean passed in by
 * BaseRecyclerAdapter, and the numeric service type and order status map to fixed Chinese labels.
 */
package cn.seldenor.elhcsfc.client.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.elhcsfc.client.apublic.model.entity.OrderEntity;
import cn.seldenor.elhcsfc.client.apublic.utils.TimeUtil;

import java.util.List;

public class MyOrderAdapter extends BaseRecyclerAdapter<OrderEntity.DataBean.OrdersBean> {


    public MyOrderAdapter(Context context, List<OrderEntity.DataBean.OrdersBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, OrderEntity.DataBean.OrdersBean ordersBean) {
        // Type 2 splits on is_pooling. Types 11, 12, 13, 4 and 15 have fixed labels, and 12 also
        // shows 专车. Any other type sets no label on this bind.
        if (ordersBean.getService_type() == 2) {
            if (ordersBean.getIs_pooling() == 1) {
                holder.setText(R.id.item_route_type, "专车·拼车");
            } else {
                holder.setText(R.id.item_route_type, "专车");
            }
        } else if (ordersBean.getService_type() == 11) {
            holder.setText(R.id.item_route_type, "合乘车");
        } else if (ordersBean.getService_type() == 12){
            holder.setText(R.id.item_route_type, "专车");
        } else if (ordersBean.getService_type() == 13){
            holder.setText(R.id.item_route_type, "快货");
        } else if (ordersBean.getService_type() == 4){       //代驾
            holder.setText(R.id.item_route_type, "代驾");
        } else if (ordersBean.getService_type() == 15){       //租车
            holder.setText(R.id.item_route_type, "租车");
        }
        String startTime = ordersBean.getStart_time();
        // An empty or null start time becomes "0" so Long.parseLong does not fail on it; a
        // non-numeric value still throws.
        if (TextUtils.isEmpty(startTime)) {
            startTime = "0";
        }
        Log.e("time", startTime);
        String startDate = TimeUtil.formatYearMonthDay(Long.parseLong(startTime));
        Log.e("formadate", startDate);
        holder.setText(R.id.tv_time, startDate);
        // Leading spaces pad the text. For example, 2 seats with is_pooling 1 give 2人·拼座.
        holder.setText(R.id.tv_ispool, "     " + ordersBean.getSeat_num() + "人·" + (ordersBean.getIs_pooling() == 1 ? "拼座" : "不拼座"));
        holder.setText(R.id.tv_start_address, ordersBean.getLocation().getAddress());
        holder.setText(R.id.tv_end_address, ordersBean.getDestination().getAddress());

        // The price is shown as given, wrapped as 车费…元.
        holder.setText(R.id.tv_future_prices, "车费" + ordersBean.getPrice() + "元");


        // Statuses 0 to 8 map to labels; any other value leaves this null when it reaches setText.
        String orderStatus = null;
        switch (ordersBean.getOrder_status()) {
            case 0:
                orderStatus = "客户发单";
                break;
            case 1:
                orderStatus = "已确认接单";
                break;
            case 2:
                orderStatus = "进行中";
                break;
            case 3:
                orderStatus = "工作完成";
                break;
            case 4:
                orderStatus = "已付款";
                break;
            case 5:
                orderStatus = "雇员已评价";
                break;
            case 6:
                orderStatus = "雇主已评价";
                break;
            case 7:
                orderStatus = "订单结束";
                break;
            case 8:
                orderStatus = "订单取消";
                break;
        }


        holder.setText(R.id.item_route_status, orderStatus);


    }

}

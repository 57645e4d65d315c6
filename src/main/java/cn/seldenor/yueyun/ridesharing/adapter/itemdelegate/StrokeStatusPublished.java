/*
 * Binds a passenger's StrokeBean into the row for a trip still open to drivers. Its isForViewType
 * takes is_start 0 and StrokeStatusToBeLeft's takes every other value, so the two split a trip
 * list between them. convert copies origin and destination straight into the layout's views and
 * leaves the time, seat and price text to StrokeTextUtil.
 */
package cn.seldenor.yueyun.ridesharing.adapter.itemdelegate;

import android.content.Context;

import cn.seldenor.elhcsfc.client.apublic.base.recycler.ItemViewDelegate;
import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.utils.StrokeTextUtil;

/**
 * Row of a passenger trip that no driver has taken yet (is_start 0): time window, both ends,
 * people and carpool choice, and the price with the thank fee.
 */
public class StrokeStatusPublished implements ItemViewDelegate<StrokeBean> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_ride_stroke_published;
    }

    @Override
    public boolean isForViewType(StrokeBean item, int position) {
        // This is the exact complement of StrokeStatusToBeLeft's test, so every row matches
        // exactly one delegate; change both together.
        return item.getIs_start() == 0;
    }

    @Override
    public void convert(RecyclerViewHolder holder, StrokeBean stroke, int position) {
        Context context = holder.getContext();
        holder.setText(R.id.tv_stroke_time, StrokeTextUtil.timeWindow(stroke));
        holder.setText(R.id.tv_stroke_status, context.getString(R.string.wait_driver_accept));
        holder.setText(R.id.tv_start, stroke.getOrigin());
        holder.setText(R.id.tv_end, stroke.getDestination());
        holder.setText(R.id.tv_stroke_info, StrokeTextUtil.seats(context, stroke));
        holder.setText(R.id.tv_stroke_price, StrokeTextUtil.price(context, stroke));
    }
}

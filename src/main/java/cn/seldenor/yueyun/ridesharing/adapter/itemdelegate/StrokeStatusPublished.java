package cn.seldenor.yueyun.ridesharing.adapter.itemdelegate;

import android.content.Context;
import android.text.TextUtils;

import cn.seldenor.elhcsfc.client.apublic.base.recycler.ItemViewDelegate;
import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.elhcsfc.client.apublic.utils.TimeUtil;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;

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
        return item.getIs_start() == 0;
    }

    @Override
    public void convert(RecyclerViewHolder holder, StrokeBean stroke, int position) {
        Context context = holder.getContext();
        String time = TimeUtil.formatDate2(stroke.getStart_time());
        if (stroke.getLatest_time() > stroke.getStart_time()) {
            time = time + "-" + TimeUtil.formatDate9(stroke.getLatest_time());
        }
        holder.setText(R.id.tv_stroke_time, time);
        holder.setText(R.id.tv_stroke_status, context.getString(R.string.wait_driver_accept));
        holder.setText(R.id.tv_start, stroke.getOrigin());
        holder.setText(R.id.tv_end, stroke.getDestination());
        holder.setText(R.id.tv_stroke_info, stroke.getSeat_num() + context.getString(R.string.person) + "·"
                + context.getString(stroke.getIs_pooling() == 1 ? R.string.car_pooling : R.string.not_car_pooling));
        String price = stroke.getPrice() + context.getString(R.string.rmb_yuan);
        if (!TextUtils.isEmpty(stroke.getThank_fee())) {
            price = price + "  " + context.getString(R.string.thanks_fee) + stroke.getThank_fee() + context.getString(R.string.rmb_yuan);
        }
        holder.setText(R.id.tv_stroke_price, price);
    }
}

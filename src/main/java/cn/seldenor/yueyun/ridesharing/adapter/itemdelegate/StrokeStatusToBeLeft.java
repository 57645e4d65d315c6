/*
 * Binds every StrokeBean whose is_start is not 0, as the counterpart of StrokeStatusPublished.
 * convert turns is_start into a status string and writes the start time and both ends. It then
 * shows the driver block (avatar, name, car and plate) only when the stroke carries driver_info.
 */
package cn.seldenor.yueyun.ridesharing.adapter.itemdelegate;

import android.content.Context;
import android.widget.ImageView;

import cn.seldenor.elhcsfc.client.apublic.base.recycler.ItemViewDelegate;
import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.GlideCircleTransformer;
import cn.seldenor.elhcsfc.client.apublic.utils.TimeUtil;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;

import com.bumptech.glide.Glide;

/**
 * Row of a passenger trip past publishing (is_start 1 taken / waiting to set off, 2 under way,
 * 3 ended, 4 cancelled): its state, time, both ends and, when a driver took it, the driver and car.
 */
public class StrokeStatusToBeLeft implements ItemViewDelegate<StrokeBean> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_ride_stroke_to_be_left;
    }

    @Override
    public boolean isForViewType(StrokeBean item, int position) {
        // Any non-zero is_start lands here, including values that the switch below does not name.
        return item.getIs_start() != 0;
    }

    @Override
    public void convert(RecyclerViewHolder holder, StrokeBean stroke, int position) {
        Context context = holder.getContext();
        int status;
        // Values 1, 2 and 3 get their own text; every other value, 4 or anything unexpected, shows
        // as cancelled.
        switch (stroke.getIs_start()) {
            case 1:
                status = R.string.wait_set_off;
                break;
            case 2:
                status = R.string.running;
                break;
            case 3:
                status = R.string.had_end;
                break;
            default:
                status = R.string.had_cancel;
                break;
        }
        holder.setText(R.id.tv_stroke_status, context.getString(status));
        // This row shows a single start time, where the published row shows StrokeTextUtil's time
        // window.
        holder.setText(R.id.tv_stroke_time, TimeUtil.formatMonthDayTime(stroke.getStart_time()));
        holder.setText(R.id.tv_start, stroke.getOrigin());
        holder.setText(R.id.tv_end, stroke.getDestination());

        StrokeBean.DriverInfoBean driver = stroke.getDriver_info();
        // Visibility is set on every bind, not only when hiding, since a recycled holder may still
        // show the previous row's driver.
        holder.setVisibility(R.id.ll_driver, driver != null);
        if (driver != null) {
            Glide.with(context).load(driver.getAvatar())
                    .transform(new GlideCircleTransformer(context))
                    .into((ImageView) holder.getView(R.id.iv_avatar));
            holder.setText(R.id.tv_name, driver.getNickname());
            // Colour and version are joined by a middle dot; for example "white" and "X5" give
            // "white·X5".
            holder.setText(R.id.tv_car, driver.getCar_color() + "·" + driver.getCar_version());
            holder.setText(R.id.tv_license_plate, driver.getLicense_plate());
        }
    }
}

/*
 * Fills one trip-history row with the start time in month-day form, the origin, the destination
 * and a status label chosen from the is_start codes 0 to 4.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;

import cn.seldenor.elhcsfc.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.elhcsfc.client.apublic.utils.TimeUtil;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;

import java.util.List;

public class RouteAdapter extends BaseRecyclerAdapter<StrokeBean>{
    /**
     * Shared across rows. For an is_start outside 0 to 4, no branch runs, so the row shows the
     * label left by the previous bind, or null on the first bind.
     */
    String status;
    public RouteAdapter(Context context, List<StrokeBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, StrokeBean strokeBean) {
        holder.setText(R.id.route_time, TimeUtil.formatMonthDayTime(strokeBean.getStart_time()));
        holder.setText(R.id.route_startaddress, strokeBean.getOrigin());
        holder.setText(R.id.route_endaddress, strokeBean.getDestination());
        int isStart = strokeBean.getIs_start();

        /**
         * 0：已发布
         * 1：已接受
         * 2：已启程
         * 3：已完成
         * 4：已取消
         */
        if (isStart == 0){
            // Example: is_start 0 gives the published string, and is_start 3 gives the had_end
            // string. Every label is read from resources through the holder's context.
            status = holder.getContext().getString(R.string.published);
        }else if (isStart == 1){
            status = holder.getContext().getString(R.string.accept_stay_away);
        }else if (isStart == 2){
            status = holder.getContext().getString(R.string.running);
        }else if (isStart == 3){
            status = holder.getContext().getString(R.string.had_end);
        }else if (isStart == 4){
            status = holder.getContext().getString(R.string.had_cancel);
        }
        holder.setText(R.id.route_issue_status, status);
    }
}

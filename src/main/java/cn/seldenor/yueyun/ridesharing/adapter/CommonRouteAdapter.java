/*
 * Binds each saved route to a row through the base adapter's convert, filling origin, destination,
 * label and hour-minute start time. The nested rv_common_route list in the row layout is hidden on
 * every bind, so no row shows it.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.seldenor.elhcsfc.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.elhcsfc.client.apublic.utils.TimeUtil;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;

import java.util.List;

public class CommonRouteAdapter extends BaseRecyclerAdapter<CommonrouteBean.DataBean.RouteBean> {

    protected Context mContext;
    private RouteDriverAdapter adapter;
    public CommonRouteAdapter(Context context, List<CommonrouteBean.DataBean.RouteBean> datas, int layoutId) {
        super(context, datas, layoutId);
        this.mContext = context;
    }
    @Override
    public void convert(RecyclerViewHolder holder, CommonrouteBean.DataBean.RouteBean routeBean ) {
        holder.setText(R.id.route_startaddress,routeBean.getOrigin());
        holder.setText(R.id.route_endaddress, routeBean.getDestination());
        holder.setText(R.id.route_tag, routeBean.getLabel());
        holder.setText(R.id.route_time,  TimeUtil.formatHourMinute(routeBean.getStart_time()));
        RecyclerView rv_common_route=(RecyclerView) holder.getView(R.id.rv_common_route);
        rv_common_route.setVisibility(View.GONE);

    }
}

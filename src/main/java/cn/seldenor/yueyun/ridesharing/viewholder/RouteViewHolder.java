/*
 * Caches the departure time, start, end and publish-status text views of one route row, found once
 * at creation, so an adapter can set their text through the public fields on each bind.
 */
package cn.seldenor.yueyun.ridesharing.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;

public class RouteViewHolder extends RecyclerView.ViewHolder {

    /** 出发时间 */
    public TextView route_time;
    /** 起点 */
    public TextView route_startaddress;
    /** 终点 */
    public TextView route_endaddress;
    /** 发布状态 */
    public TextView route_issue_status;

    public RouteViewHolder(View itemView) {
        super(itemView);
        // The row layout must hold these ids as TextViews, otherwise the cast fails or the field
        // stays null.
        route_time = (TextView) itemView.findViewById(R.id.route_time);
        route_startaddress = (TextView) itemView.findViewById(R.id.route_startaddress);
        route_endaddress = (TextView) itemView.findViewById(R.id.route_endaddress);
        route_issue_status = (TextView) itemView.findViewById(R.id.route_issue_status);
    }
}

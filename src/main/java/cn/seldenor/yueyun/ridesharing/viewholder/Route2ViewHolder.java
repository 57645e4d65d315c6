/*
 * Holds the views of one RecyclerView row showing a driver's avatar, name, gender-and-plate text,
 * remark and order-taking status. They are looked up once when the holder is created, so an
 * adapter can bind data through the public fields without searching the row again.
 */
package cn.seldenor.yueyun.ridesharing.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;

public class Route2ViewHolder extends RecyclerView.ViewHolder {

    /** 头像 */
    public ImageView route_driver_avator;
    /** 名字 */
    public TextView route_driver_name;
    /** 性别，车牌号 */
    public TextView route_driver_licence;
    /** 备注 */
    public TextView route_dricer_remark;
    /** 接单状态 */
    public TextView route_receiving_status;

    public Route2ViewHolder(View itemView) {
        super(itemView);
        // Each cast assumes the row layout declares this id with this view type; a different type
        // throws ClassCastException, and a missing id leaves the field null.
        route_driver_avator = (ImageView) itemView.findViewById(R.id.route_driver_avator);
        route_driver_name = (TextView) itemView.findViewById(R.id.route_driver_name);
        route_driver_licence = (TextView) itemView.findViewById(R.id.route_driver_licence);
        route_dricer_remark = (TextView) itemView.findViewById(R.id.route_dricer_remark);
        route_receiving_status = (TextView) itemView.findViewById(R.id.route_receiving_status);
    }
}

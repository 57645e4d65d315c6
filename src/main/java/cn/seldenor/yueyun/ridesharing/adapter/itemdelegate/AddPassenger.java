package cn.seldenor.yueyun.ridesharing.adapter.itemdelegate;

import android.content.Intent;
import android.view.View;

import cn.seldenor.elhcsfc.client.apublic.base.recycler.ItemViewDelegate;
import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.DriverRouteDetailedBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassingPassengerAty;

/**
 * The "add a passenger" cell at the end of DriverRouteDatailedAty's passenger strip, drawn for the
 * empty placeholder row the screen appends while the trip has free seats (order id 0). A tap
 * lists the passengers along the trip to take one more (PassingPassengerAty, from "addPassenger").
 */
public class AddPassenger implements ItemViewDelegate<DriverRouteDetailedBean.DataBean.OrdersBean> {
    private final int mDriverstoreId;

    /**
     * @param listSize rows in the list when the adapter was made; unused: the screen appends the
     *                 placeholder after the orders, so at position 0 it is the only row
     */
    public AddPassenger(int listSize, int driverstoreId) {
        mDriverstoreId = driverstoreId;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_route_add_passenger;
    }

    @Override
    public boolean isForViewType(DriverRouteDetailedBean.DataBean.OrdersBean item, int position) {
        return item.getOrder_id() == 0;
    }

    @Override
    public void convert(final RecyclerViewHolder holder, DriverRouteDetailedBean.DataBean.OrdersBean order, int position) {
        // The placeholder alone (no passenger yet) spans the strip; after passengers it is a cell.
        holder.setVisibility(R.id.tv_add_passenger_hint, position == 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(holder.getContext(), PassingPassengerAty.class);
                intent.putExtra("from", "addPassenger");
                intent.putExtra("driverstore_id", mDriverstoreId);
                holder.getContext().startActivity(intent);
            }
        });
    }
}

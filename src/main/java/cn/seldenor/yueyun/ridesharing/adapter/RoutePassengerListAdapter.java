/*
 * Lists a driver route's passenger orders through two item delegates, one for a passenger and one
 * for an add-passenger entry. Both get the list size at construction, and the add entry also gets
 * the driver store id.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;

import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerMultiAdapter;
import cn.seldenor.yueyun.ridesharing.adapter.itemdelegate.AddPassenger;
import cn.seldenor.yueyun.ridesharing.adapter.itemdelegate.PassengerListPassenger;
import cn.seldenor.yueyun.ridesharing.bean.DriverRouteDetailedBean;

import java.util.List;

public class RoutePassengerListAdapter extends RecyclerMultiAdapter<DriverRouteDetailedBean.DataBean.OrdersBean> {
    int driverstoreId;

    public RoutePassengerListAdapter(Context context, List<DriverRouteDetailedBean.DataBean.OrdersBean> datas,int driverstore_id) {
        super(context, datas);
        driverstoreId = driverstore_id;
        // datas.size() is passed as an int value, so both delegates keep the count from
        // construction time even if the list later grows or shrinks.
        addItemViewDelegate(new PassengerListPassenger(datas.size()));
        addItemViewDelegate(new AddPassenger(datas.size(),driverstoreId));
    }

}

/*
 * Lists saved common routes in a swipe-menu RecyclerView, one row per route with its label, start
 * time, origin and destination. The holder wires clicks on the edit button and the search area and
 * passes the adapter position to listeners that the adapter installs on each bind. Tapping the
 * whole row opens a search screen chosen by the stored is_driver preference. The edit and search
 * buttons instead use the is_driver value given to the constructor. Every screen is started with
 * FLAG_ACTIVITY_NEW_TASK.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.common.listener.OnItemClickListener;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.TimeUtil;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.AddCommonRouteAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.SearchCommonDriverRouteAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.SearchCommonRouteAty;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

public class CommonRoute2Adapter extends SwipeMenuAdapter<CommonRoute2Adapter.DefaultViewHolder> {

    protected Context mContext;
    List<CommonrouteBean.DataBean.RouteBean> routes;
    /**
     * 0 sends the search button to SearchCommonDriverRouteAty and any other value to
     * SearchCommonRouteAty; it is also passed on as an extra.
     */
    int is_driver=0;

    public CommonRoute2Adapter(Context mContext, List<CommonrouteBean.DataBean.RouteBean> routes,int is_driver) {
        this.mContext = mContext;
        this.routes = routes;
        this.is_driver=is_driver;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_route2, parent, false);
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new DefaultViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, final int position) {
        holder.setData(routes.get(position));
        // The listeners are replaced on each bind and look up the route by the position the holder
        // passes at click time.
        holder.setOnEditClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                //跳转编辑常用路线页面
                Intent intent = new Intent(mContext, AddCommonRouteAty.class);
                intent.putExtra("is_driver",is_driver);
                intent.putExtra("routeBean",routes.get(position));
                // NEW_TASK is needed when mContext is not an Activity, and startActivity would
                // fail without it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        holder.setOnSearchClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, is_driver == 0 ? SearchCommonDriverRouteAty.class : SearchCommonRouteAty.class);
                intent.putExtra("is_driver",is_driver);
                intent.putExtra("routeBean",routes.get(position));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        holder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Reads is_driver from SharedPreferences at click time, with a default of 0,
                // rather than using the field. It uses the position captured when the row was
                // bound.
                if ((Integer) SPUtils.get(mContext, "is_driver", Integer.valueOf(0)) == 0) {
                    intent = new Intent(mContext, SearchCommonDriverRouteAty.class);
                    intent.putExtra("routeBean",routes.get(position));
                } else {
                    intent = new Intent(mContext, SearchCommonRouteAty.class);
                    intent.putExtra("routeBean",routes.get(position));
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null route list gives zero rows.
        return routes==null?0:routes.size();
    }

    /**
     * Holds one row's views and forwards taps on the edit button and the search area to the two
     * listeners.
     */
    static class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView route_tag;
        TextView route_time;
        TextView route_update;
        TextView route_startaddress;
        TextView route_endaddress;
        RelativeLayout rl_click;
        OnItemClickListener mOnEditClickListener;
        OnItemClickListener mOnSearchClickListener;
        LinearLayout ll_root;

        public DefaultViewHolder(View itemView) {
            super(itemView);

            // The whole item view also sends clicks here, but only the two ids checked in onClick
            // call a listener.
            itemView.setOnClickListener(this);
            ll_root=(LinearLayout)itemView.findViewById(R.id.ll_root);
            route_tag = (TextView)itemView.findViewById(R.id.route_tag);
            route_time = (TextView)itemView.findViewById(R.id.route_time);
            route_update = (TextView)itemView.findViewById(R.id.route_update);
            route_startaddress = (TextView)itemView.findViewById(R.id.route_startaddress);
            route_endaddress = (TextView)itemView.findViewById(R.id.route_endaddress);
            rl_click = (RelativeLayout)itemView.findViewById(R.id.rl_click);
            route_update.setOnClickListener(this);
            rl_click.setOnClickListener(this);

        }

        /**
         * Fills the label, time and both addresses; route_update keeps the text from its layout.
         */
        public void setData(CommonrouteBean.DataBean.RouteBean routeBean){
            route_tag.setText(routeBean.getLabel());
            // TimeUtil turns the stored start time into hour-and-minute text.
            route_time.setText(TimeUtil.formatHourMinute(routeBean.getStart_time()));
            route_startaddress.setText(routeBean.getOrigin());
            route_endaddress.setText(routeBean.getDestination());
        }
        public void setOnEditClickListener(OnItemClickListener onItemClickListener) {
            mOnEditClickListener = onItemClickListener;
        }
        public void setOnSearchClickListener(OnItemClickListener onItemClickListener) {
            mOnSearchClickListener = onItemClickListener;
        }
        @Override
        public void onClick(View v) {
            // A row being removed or not yet laid out again has no position, and is not acted on.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // route_update goes to the edit listener and rl_click to the search listener; if the
            // listener is null, nothing happens.
            if(v.getId() == R.id.route_update){
                if (mOnEditClickListener != null) {
                    mOnEditClickListener.onItemClick(getAdapterPosition());
                }
            }else if (v.getId() == R.id.rl_click){
                if (mOnSearchClickListener != null) {
                    mOnSearchClickListener.onItemClick(getAdapterPosition());
                }
            }
        }
    }


}

/*
 * Fills one driver route row: the start and end addresses, the driver name with a gender icon
 * drawn to its right, and a tag line made of driving time, match rate and car remark, in which the
 * first two are recoloured.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.elhcsfc.client.apublic.utils.SpannableUtil;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.CommentRouteBean;

import java.util.List;

public class RouteDriverAdapter extends BaseRecyclerAdapter<CommentRouteBean.KuaichesBean> {
    /**
     * Set in the constructor from the same context given to the base class. It is used for the
     * gender drawable and the spannable call.
     */
    protected Context mContext;
    public RouteDriverAdapter(Context context, List<CommentRouteBean.KuaichesBean> datas, int layoutId) {
        super(context, datas, layoutId);
        mContext = context;
    }

    @Override
    public void convert(RecyclerViewHolder holder, CommentRouteBean.KuaichesBean routeBean) {
        //司机信息
        TextView mTVname = (TextView) holder.getView(R.id.route_driver_name);
        //起始位置
        holder.setText(R.id.route_dricer_startaddress, routeBean.getDriverstartAddress());
        //目的位置
        holder.setText(R.id.route_dricer_endaddress, routeBean.getDriverendAddress());
        //设置性别
        Drawable genderDrawable = mContext.getResources().getDrawable(routeBean.getSex() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size first. Sex 1 picks the male icon, and any other value picks the female
        // icon.
        genderDrawable.setBounds(0, 0, genderDrawable.getMinimumWidth(), genderDrawable.getMinimumHeight());
        // The slots are left, top, right and bottom, so the icon sits after the name.
        mTVname.setCompoundDrawables(null, null, genderDrawable, null);
        mTVname.setText(routeBean.getDriverName());
        //标签
        String remark = routeBean.getDriverTime()+" "+routeBean.getMatchingRate()+" "+routeBean.getCarRemark() ;
        // The highlighted part is built with the same separator as remark, so it stays an exact
        // prefix of it. carRemark keeps the default colour.
        holder.setText(R.id.route_dricer_remark, SpannableUtil.changePartText(mContext, SpannableUtil.TYPE_COLOR, R.color.btn_blue_pressed, remark, new String[]{routeBean.getDriverTime()+" "+routeBean.getMatchingRate()}));
    }
}

/*
 * Binds each driver trip found by a common-route search to one row: avatar, gender, nickname,
 * credit, car colour and model, departure time, seats with route similarity, and origin and
 * destination with distances. The phone and chat icons are hidden on every row. Tapping invite
 * hands the row position back to the host, which must be SearchCommonDriverRouteAty. Tapping the
 * avatar opens the driver's homepage directly through an intent.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerSingleAdapter;
import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.GlideCircleTransformer;
import cn.seldenor.elhcsfc.client.apublic.utils.BigDecimalUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.TimeUtil;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.PassingDriverlistBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.MyHomepageAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.SearchCommonDriverRouteAty;

import com.bumptech.glide.Glide;

import java.util.List;

public class SearchCommonDriverListAdapter extends RecyclerSingleAdapter<PassingDriverlistBean> {
    String ss;

    public SearchCommonDriverListAdapter(Context context, int layoutId, List<PassingDriverlistBean> datas) {
        super(context, layoutId, datas);
    }

    /**
     * position is final so the invite listener can capture it. The click uses the position from
     * bind time; it is not read again when the click happens.
     */
    @Override
    protected void convert(RecyclerViewHolder holder, final PassingDriverlistBean stroke, final int position) {
//        5. 设置头像
        Glide.with(mContext).load(stroke.getAvatar()).transform(new GlideCircleTransformer(mContext)).skipMemoryCache(true).into((ImageView) holder.getView(R.id.iv_avatar));
//        5.1 设置性别
        holder.setImageResource(R.id.iv_gender, stroke.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
//        6.设置昵称
        holder.setText(R.id.tv_name, stroke.getNickname());
//        7.信誉分
        holder.setText(R.id.tv_credit, mContext.getString(R.string.credit_value) + stroke.getCredit() + mContext.getString(R.string.score));
//        7.车身颜色 车型
        holder.setText(R.id.tv_car, stroke.getCar_color() + "·" + stroke.getCar_version());
        // GONE rather than INVISIBLE, so the two icons take no layout space in this list.
        holder.getView(R.id.iv_tel).setVisibility(View.GONE);
        holder.getView(R.id.iv_chat).setVisibility(View.GONE);
//        2,15行程出发时间
        holder.setText(R.id.tv_release_time, TimeUtil.formatMonthDayTime(stroke.getStart_time()));
//        3,15座位数 相似度
        holder.setText(R.id.tv_route_similar, stroke.getSeat_num() + mContext.getString(R.string.seat) + "  " + mContext.getString(R.string.the_way_similar) + stroke.getSimilarity());
//        4,15起点
        holder.setText(R.id.tv_start, stroke.getOrigin_city() + "·" + stroke.getOrigin());
        // The distance, 1000 and a scale of 1 go to BigDecimalUtil.div, and the result gets a km
        // suffix. The destination line below uses the same form.
        holder.setText(R.id.tv_origin_district_and_distance, stroke.getOrigin_district() + "  " + BigDecimalUtil.div(stroke.getOrigin_distance(), 1000f, 1) + "km");
//        5,15目的地
        holder.setText(R.id.tv_end, stroke.getDestination_city() + "·" + stroke.getDestination());
        holder.setText(R.id.tv_destination_district_and_distance, stroke.getDestination_district() + "  " + BigDecimalUtil.div(stroke.getDestination_distance(), 1000f, 1) + "km");
//        6.邀他跟我同行 点击邀请
        holder.setOnClickListener(R.id.tv_invite, new View.OnClickListener() {
            // Casts mContext to SearchCommonDriverRouteAty, so any other context makes the tap
            // throw ClassCastException.
            @Override
            public void onClick(View v) {
                ((SearchCommonDriverRouteAty) mContext).toInviteDriver(position);
            }
        });
//        7.点击司机头像，进入其主页
        holder.setOnClickListener(R.id.iv_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The homepage is opened with the v_uid and from extras and a new-task flag.
                Intent intent = new Intent(mContext, MyHomepageAty.class);
                // v_uid carries the driver's user id. from is the int 1 here, while the passenger
                // search adapter passes 2.
                intent.putExtra("v_uid", stroke.getUser_id());
                intent.putExtra("from", 1);
                // NEW_TASK allows the start from a context that is not an activity. Unlike the
                // passenger search adapter, this adapter does not finish the host screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                mContext.startActivity(intent);
            }
        });
    }
}

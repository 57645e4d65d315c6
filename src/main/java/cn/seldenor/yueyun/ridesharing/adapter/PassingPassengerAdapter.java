/*
 * Fills each row of the fellow-passenger list from one member: avatar, name, gender icon, a
 * one-line route and the seat count. It has no click wiring of its own.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerSingleAdapter;
import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.GlideCircleTransformer;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The other passengers sharing the car, on the passenger's trip screen (StrokeDetailActivity):
 * avatar, nickname, gender, their start and destination and the seats they take. The row tap is
 * the screen's (setOnItemClickListener).
 */
public class PassingPassengerAdapter extends RecyclerSingleAdapter<StrokeBean.MemberInfoBean> {

    public PassingPassengerAdapter(Context context, int layoutId, List<StrokeBean.MemberInfoBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, StrokeBean.MemberInfoBean member, int position) {
        // Loaded without Glide's memory cache and transformed with GlideCircleTransformer.
        Glide.with(mContext).load(member.getAvatar()).transform(new GlideCircleTransformer(mContext))
                .skipMemoryCache(true).into((ImageView) holder.getView(R.id.iv_member_avatar));
        holder.setText(R.id.tv_member_name, member.getNickname());
        // Gender 1 picks male_sex; any other value, including 0, picks girl_sex.
        holder.setImageResource(R.id.iv_member_gender, member.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        // Start and end are joined in one line; for example, cities A and B give "A·origin →
        // B·destination".
        holder.setText(R.id.tv_member_route, member.getOrigin_city() + "·" + member.getOrigin()
                + " → " + member.getDestination_city() + "·" + member.getDestination());
        // The seat count is followed by the person string.
        holder.setText(R.id.tv_member_seat, member.getSeat_num() + mContext.getString(R.string.person));
    }
}

/*
 * Binds each fellow-passenger trip to one list row: avatar, gender icon, nickname, credit, age
 * band, price, tip, an optional remark, the boarding time window, a seat and pooling line with its
 * similarity part recoloured, and origin and destination with distances. The from value given at
 * construction decides what a tap on the row's jjjj view does. For "driverfragment" it opens the
 * passenger route detail screen and closes the host, and for "addPassenger" it asks the host to
 * invite that trip. Tapping the avatar opens the user's homepage.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerSingleAdapter;
import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.GlideCircleTransformer;
import cn.seldenor.elhcsfc.client.apublic.utils.BigDecimalUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.SpannableUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.StringUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.TimeUtil;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.MyHomepageAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerRouteDetailedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassingPassengerAty;

import com.bumptech.glide.Glide;

import java.util.List;

public class PassingPassengerListAdapter extends RecyclerSingleAdapter<FellowtravelerBean.DataBean.StrokeBean> {
    /**
     * Holds the pooling label for the row being bound. Because it is a field and not a local, it
     * keeps the previous row's label when is_pooling is neither 0 nor 1. Before any row has set
     * it, it is null, which string concatenation prints as "null".
     */
    String pooling;
    /**
     * Only read when the detail screen is opened, where it is passed on unchanged as the
     * driver_store_id extra.
     */
    int driver_store_id;
    /**
     * Read on each jjjj tap. Only "driverfragment" and "addPassenger" lead to an action; any other
     * value, null included, makes the tap do nothing, because equals is called on the literal.
     */
    String from;

    public PassingPassengerListAdapter(Context context, int layoutId, List<FellowtravelerBean.DataBean.StrokeBean> datas, int driver_store_id, String from) {
        super(context, layoutId, datas);
        this.driver_store_id = driver_store_id;
        this.from = from;
    }

    /**
     * Runs for each bound row with that row's trip. Each bind sets new click listeners that close
     * over the final stroke, so a reused view acts on its current item.
     */
    @Override
    protected void convert(RecyclerViewHolder holder, final FellowtravelerBean.DataBean.StrokeBean stroke, int position) {
        //4.加载头像
        Glide.with(mContext).load(stroke.getAvatar()).transform(new GlideCircleTransformer(mContext)).skipMemoryCache(true).into((ImageView) holder.getView(R.id.iv_avatar));
        //5.性别设置
        holder.setImageResource(R.id.iv_gender, stroke.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        //6.设置昵称
        holder.setText(R.id.tv_name, stroke.getNickname());
        //7.设置信誉分值
        holder.setText(R.id.tv_credit, mContext.getString(R.string.credit_value) + stroke.getCredit() + mContext.getString(R.string.score));
        //8.设置年龄段
        holder.setText(R.id.tv_age, stroke.getDecade() + mContext.getString(R.string.after));
        //9.设置价格
        holder.setText(R.id.tv_price, stroke.getPrice() + mContext.getString(R.string.rmb_yuan));
        //9.设置打赏金额
        holder.setText(R.id.tv_thank_fee, mContext.getString(R.string.tip) + "   " + stroke.getThank_fee() + mContext.getString(R.string.rmb_yuan));
        //10.设置留言
        if (stroke.getRemark() == null || stroke.getRemark().equals("") || StringUtils.isEmpty(stroke.getRemark())) {
            // The null test comes first so equals is never called on null. An empty or blank
            // remark hides the view instead of showing an empty line.
            holder.setVisibleOrInvisible(R.id.tv_remark, false);
        } else {
            holder.setVisibleOrInvisible(R.id.tv_remark, true);
            holder.setText(R.id.tv_remark, stroke.getRemark());
        }
        //11.设置上车始末时间
        holder.setText(R.id.tv_release_time, TimeUtil.formatHourMinute(stroke.getStart_time()) + "-" + TimeUtil.formatHourMinute(stroke.getLatest_time()));
        //12.设置拼座状况
        if (stroke.getIs_pooling() == 0) {
            // Example: with is_pooling 0 and seat_num 2, the line below reads 2, the person text,
            // two spaces, 不拼座, three spaces, then the similarity text.
            pooling = "不拼座";
        } else if (stroke.getIs_pooling() == 1) {
            pooling = "愿拼座";
        }
        //13.次数：不拼座 同路   100%
        String seatLine = stroke.getSeat_num() + mContext.getString(R.string.person) + "  " + pooling + "   " + mContext.getString(R.string.the_way_similar) + stroke.getSimilarity();
        // similar is the exact tail of seatLine, so the similarity part can be picked out and drawn in black.
        String similar = mContext.getString(R.string.the_way_similar) + stroke.getSimilarity();
        //14.富文本
        holder.setText(R.id.tv_route_similar, SpannableUtil.changePartText(mContext, SpannableUtil.TYPE_COLOR, R.color.black, seatLine, new String[]{similar}));

        //起点
        holder.setText(R.id.tv_start, stroke.getOrigin_city() + "·" + stroke.getOrigin());
        // The distance, 1000 and a scale of 1 go to BigDecimalUtil.div, and the result is shown
        // with a km suffix. The destination below uses the same form.
        holder.setText(R.id.tv_origin_district_and_distance, stroke.getOrigin_district() + "  " + BigDecimalUtil.div(stroke.getOrigin_distance(), 1000f, 1) + "km");

        //目的地
        holder.setText(R.id.tv_end, stroke.getDestination_city() + "·" + stroke.getDestination());
        holder.setText(R.id.tv_destination_district_and_distance, stroke.getDestination_district() + "  " + BigDecimalUtil.div(stroke.getDestination_distance(), 1000f, 1) + "km");

        // The button label is set on every bind, so it does not depend on the layout's default
        // text.
        holder.setText(R.id.tv_invite, "立即同行");
        // The tap target for the whole action is the view with id jjjj, not tv_invite, and the
        // branch is chosen from from at click time.
        holder.setOnClickListener(R.id.jjjj, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both branches cast mContext to PassingPassengerAty, so the adapter must be built
                // with that activity as its context, or the tap throws ClassCastException.
                if ("driverfragment".equals(from)) {
                    // The detail screen gets the whole trip bean and driver_store_id. The from
                    // extra it receives is "driverMain", not this adapter's own from value.
                    Intent intent = new Intent(mContext, PassengerRouteDetailedAty.class);
                    intent.putExtra("stroke", stroke);
                    Log.i("qqjjbb", "dianhua1 ==: " + stroke.getMobile());
                    intent.putExtra("driver_store_id", driver_store_id);

                    intent.putExtra("from", "driverMain");
                    // NEW_TASK allows the start from a context that is not an activity. The host
                    // is finished after the start, so the user does not come back to this list
                    // with Back.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    ((PassingPassengerAty) mContext).finish();
                } else if ("addPassenger".equals(from)) {
                    ((PassingPassengerAty) mContext).Invite(stroke.getId());
                }


            }
        });
        holder.setOnClickListener(R.id.iv_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The avatar tap passes the trip's user_id and the value 2 to
                // MyHomepageAty.actionStart.
                MyHomepageAty.actionStart(mContext, stroke.getUser_id(), 2);

            }
        });

    }


}

/*
 * Binds each nearby passenger trip into a card. The card shows the avatar, gender, nickname,
 * credit, age decade, price, tip, an optional remark and the time window. It also has a seats,
 * pooling and similarity line with the similarity part coloured, plus origin and destination with
 * their districts and distances in km. The view R.id.jjjj opens PassengerRouteDetailedAty with the
 * whole stroke and then closes the host, and the avatar opens MyHomepageAty. The pooling field is
 * the only state carried from one row to the next.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.LayoutRes;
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
import cn.seldenor.yueyun.ridesharing.ui.activity.NearbyPassengerAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerRouteDetailedAty;

import com.bumptech.glide.Glide;

import java.util.List;

public class NearbyPassengerListAdapter extends RecyclerSingleAdapter<FellowtravelerBean.DataBean.StrokeBean> {

    /**
     * pooling is shared across rows. When is_pooling is neither 0 nor 1, it keeps the previous row's
     * value, or null before any row has set it.
     */
    String pooling;

    public NearbyPassengerListAdapter(Context context, @LayoutRes int layoutId, List<FellowtravelerBean.DataBean.StrokeBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, final FellowtravelerBean.DataBean.StrokeBean stroke, int position) {

        Glide.with(mContext)
                .load(stroke.getAvatar())
                .transform(new GlideCircleTransformer(mContext))
                .skipMemoryCache(true)
                .into((ImageView) holder.getView(R.id.iv_avatar));
        holder.setImageResource(R.id.iv_gender, stroke.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        holder.setText(R.id.tv_name, stroke.getNickname());


        // Built as the credit label resource, then the credit value, then the score resource, with
        // no separators added.
        holder.setText(R.id.tv_credit, mContext.getString(R.string.credit_value) + stroke.getCredit() + mContext.getString(R.string.score));

        holder.setText(R.id.tv_age, stroke.getDecade() + mContext.getString(R.string.after));

        holder.setText(R.id.tv_price, stroke.getPrice() + mContext.getString(R.string.rmb_yuan));


        holder.setText(R.id.tv_thank_fee, mContext.getString(R.string.tip) + "   " + stroke.getThank_fee() + mContext.getString(R.string.rmb_yuan));
        String remark = stroke.getRemark();
        // A null or empty remark hides the remark view. Since rows are recycled, the visible
        // branch must set visibility again as well as the text.
        if (remark == null || remark.equals("") || StringUtils.isEmpty(remark)) {
            holder.setVisibleOrInvisible(R.id.tv_remark, false);
        } else {
            holder.setVisibleOrInvisible(R.id.tv_remark, true);
            holder.setText(R.id.tv_remark, remark);
        }
        // Shown as "start-latest", with both ends formatted by TimeUtil.formatHourMinute.
        holder.setText(R.id.tv_release_time, TimeUtil.formatHourMinute(stroke.getStart_time()) + "-" + TimeUtil.formatHourMinute(stroke.getLatest_time()));
        if (stroke.getIs_pooling() == 0) {
            pooling = "不拼座";
        } else if (stroke.getIs_pooling() == 1) {
            pooling = "愿拼座";
        }

        // similar must match the closing part of seatLine character for character. Both are built from the
        // same string resource and similarity value.
        String seatLine = stroke.getSeat_num() + mContext.getString(R.string.person) + "  " + pooling + "   " + mContext.getString(R.string.the_way_similar) + stroke.getSimilarity();
        String similar = mContext.getString(R.string.the_way_similar) + stroke.getSimilarity();
        // changePartText colours the substring similar black inside seatLine. For example,
        // seat_num 2 and is_pooling 1 give 2, the person string, two spaces, 愿拼座, three spaces,
        // then the similarity string and value, whose last part is the coloured piece.
        holder.setText(R.id.tv_route_similar, SpannableUtil.changePartText(mContext, SpannableUtil.TYPE_COLOR, R.color.black, seatLine, similar));

        holder.setText(R.id.tv_start, stroke.getOrigin_city() + "·" + stroke.getOrigin());
        // Distances are divided by 1000 and shown to one decimal place with "km" appended. For
        // example, origin_distance 1500 shows as 1.5km.
        holder.setText(R.id.tv_origin_district_and_distance, stroke.getOrigin_district() + "  " + BigDecimalUtil.div(stroke.getOrigin_distance(), 1000.0F, 1) + "km");
        holder.setText(R.id.tv_end, stroke.getDestination_city() + "·" + stroke.getDestination());
        holder.setText(R.id.tv_destination_district_and_distance, stroke.getDestination_district() + "  " + BigDecimalUtil.div(stroke.getDestination_distance(), 1000.0F, 1) + "km");
        holder.setText(R.id.tv_invite, "立即同行");

        // putExtra accepts the stroke as an extra only because its type is Serializable or
        // Parcelable. The detail screen is started before the host finishes. The cast requires the
        // host to be NearbyPassengerAty, or it throws ClassCastException.
        holder.setOnClickListener(R.id.jjjj,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PassengerRouteDetailedAty.class);
                intent.putExtra("stroke", stroke);
                intent.putExtra("from", "nearby");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                ((NearbyPassengerAty)mContext).finish();
            }
        });
        holder.setOnClickListener(R.id.iv_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MyHomepageAty.class);
                // The user id goes in as v_uid, along with from set to 2.
                intent.putExtra("v_uid", stroke.getUser_id());
                intent.putExtra("from", 2);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }
}

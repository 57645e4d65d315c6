/*
 * Binds each passenger trip from a common-route search to a row much like the passing-passenger
 * list does. The differences are that the boarding window uses month-day times joined by "--" and
 * the similarity part is recoloured with btn_blue_pressed. Tapping invite converts the row's
 * CommonroutepstrokeBean trip into a FellowtravelerBean trip with ZHuanhuan, then opens the
 * passenger route detail screen with that trip, the stored driver_store_id and the tag "search",
 * and finishes the host SearchCommonRouteAty. Tapping the avatar opens the user's homepage with
 * from set to 2.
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
import cn.seldenor.elhcsfc.client.apublic.utils.SpannableUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.StringUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.TimeUtil;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.CommonroutepstrokeBean;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.MyHomepageAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerRouteDetailedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.SearchCommonRouteAty;

import com.bumptech.glide.Glide;

import java.util.List;

public class SearchCommonPassengerListAdapter extends RecyclerSingleAdapter<CommonroutepstrokeBean.DataBean.StrokeBean> {
    /**
     * Shared pooling label. For an is_pooling other than 0 or 1, it keeps the previous row's
     * value, or null before any row has set it.
     */
    String pooling;
    /**
     * Only read in the invite listener, where it is passed unchanged as the driver_store_id extra.
     */
    int driver_store_id;

    public SearchCommonPassengerListAdapter(Context context, int layoutId, List<CommonroutepstrokeBean.DataBean.StrokeBean> datas,int driver_store_id) {
        super(context, layoutId, datas);
        this.driver_store_id=driver_store_id;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, final CommonroutepstrokeBean.DataBean.StrokeBean stroke, int position) {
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
            // remark hides the view.
            holder.setVisibleOrInvisible(R.id.tv_remark, false);
        } else {
            holder.setVisibleOrInvisible(R.id.tv_remark, true);
            holder.setText(R.id.tv_remark, stroke.getRemark());
        }
        //11.设置上车始末时间
        holder.setText(R.id.tv_release_time, TimeUtil.formatMonthDayTime(stroke.getStart_time()) + "--" + TimeUtil.formatMonthDayTime(stroke.getLatest_time()));
        //12.设置拼座状况
        if (stroke.getIs_pooling() == 0) {
            // Example: with is_pooling 1 and seat_num 3, the line below reads 3, the person text,
            // two spaces, 愿拼座, three spaces, then the similarity text.
            pooling = "不拼座";
        } else if (stroke.getIs_pooling() == 1) {
            pooling = "愿拼座";
        }
        //13.次数：不拼座 同路   100%
        String seatLine = stroke.getSeat_num() + mContext.getString(R.string.person) + "  " + pooling + "   " + mContext.getString(R.string.the_way_similar) + stroke.getSimilarity();
        // similar is the exact tail of seatLine, so only the similarity part is recoloured.
        String similar = mContext.getString(R.string.the_way_similar) + stroke.getSimilarity();
        //14.富文本
        holder.setText(R.id.tv_route_similar, SpannableUtil.changePartText(mContext, SpannableUtil.TYPE_COLOR, R.color.btn_blue_pressed, seatLine, new String[]{similar}));
        //起点
        holder.setText(R.id.tv_start, stroke.getOrigin_city() + "·" + stroke.getOrigin());
        // The distance is passed with 1000 and a scale of 1 to BigDecimalUtil.div and shown with a
        // km suffix. The destination follows the same form.
        holder.setText(R.id.tv_origin_district_and_distance, stroke.getOrigin_district() + "  " + BigDecimalUtil.div(stroke.getOrigin_distance(), 1000f, 1) + "km");

        //目的地
        holder.setText(R.id.tv_end, stroke.getDestination_city() + "·" + stroke.getDestination());
        holder.setText(R.id.tv_destination_district_and_distance, stroke.getDestination_district() + "  " + BigDecimalUtil.div(stroke.getDestination_distance(), 1000f, 1) + "km");

        // The label is set on every bind, so it does not depend on the layout's default text.
        holder.setText(R.id.tv_invite,"立即同行");
        // Here the tap target is tv_invite itself, and the action has no branch on a caller tag.
        holder.setOnClickListener(R.id.tv_invite, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PassengerRouteDetailedAty.class);
                // The detail screen gets the converted bean, so it receives the same trip type
                // that the passing-passenger list sends.
                intent.putExtra("stroke", ZHuanhuan(stroke));
                intent.putExtra("driver_store_id",driver_store_id);
                //标记来源为搜索
                intent.putExtra("from", "search");
                // NEW_TASK allows the start from a context that is not an activity. The cast that
                // follows requires the adapter to be built with SearchCommonRouteAty as its
                // context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                ((SearchCommonRouteAty)mContext).finish();
            }
        });
        holder.setOnClickListener(R.id.iv_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MyHomepageAty.class);
                intent.putExtra("v_uid", stroke.getUser_id());
                // from is the int 2 here, while the driver search adapter passes 1 for its own
                // homepage link.
                intent.putExtra("from", 2);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

    }

    //转换为同行乘客行程对象，供行程详情页使用
    private FellowtravelerBean.DataBean.StrokeBean ZHuanhuan(CommonroutepstrokeBean.DataBean.StrokeBean stroke) {
        // Builds a new bean field by field. Only the fields set below are filled; others, such as
        // latest_time and mobile, keep whatever the bean's constructor gives them. A field added
        // to either bean needs a matching line here if the detail screen is to see it.
        FellowtravelerBean.DataBean.StrokeBean strokeBean = new FellowtravelerBean.DataBean.StrokeBean();
        strokeBean.setOrigin(stroke.getOrigin());
        strokeBean.setOrigin_city(stroke.getOrigin_city());
        strokeBean.setOrigin_distance(stroke.getOrigin_distance());
        strokeBean.setOrigin_district(stroke.getOrigin_district());
        // The coordinates are copied even though the row does not show them, so the detail screen
        // gets the trip's start point.
        strokeBean.setOrigin_lat(stroke.getOrigin_lat());
        strokeBean.setOrigin_lon(stroke.getOrigin_lon());

        strokeBean.setDestination(stroke.getDestination());
        strokeBean.setDestination_city(stroke.getDestination_city());
        strokeBean.setDestination_distance(stroke.getDestination_distance());
        strokeBean.setDestination_district(stroke.getDestination_district());
        strokeBean.setDestination_lat(stroke.getDestination_lat());
        strokeBean.setDestination_lon(stroke.getDestination_lon());

        strokeBean.setAvatar(stroke.getAvatar());
        strokeBean.setNickname(stroke.getNickname());
        strokeBean.setGender(stroke.getGender());
        strokeBean.setCredit(stroke.getCredit());
        strokeBean.setDecade(stroke.getDecade());
        strokeBean.setPrice(stroke.getPrice());
        strokeBean.setThank_fee(stroke.getThank_fee());
        strokeBean.setStart_time(stroke.getStart_time());
        strokeBean.setIs_pooling(stroke.getIs_pooling());
        strokeBean.setSeat_num(stroke.getSeat_num());
        strokeBean.setSimilarity(stroke.getSimilarity());
        strokeBean.setRemark(stroke.getRemark());
        // id and user_id are copied as well, so the detail screen refers to the same trip and user
        // as the tapped row.
        strokeBean.setId(stroke.getId());
        strokeBean.setUser_id(stroke.getUser_id());

        return strokeBean;
    }

}

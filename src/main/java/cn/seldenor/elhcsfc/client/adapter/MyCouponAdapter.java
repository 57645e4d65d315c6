/*
 * Binds each coupon to a row showing its name, its valid date range, its value and a usage note.
 * The base adapter supplies the list, layout and holder.
 */
package cn.seldenor.elhcsfc.client.adapter;

import android.content.Context;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.elhcsfc.client.apublic.model.entity.CouponBean;
import cn.seldenor.elhcsfc.client.apublic.utils.DateTimeUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.SpannableUtil;

import java.util.List;

public class MyCouponAdapter extends BaseRecyclerAdapter<CouponBean.DataBean.MyCouponBean> {

    Context mContext;

    public MyCouponAdapter(Context context, List<CouponBean.DataBean.MyCouponBean> datas, int layoutId) {
        super(context, datas, layoutId);
        mContext = context;
    }

    @Override
    public void convert(RecyclerViewHolder holder, CouponBean.DataBean.MyCouponBean myCouponBean) {
        holder.setText(R.id.coupon_name,myCouponBean.getName());
        // Start and end dates are formatted without time and joined with 至.
        holder.setText(R.id.coupon_time,"使用日期：" + DateTimeUtil.formatDateWithoutTime(myCouponBean.getStart_at())+"至"+ DateTimeUtil.formatDateWithoutTime(myCouponBean.getEnd_at()));
        // Type 5 takes the suffix from rmb_zhe and every other type the suffix from rmb_yuan. In
        // both cases the value string is passed as the part that SpannableUtil restyles.
        if (myCouponBean.getType() == 5){
            holder.setText(R.id.coupon_price, SpannableUtil.changePartText(mContext, 2, 30, myCouponBean.getValue() + mContext.getString(R.string.rmb_zhe), new String[]{myCouponBean.getValue()}));
        }else {
            holder.setText(R.id.coupon_price, SpannableUtil.changePartText(mContext, 2, 30, myCouponBean.getValue() + mContext.getString(R.string.rmb_yuan), new String[]{myCouponBean.getValue()}));
        }
        // Service type 11 is labelled 合乘车 and every other type 专车. The label is followed by the
        // spending threshold and the number of days the coupon stays valid.
        holder.setText(R.id.coupon_remark,(myCouponBean.getService_type() == 11 ? "合乘车" : "专车") + "优惠券，满"+myCouponBean.getUse_limit()+"元可用，自领取后"+myCouponBean.getUse_date()+"天内使用");
    }
}

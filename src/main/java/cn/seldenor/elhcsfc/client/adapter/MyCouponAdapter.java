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
    public void convert(RecyclerViewHolder holder, CouponBean.DataBean.MyCouponBean messagesBean) {
        holder.setText(R.id.coupon_name,messagesBean.getName());
        holder.setText(R.id.coupon_time,"使用日期：" + DateTimeUtil.formatDateWithoutTime(messagesBean.getStart_at())+"至"+ DateTimeUtil.formatDateWithoutTime(messagesBean.getEnd_at()));
        // Type 5 shows the value with the rmb_zhe suffix, and every other type uses rmb_yuan.
        if (messagesBean.getType() == 5){
            holder.setText(R.id.coupon_price, SpannableUtil.changePartText(mContext, 2, 30, messagesBean.getValue() + mContext.getString(R.string.rmb_zhe), new String[]{messagesBean.getValue()}));
        }else {
            holder.setText(R.id.coupon_price, SpannableUtil.changePartText(mContext, 2, 30, messagesBean.getValue() + mContext.getString(R.string.rmb_yuan), new String[]{messagesBean.getValue()}));
        }
        // Service type 11 gets the "合乘车" label and every other value gets "专车". Use limit and
        // validity days are inserted unchanged.
        holder.setText(R.id.coupon_remark,(messagesBean.getService_type() == 11 ? "合乘车" : "专车") + "优惠券，满"+messagesBean.getUse_limit()+"元可用，自领取后"+messagesBean.getUse_date()+"天内使用");
    }
}

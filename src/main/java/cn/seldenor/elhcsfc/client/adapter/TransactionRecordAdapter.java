/*
 * Renders one account transaction per row with its title, its formatted creation time, a status
 * label and a signed amount. The label joins the transaction kind taken from type with the review
 * outcome taken from state.
 */
package cn.seldenor.elhcsfc.client.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.elhcsfc.client.apublic.model.entity.TransactionRecordBean;
import cn.seldenor.elhcsfc.client.apublic.utils.TimeUtil;

import java.util.List;

public class TransactionRecordAdapter extends BaseRecyclerAdapter<TransactionRecordBean.DataBean.AccountsBean> {

    public TransactionRecordAdapter(Context context, List<TransactionRecordBean.DataBean.AccountsBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, TransactionRecordBean.DataBean.AccountsBean accountsBean) {
        holder.setText(R.id.withdraw_title,accountsBean.getTitle());
        holder.setText(R.id.withdraw_time, TimeUtil.formatDate(accountsBean.getCreated_at()));
        // Fetched once because all three type branches write to it.
        TextView withdraw_statue = (TextView) holder.getView(R.id.withdraw_statue);

        // Type 1 is income, 2 a payment and 3 a withdrawal; state 0 means under review, 1
        // succeeded and 2 failed. Other states leave the status text unchanged, and other types
        // set neither the status nor the amount.
        int type = accountsBean.getType();
        if (type == 1){
            if (accountsBean.getState() == 0){
                withdraw_statue.setText("收入审核中");
            }else if (accountsBean.getState() == 1){
                withdraw_statue.setText("收入成功");
            }else if (accountsBean.getState() == 2){
                withdraw_statue.setText("收入失败");
            }
            // Income gets a plus sign and the other two kinds a minus, so an amount of 20 shows as
            // +20 or -20.
            holder.setText(R.id.withdraw_price,"+" + accountsBean.getAmount());
        }else if (type == 2){
            if (accountsBean.getState() == 0){
                withdraw_statue.setText("支出审核中");
            }else if (accountsBean.getState() == 1){
                withdraw_statue.setText("支出成功");
            }else if (accountsBean.getState() == 2){
                withdraw_statue.setText("支出失败");
            }
            holder.setText(R.id.withdraw_price,"-" + accountsBean.getAmount());
        }else if (type == 3){
            if (accountsBean.getState() == 0){
                withdraw_statue.setText("提现审核中");
            }else if (accountsBean.getState() == 1){
                withdraw_statue.setText("提现成功");
            }else if (accountsBean.getState() == 2){
                withdraw_statue.setText("提现失败");
            }
            holder.setText(R.id.withdraw_price,"-" + accountsBean.getAmount());
        }

    }
}

/*
 * Shows a list of past invoice requests, appends each new page of results and opens a detail
 * screen when a row is tapped. setListData appends to the shared data list and refreshes.
 * onCreateViewHolder inflates a row and caches its views in the holder, and onBindViewHolder fills
 * them from the invoice at that position. The context saved while creating holders is later used
 * by the click listener to start InvoiceDetailsActivity.
 */
package cn.seldenor.elhcsfc.client.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.model.entity.InvoiceHistoryBean;
import cn.seldenor.elhcsfc.client.apublic.utils.DateTimeUtil;
import cn.seldenor.elhcsfc.client.ui.activity.InvoiceDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class InvoiceHistoryAdapter extends RecyclerView.Adapter<InvoiceHistoryAdapter.InvoiceHistoryHolder> {

    /**
     * Grows only through setListData and nothing here removes items, so loading the same page
     * twice shows it twice.
     */
    List<InvoiceHistoryBean.DataBean.InvoicesBean> data = new ArrayList<>();
    private Context context;

    @Override
    public InvoiceHistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saved so the row click listener has a context to start the detail activity with.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invoicehistory, parent, false);
        InvoiceHistoryHolder holder = new InvoiceHistoryHolder(view);
        holder.tx_item = (TextView) view.findViewById(R.id.tx_item);
        holder.tx_time = (TextView) view.findViewById(R.id.tx_time);
        holder.tx_type = (TextView) view.findViewById(R.id.tx_type);
        holder.tx_price = (TextView) view.findViewById(R.id.tx_price);
        holder.tx_cartype = (TextView) view.findViewById(R.id.tx_cartype);
        holder.tx_invoicetime = (TextView) view.findViewById(R.id.tx_invoicetime);
        holder.ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
        return holder;
    }

    @Override
    public void onBindViewHolder(InvoiceHistoryHolder holder, int position) {
        if (data.size() > 0) {
            // Only the last row shows tx_item; with 5 invoices only position 4 shows it.
            holder.tx_item.setVisibility(position == data.size() - 1 ? View.VISIBLE : View.GONE);
            holder.tx_time.setText(DateTimeUtil.getDateToString(data.get(position).created_at));
            // State 0 reads as pending and any other value as invoiced.
            holder.tx_type.setText(data.get(position).state == 0 ? "待开票" : "已开票");
            holder.tx_price.setText(data.get(position).invoice_amount);
            // Service types 2, 5 and 6 add a car type to the plain label.
            holder.tx_cartype.setText(R.string.invoice_paper);
            if (data.get(position).service_type==2) {
                holder.tx_cartype.setText("元 纸质发票 | 专车");
            }
            if (data.get(position).service_type==5) {
                holder.tx_cartype.setText("元 纸质发票 | 租车");
            }
            if (data.get(position).service_type==6) {
                holder.tx_cartype.setText("元 纸质发票 | 快递");
            }
            // With order_num 3 this reads 1张发票含3个行程.
            holder.tx_invoicetime.setText("1张发票含" + data.get(position).order_num + "个行程");
            holder.ll_item.setOnClickListener(new MyOnclickListener(position));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class InvoiceHistoryHolder extends RecyclerView.ViewHolder {
        TextView tx_item, tx_time, tx_type, tx_price, tx_cartype, tx_invoicetime;
        LinearLayout ll_item;

        public InvoiceHistoryHolder(View itemView) {
            super(itemView);
        }
    }

    public void setListData(List<InvoiceHistoryBean.DataBean.InvoicesBean> invoices) {
        synchronized (InvoiceHistoryAdapter.class) {
            // Appends after the existing items. The lock is the class object, so all instances
            // share it.
            data.addAll(data.size(), invoices);
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps the bound position so a tap sends that invoice's address, recipient, amounts, state
     * and order count as extras.
     */
    class MyOnclickListener implements View.OnClickListener {

        int position;

        public MyOnclickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, InvoiceDetailsActivity.class);
            intent.putExtra("location", data.get(position).location);
            intent.putExtra("detailed_address", data.get(position).detailed_address);
            intent.putExtra("name", data.get(position).recipient_name);
            intent.putExtra("phone", data.get(position).phone);
            intent.putExtra("state", data.get(position).state);
            intent.putExtra("company_name", data.get(position).company_name);
            intent.putExtra("invoice_content", data.get(position).invoice_content);
            intent.putExtra("invoice_amount", data.get(position).invoice_amount);
            intent.putExtra("time", data.get(position).created_at);
            // order_num is sent as a String extra, while state keeps its own type.
            intent.putExtra("num", "" + data.get(position).order_num);
            // NEW_TASK lets startActivity run from a context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}

/*
 * Shows orders that can be invoiced, lets the user tick rows and reports the ticked count and
 * price total to a listener. Each order's boolean state field is its selection flag. A row click
 * or setSelect changes it, then select() recounts every row, formats the sum, calls the registered
 * ShowSelectNumAndPrice and redraws. getOrderId reads the same flags to build a comma-separated id
 * list. setList appends pages and clearList empties the list.
 */
package cn.seldenor.elhcsfc.client.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.model.entity.InvoiceListBean;
import cn.seldenor.elhcsfc.client.apublic.utils.DateTimeUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class InvoiceListAdapter extends RecyclerView.Adapter<InvoiceListAdapter.InvoiceHolder> {

    /**
     * Shared by binding, totals and id building; click listeners index into it by their stored
     * position.
     */
    List<InvoiceListBean.DataBean.OrdersBean> orderList = new ArrayList<>();
    ShowSelectNumAndPrice mShowSelectNumAndPrice;


    @Override
    public InvoiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invoice, parent, false);
        InvoiceHolder holder = new InvoiceHolder(view);
        holder.card_item = (CardView) view.findViewById(R.id.card_item);
        holder.iv_select = (ImageView) view.findViewById(R.id.iv_select);
        holder.shuoming = (TextView) view.findViewById(R.id.shuoming);
        holder.tx_time = (TextView) view.findViewById(R.id.tx_time);
        holder.start_location = (TextView) view.findViewById(R.id.tx_startlocation);
        holder.end_location = (TextView) view.findViewById(R.id.tx_end_location);
        holder.tx_price = (TextView) view.findViewById(R.id.tx_price);
        holder.rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
        return holder;
    }

    @Override
    public void onBindViewHolder(InvoiceHolder holder, int position) {
        // Only the first row shows the explanation text and the header layout.
        holder.shuoming.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.rl_item.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // An unticked order shows icon_check and a ticked one shows icon_check_on.
        holder.iv_select.setBackgroundResource(!orderList.get(position).state ? R.mipmap.icon_check : R.mipmap.icon_check_on);
        holder.tx_time.setText(DateTimeUtil.getDateToString(orderList.get(position).created_at));
        holder.start_location.setText(orderList.get(position).location.address);
        holder.end_location.setText(orderList.get(position).destination.address);
        holder.tx_price.setText(orderList.get(position).transaction_price);
        holder.card_item.setOnClickListener(new MyOnclickListener(position));
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    class InvoiceHolder extends RecyclerView.ViewHolder {
        CardView card_item;
        RelativeLayout rl_item;
        ImageView iv_select;
        TextView tx_price, tx_time, start_location, end_location, shuoming;

        public InvoiceHolder(View itemView) {
            super(itemView);
        }
    }


    public void setList(List<InvoiceListBean.DataBean.OrdersBean> orders) {
        synchronized (this) {
            // Appends after the existing orders under this adapter's lock, then redraws every row.
            orderList.addAll(orderList.size(), orders);
        }
        notifyDataSetChanged();
    }

    /**
     * Joins the ids of ticked orders. Ticked ids 7 and 9 give "7,9,", and the trailing comma is
     * cut to leave "7,9". With nothing ticked it returns an empty string.
     */
    public String getOrderId() {
        String id = "";
        for (int i = 0; i < orderList.size(); i++) {
            if (orderList.get(i).state) {
                id = id + orderList.get(i).order_id + ",";
            }
        }
        if (id.length() > 0) {
            id = id.substring(0, id.length() - 1);
        }
        return id;
    }

    private void select() {        //遍历判断选择的数量和总价格
        int selectnum = 0;
        double select_price = 0;
        for (int i = 0; i < orderList.size(); i++) {
            if (orderList.get(i).state) {
                // Each ticked transaction_price is parsed as a double; a non-numeric price throws
                // NumberFormatException.
                select_price = select_price + Double.parseDouble(orderList.get(i).transaction_price);
                selectnum++;
            }
        }
        if (mShowSelectNumAndPrice != null) {
            DecimalFormat df = new DecimalFormat("#.00");     //double类型格式化
            String select_price_text = df.format(select_price);       //格式化
            // The #.00 pattern drops the leading zero, so 0.5 formats as .50 and becomes 0.50,
            // while 3.5 gives 3.50 and is left alone.
            if ((select_price_text).startsWith(".")) {        //如果小于1小数点前加0
                select_price_text = ("0" + select_price_text);
            }
            mShowSelectNumAndPrice.show(selectnum, "" + select_price_text);
        }
        // Redraws so the check icons match the flags even when no callback is registered.
        notifyDataSetChanged();
    }

    /**
     * Gives every order the same flag, for select all or clear all, then recounts.
     */
    public void setSelect(boolean state) {
        for (int i = 0; i < orderList.size(); i++) {
            orderList.get(i).state = state;
        }
        select();
    }

    /**
     * 清空Adapter集合
     */
    public void clearList() {
        orderList.clear();
        notifyDataSetChanged();
    }

    class MyOnclickListener implements View.OnClickListener {

        int position;

        public MyOnclickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.card_item:


                    // Flips only the clicked order. The switch tests the view id, and only
                    // card_item gets this listener.
                    orderList.get(position).state = !orderList.get(position).state;

                    select();
                    break;
            }
        }
    }

    public interface ShowSelectNumAndPrice {
        void show(int num, String price);
    }

    /**
     * Registers the single callback that select() reports to; a later call replaces it.
     */
    public void showNum(ShowSelectNumAndPrice showSelectNumAndPrice) {
        mShowSelectNumAndPrice = showSelectNumAndPrice;
    }
}

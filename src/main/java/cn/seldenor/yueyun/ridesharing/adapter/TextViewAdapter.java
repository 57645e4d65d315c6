package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;

import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerSingleAdapter;
import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.yueyun.ridesharing.R;

import java.util.List;

/**
 * Single-choice list of texts (the sort options of PassingPassengerAty's popup). addSelected
 * moves the one selection; the selected row is drawn highlighted after a notify.
 */
public class TextViewAdapter extends RecyclerSingleAdapter<String> {
    private int mSelected = -1;

    public TextViewAdapter(Context context, List<String> datas, int layoutId) {
        super(context, layoutId, datas);
    }

    public void addSelected(int position) {
        mSelected = position;
    }

    public boolean isItemSelected(int position) {
        return position == mSelected;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, String text, int position) {
        boolean selected = isItemSelected(position);
        holder.setText(R.id.tv_sort_name, text);
        holder.itemView.setSelected(selected);
        holder.getView(R.id.tv_sort_name).setSelected(selected);
        holder.setVisibleOrInvisible(R.id.iv_sort_check, selected);
    }
}

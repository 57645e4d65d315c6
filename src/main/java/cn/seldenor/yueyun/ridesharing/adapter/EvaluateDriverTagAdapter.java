/*
 * Shows tag strings, each in a TextView whose selected state follows whether the tag is in a set
 * the caller hands over through setSelectedSet.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerSingleAdapter;
import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.yueyun.ridesharing.R;

import java.util.HashSet;
import java.util.List;

public class EvaluateDriverTagAdapter extends RecyclerSingleAdapter<String> {

    /**
     * The set is held by reference and setSelectedSet triggers no rebind. The caller changes the
     * set and then refreshes the list.
     */
    private HashSet<String> mSelectedSet;

    public EvaluateDriverTagAdapter(Context context, @LayoutRes int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, String tag, int position) {
        TextView tvTag = (TextView) holder.getView(R.id.tv_tag);
        // Before setSelectedSet is called, the view's selected state is not touched.
        if (mSelectedSet != null) {
            tvTag.setSelected(mSelectedSet.contains(tag));
        }
        tvTag.setText(tag);
    }

    public void setSelectedSet(HashSet<String> selectedSet) {
        mSelectedSet = selectedSet;
    }
}

/*
 * Fills one search-result row from an AMap PoiItem: its title goes into tv_address_start and its
 * snippet into tv_detail. The list and the row layout pass straight to BaseRecyclerAdapter.
 */
package cn.seldenor.elhcsfc.client.apublic.adapter;

import android.content.Context;

import cn.seldenor.elhcsfc.client.apublic.R;
import cn.seldenor.elhcsfc.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerViewHolder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class SearchAddressAdapter extends BaseRecyclerAdapter<PoiItem> {


    public SearchAddressAdapter(Context context, List<PoiItem> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, PoiItem poiItem) {
        // Title and snippet are passed to setText as returned, with no null or empty check.
        holder.setText(R.id.tv_address_start, poiItem.getTitle());
        holder.setText(R.id.tv_detail, poiItem.getSnippet());
    }
}

/*
 * Shows a list of published trips whose rows can come from two item delegates, one for the
 * published state and one for the to-be-left state. Which delegate draws a given row is settled
 * between the multi-adapter and those delegates.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;

import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerMultiAdapter;
import cn.seldenor.yueyun.ridesharing.adapter.itemdelegate.StrokeStatusPublished;
import cn.seldenor.yueyun.ridesharing.adapter.itemdelegate.StrokeStatusToBeLeft;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;

import java.util.List;

public class PublishedStrokeAdapter extends RecyclerMultiAdapter<StrokeBean> {

    public PublishedStrokeAdapter(Context context, List<StrokeBean> datas) {
        super(context, datas);
        addItemViewDelegate(new StrokeStatusPublished());
        addItemViewDelegate(new StrokeStatusToBeLeft());
    }
}

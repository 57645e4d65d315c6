/*
 * Adapter for ConcernsBean items whose convert writes nothing. Each row therefore shows only the
 * layout given by layoutId, with no per-item data bound.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;

import cn.seldenor.elhcsfc.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.yueyun.ridesharing.bean.FollowerBean;

import java.util.List;

public class FollowerCommonRouteAdapter extends BaseRecyclerAdapter<FollowerBean.DataBean.ConcernsBean> {

    public FollowerCommonRouteAdapter(Context context, List<FollowerBean.DataBean.ConcernsBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }
    @Override
    public void convert(RecyclerViewHolder holder, FollowerBean.DataBean.ConcernsBean concernsBean) {

    }
}

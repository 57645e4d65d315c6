/*
 * Renders evaluation options as text chips. Each EvaluateBean's title is shown, and its onclick
 * flag chooses between two background drawables, with white text on one and black on the other.
 * The selection lives in the beans themselves, so a chip changes look only after its bean's flag
 * changes and the row is bound again.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.EvaluateBean;

import java.util.List;

public class EvaluateGridViewAdapter extends BaseRecyclerAdapter<EvaluateBean> {
    Context context;
    List<String> list;
    boolean isflag = false;
    private LinearLayoutManager mLayoutManager;

    public EvaluateGridViewAdapter(Context context, List<EvaluateBean> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context = context;
        // tags refers to the same list handed to the superclass.
        tags = datas;
    }

    public void setDatas(List<String> list) {
        this.list = list;
    }

    List<EvaluateBean> tags;

    @Override
    public void convert(final RecyclerViewHolder holder, final EvaluateBean evaluateBean) {
        TextView tv_eveluating = (TextView) holder.getView(R.id.tv_eveluating);
        tv_eveluating.setText(evaluateBean.getTitle());
        // Both branches set the background and the text colour. A recycled row therefore always
        // matches the bean's current flag rather than the previous item's.
        if (evaluateBean.isOnclick()) {
            tv_eveluating.setBackgroundResource(R.drawable.bg_rectangle_k3);
            tv_eveluating.setTextColor(Color.WHITE);
        } else {
            tv_eveluating.setBackgroundResource(R.drawable.bg_rectangle_k);
            tv_eveluating.setTextColor(Color.BLACK);
        }
    }
}

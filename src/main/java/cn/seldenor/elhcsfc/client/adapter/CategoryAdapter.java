/*
 * Binds each EvaluateBean to a category row that shows its title and a check mark driven by the
 * bean's click flag. BaseRecyclerAdapter receives the context, list and layout id and handles
 * inflation and holders.
 */
package cn.seldenor.elhcsfc.client.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.yueyun.ridesharing.bean.EvaluateBean;

import java.util.List;

public class CategoryAdapter extends BaseRecyclerAdapter<EvaluateBean> {


    Context context;
    List<EvaluateBean> datt;


    public CategoryAdapter(Context context, List<EvaluateBean> datas, int layoutId) {

        super(context, datas, layoutId);
        this.context = context;
        this.datt = datas;
    }

    @Override
    public void convert(RecyclerViewHolder holder, EvaluateBean evaluateBean) {

        TextView tv_eveluating = (TextView) holder.getView(R.id.tv_category_title);
        tv_eveluating.setText(evaluateBean.getTitle());
        // The check view follows isOnclick, so flipping that flag and rebinding the row changes
        // the mark.
        holder.setVisibility(R.id.tv_category_checked, evaluateBean.isOnclick());
    }


}

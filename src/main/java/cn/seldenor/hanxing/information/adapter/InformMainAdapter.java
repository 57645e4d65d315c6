/*
 * Binds each information list item to a row. It loads the item's image through Glide with a
 * circular transform, writes the title, introduction and three counters, and picks the collect and
 * like icons from the item's flags. It also wires the like and collect containers to click
 * handlers. Each handler casts the adapter's context to InformaMainAty and asks it to either add
 * or cancel the action, depending on the item's current flag. The adapter therefore only works
 * when it is created with that activity as its context.
 */
package cn.seldenor.hanxing.information.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.elhcsfc.client.apublic.common.transformer.GlideCircleTransformer;
import cn.seldenor.hanxing.information.R;
import cn.seldenor.hanxing.information.base.BaseRecyclerAdapter;
import cn.seldenor.hanxing.information.bean.InforMainListDataBean;
import cn.seldenor.hanxing.information.ui.activity.InformaMainAty;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.util.List;

/**
 * Rows are typed on the list element of InforMainListDataBean, so the adapter shows whatever list
 * the activity passes in.
 */
public class InformMainAdapter extends BaseRecyclerAdapter<InforMainListDataBean.DataEntity.ListEntity> {

    public InformMainAdapter(Context context, List<InforMainListDataBean.DataEntity.ListEntity> datas, int layoutId) {
        super(context, datas, layoutId);
    }


    @Override
    public void convert(RecyclerViewHolder holder, final InforMainListDataBean.DataEntity.ListEntity listentity, final int position) {
        // skipMemoryCache(true) keeps Glide from reusing a memory-cached bitmap, so each bind
        // loads the image again.
        Glide.with(mContext).load(listentity.getImg()).transform(new BitmapTransformation[]{new GlideCircleTransformer(mContext)}).skipMemoryCache(true).into((ImageView) holder.getView(R.id.iv_iv_item_inform_img));
        holder.setText(R.id.iv_item_inform_title,listentity.getTitle());
        holder.setText(R.id.iv_item_inform_detail,listentity.getIntroduction());
        // The counts are ints and are turned into Strings before display, so a count of 0 shows as
        // "0".
        holder.setText(R.id.tv_item_inform_look,listentity.getClick_num()+"");
        holder.setText(R.id.tv_item_inform_like,listentity.getZan_num()+"");
        holder.setText(R.id.tv_item_inform_collect,listentity.getCollect_num()+"");
        // is_collect 0 shows the plain icon and any other value shows the "on" one. The is_zan
        // check below follows the same rule.
        if (listentity.getIs_collect()!=0) {
            Glide.with(mContext).load(R.mipmap.icon_inform_collection_on).transform(new BitmapTransformation[]{new GlideCircleTransformer(mContext)}).skipMemoryCache(true).into((ImageView) holder.getView(R.id.iv_item_inform_collect));
        }else{
            Glide.with(mContext).load(R.mipmap.icon_inform_collection).transform(new BitmapTransformation[]{new GlideCircleTransformer(mContext)}).skipMemoryCache(true).into((ImageView) holder.getView(R.id.iv_item_inform_collect));
        }
        if (listentity.getIs_zan()!=0) {
            Glide.with(mContext).load(R.mipmap.icon_inform_like_on).transform(new BitmapTransformation[]{new GlideCircleTransformer(mContext)}).skipMemoryCache(true).into((ImageView) holder.getView(R.id.iv_item_inform_like));
        }else{
            Glide.with(mContext).load(R.mipmap.icon_inform_like).transform(new BitmapTransformation[]{new GlideCircleTransformer(mContext)}).skipMemoryCache(true).into((ImageView) holder.getView(R.id.iv_item_inform_like));
        }
        // Listeners are set again on every bind, so each click captures this row's own entity and
        // position. Type 2 means like and type 1 means collect when passed to the activity.
        Onclick(holder, R.id.ll_item_inform_like,2,listentity,position);
        Onclick(holder, R.id.ll_item_inform_collect,1,listentity,position);

    }

    /**
     * The flag is read when the click happens, not when the row is bound. If the activity updates
     * the entity after a successful request, the next click therefore sends the opposite request.
     */
    private void Onclick(RecyclerViewHolder holder, int viewId, final int type, final InforMainListDataBean.DataEntity.ListEntity listentity, final int position) {
        holder.setOnClickListener(viewId, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only types 1 and 2 are handled; any other type makes the click do nothing.
                switch (type) {
                    case 1:
                        if (listentity.getIs_collect()==0) {
                            ((InformaMainAty) mContext).operationLikeAndCollectOnclick(type,listentity,position);
                        }else{
                            ((InformaMainAty) mContext).cancelLikeAndCollectOnclick(type,listentity,position);
                        }
                        break;
                    case 2:
                        if (listentity.getIs_zan()==0) {
                            ((InformaMainAty) mContext).operationLikeAndCollectOnclick(type,listentity,position);
                        }else{
                            ((InformaMainAty) mContext).cancelLikeAndCollectOnclick(type,listentity,position);
                        }
                        break;
                }
            }
        });
    }

}

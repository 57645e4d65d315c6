/*
 * Base of the information module's lists: each subclass supplies convert to fill a row of the
 * single layout, and the adapter wires row clicks to an optional listener. mDatas is the caller's
 * own list, so changes made to it from outside need a notify call before they show.
 */
package cn.seldenor.hanxing.information.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.seldenor.elhcsfc.client.apublic.base.recycler.RecyclerViewHolder;

import java.util.List;

/**
 * List adapter of the information module: one row layout, rows filled in convert, a click on a
 * row reported to the OnItemClickListener. The adapter keeps the caller's list.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerViewHolder holder, int position);
    }

    protected Context mContext;
    protected List<T> mDatas;
    protected int mLayoutId;
    private OnItemClickListener mOnItemClickListener;

    public BaseRecyclerAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
    }

    public abstract void convert(RecyclerViewHolder holder, T item, int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Puts item at position in the list and redraws that row only.
     */
    public void notifyItemDataSetChanged(int position, T item) {
        // List.set replaces an entry in place, so the position must already exist, and the item
        // count stays the same.
        mDatas.set(position, item);
        notifyItemChanged(position);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerViewHolder holder = RecyclerViewHolder.createViewHolder(mContext, parent, mLayoutId);
        // Set once per holder, not once per bind. The position is read at click time, so it
        // follows the row after moves. The listener is also read then, so one set later still
        // applies to rows already shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty, so onBindViewHolder is never reached with it.
        return mDatas == null ? 0 : mDatas.size();
    }
}

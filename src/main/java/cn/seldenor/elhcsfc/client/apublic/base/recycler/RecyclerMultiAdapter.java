/*
 * Picks a row layout for each item through a list of delegates. getItemViewType returns the index
 * of the delegate that accepts the item. onCreateViewHolder inflates that delegate's layout and
 * wires click and long click on the whole row. onBindViewHolder then hands the item to the same
 * delegate.
 */
package cn.seldenor.elhcsfc.client.apublic.base.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter with several kinds of row. Each kind is an ItemViewDelegate; a row is drawn by the
 * first delegate (in the order added) whose isForViewType accepts it. The adapter keeps the
 * caller's list, so changes to it show after a notify.
 */
public class RecyclerMultiAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerViewHolder holder, int position);
    }

    protected Context mContext;
    protected List<T> mDatas;
    /**
     * Order matters here: an earlier delegate that accepts an item hides every later delegate for
     * that item.
     */
    private final List<ItemViewDelegate<T>> mDelegates = new ArrayList<>();
    protected OnItemClickListener mOnItemClickListener;

    public RecyclerMultiAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    public RecyclerMultiAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        mDelegates.add(delegate);
        return this;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        T item = mDatas.get(position);
        for (int i = 0; i < mDelegates.size(); i++) {
            if (mDelegates.get(i).isForViewType(item, position)) {
                // For example, with delegates [header, row], an item that only the second accepts
                // gets view type 1.
                return i;
            }
        }
        // Every item must be accepted by some delegate; if none accepts it, the list fails with
        // this exception.
        throw new IllegalArgumentException("No ItemViewDelegate accepts the item at position " + position);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerViewHolder holder = RecyclerViewHolder.createViewHolder(mContext, parent,
                mDelegates.get(viewType).getItemViewLayoutId());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read from the holder at click time, not captured when the
                    // holder is created, because holders are reused for other positions. It can be
                    // RecyclerView.NO_POSITION while the row is being removed.
                    mOnItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Without a listener this returns false, so the long press is not consumed.
                return mOnItemClickListener != null
                        && mOnItemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // The delegate is looked up by the holder's view type, which is the index that
        // getItemViewType chose for this row.
        mDelegates.get(holder.getItemViewType()).convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever requested from it.
        return mDatas == null ? 0 : mDatas.size();
    }
}

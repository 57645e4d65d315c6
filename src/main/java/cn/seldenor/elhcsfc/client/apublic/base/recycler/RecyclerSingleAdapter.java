/*
 * Fits the single-layout case onto the multi-type adapter. The constructor registers one delegate
 * that accepts every item, uses mLayoutId, and forwards binding to the abstract convert.
 */
package cn.seldenor.elhcsfc.client.apublic.base.recycler;

import android.content.Context;
import android.support.annotation.LayoutRes;

import java.util.List;

/**
 * List adapter whose rows all use one layout; subclasses fill a row in convert.
 */
public abstract class RecyclerSingleAdapter<T> extends RecyclerMultiAdapter<T> {

    protected int mLayoutId;

    public RecyclerSingleAdapter(Context context, @LayoutRes final int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                // The field is read at call time, so a subclass that changes mLayoutId before any
                // rows are created changes their layout.
                return mLayoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(RecyclerViewHolder holder, T t, int position) {
                RecyclerSingleAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(RecyclerViewHolder holder, T t, int position);
}

/*
 * Per-row contract: isForViewType selects this delegate, which supplies the layout and binds the
 * row.
 */
package cn.seldenor.elhcsfc.client.apublic.base.recycler;

public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(RecyclerViewHolder holder, T t, int position);
}

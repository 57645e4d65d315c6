/*
 * Callback that receives the clicked row's position.
 */
package cn.seldenor.elhcsfc.client.apublic.common.listener;

public interface OnItemClickListener {

    void onItemClick(int position);
}

/*
 * Click callback that carries an int type besides the row position.
 */
package cn.seldenor.elhcsfc.client.apublic.common.listener;

public interface OndeleteItemClickListener {
    void onItemClick(int position, int type);
}

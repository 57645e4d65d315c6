package cn.seldenor.elhcsfc.client.pickerView.listener;

/**
 * 条目选中的监听器
 */
public interface OnItemSelectedListener {
    /**
     * 回调方法
     * @param index 选中的条目的索引
     */
    void onItemSelected(int index);
}

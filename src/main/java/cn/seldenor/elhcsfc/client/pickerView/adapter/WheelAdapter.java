package cn.seldenor.elhcsfc.client.pickerView.adapter;

/**
 * 滚轮适配器
 */
public interface WheelAdapter<T> {

    /**
     * 获取条目数量
     * @return 条目数量
     */
     int getItemsCount();

    /**
     * 获取指定索引条目的数据
     * @param index 指定索引
     * @return 该索引对应的条目的数据
     */
     T getItem(int index);

    /**
     * 获取给定值的索引
     * @param o 给定值
     * @return 给定值的索引
     */
     int indexOf(T o);
}

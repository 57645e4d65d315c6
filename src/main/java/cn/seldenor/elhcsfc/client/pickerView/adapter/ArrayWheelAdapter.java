/*
 * Adapts a list to the wheel adapter interface by passing count, lookup and search straight to the
 * list, which it keeps without copying.
 */
package cn.seldenor.elhcsfc.client.pickerView.adapter;

import java.util.List;

/**
 * 以列表为数据源的滚轮适配器
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

    private List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public T getItem(int index) {
        return items.get(index);
    }

    @Override
    public int indexOf(T o) {
        return items.indexOf(o);
    }
}

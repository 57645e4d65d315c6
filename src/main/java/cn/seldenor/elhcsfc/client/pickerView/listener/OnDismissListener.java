package cn.seldenor.elhcsfc.client.pickerView.listener;

/**
 * PickerView消失的监听器
 * <br>
 *
 * 监听器方法 onDismiss() 的参数 o 为调用 dismiss() 方法传入的参数
 */
public interface OnDismissListener {
    /**
     * o can be any type, so the listener must cast it itself.
     */
    void onDismiss(Object o);
}

/*
 * Supplies the display text that a picker row shows for a data item.
 */
package cn.seldenor.elhcsfc.client.pickerView.model;

public interface IPickerViewData {
    String getPickerViewText();
}

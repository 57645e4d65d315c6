/*
 * Callback contract that hands a View to caller code for customization.
 */
package cn.seldenor.elhcsfc.client.pickerView.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}

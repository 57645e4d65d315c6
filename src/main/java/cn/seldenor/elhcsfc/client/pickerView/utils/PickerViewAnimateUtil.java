/*
 * Maps a gravity value to slide animation resources: BOTTOM yields the bottom slide-in or
 * slide-out animation depending on isInAnimation, and every other gravity yields -1.
 */
package cn.seldenor.elhcsfc.client.pickerView.utils;

import android.view.Gravity;

import cn.seldenor.elhcsfc.client.R;

public class PickerViewAnimateUtil {
    private static final int INVALID = -1;

    public static int getAnimationResource(int gravity , boolean isInAnimation) {
        switch (gravity) {
            case Gravity.BOTTOM: {
                return isInAnimation ? R.anim.pickerview_slide_in_bottom : R.anim.pickerview_slide_out_bottom;
            }
            default:
                return INVALID;
        }
    }
}

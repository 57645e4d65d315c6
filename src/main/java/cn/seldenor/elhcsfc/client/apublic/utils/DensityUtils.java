/*
 * Converts dp lengths to whole pixels using the display density.
 */
package cn.seldenor.elhcsfc.client.apublic.utils;

import android.content.Context;

/**
 * dp to pixel conversion.
 */
public class DensityUtils {

    private DensityUtils() {
    }

    public static int dpTopx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 is 4.5, plus 0.5 gives 5 px.
        return (int) (dp * density + 0.5f);
    }
}

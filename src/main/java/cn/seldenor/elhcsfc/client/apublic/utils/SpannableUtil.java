package cn.seldenor.elhcsfc.client.apublic.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;

/**
 * Restyles parts of a text: a colour, a size, or both.
 */
public class SpannableUtil {

    /** The value is a colour resource. */
    public static final int TYPE_COLOR = 1;
    /** The value is a text size in sp. */
    public static final int TYPE_SIZE = 2;
    /** A colour resource and a text size in sp. */
    public static final int TYPE_COLOR_AND_SIZE = 3;

    private SpannableUtil() {
    }

    /**
     * Type 1: value is a colour resource applied to the parts; type 2: value is a text size in
     * sp applied to the parts.
     */
    public static CharSequence changePartText(Context context, int type, int value, String text, String... parts) {
        if (type == TYPE_SIZE) {
            return changePartText(context, TYPE_SIZE, 0, value, text, parts);
        }
        return changePartText(context, TYPE_COLOR, value, 0, text, parts);
    }

    /**
     * Restyles the first occurrence of each part in text: type 1 colour only, type 2 size (sp)
     * only, type 3 colour and size. Parts that are null, empty or not in the text are skipped.
     */
    public static CharSequence changePartText(Context context, int type, int colorRes, int textSizeSp, String text, String... parts) {
        SpannableString spannable = new SpannableString(text);
        if (parts == null) {
            return spannable;
        }
        boolean color = type == TYPE_COLOR || type == TYPE_COLOR_AND_SIZE;
        boolean size = type == TYPE_SIZE || type == TYPE_COLOR_AND_SIZE;
        int colorValue = color ? ContextCompat.getColor(context, colorRes) : 0;
        int sizePx = size ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                context.getResources().getDisplayMetrics()) : 0;
        for (String part : parts) {
            if (part == null || part.length() == 0) {
                continue;
            }
            int start = text.indexOf(part);
            if (start < 0) {
                continue;
            }
            int end = start + part.length();
            if (color) {
                spannable.setSpan(new ForegroundColorSpan(colorValue), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (size) {
                spannable.setSpan(new AbsoluteSizeSpan(sizePx), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}

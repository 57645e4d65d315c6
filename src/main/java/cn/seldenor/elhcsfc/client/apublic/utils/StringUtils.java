package cn.seldenor.elhcsfc.client.apublic.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * String checks and small string helpers shared by the screens.
 */
public class StringUtils {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    private StringUtils() {
    }

    /**
     * True for null, "" and text made only of whitespace.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * Rounds half up to two decimals, e.g. 12.345 gives "12.35" and 3 gives "3.00".
     */
    public static String saveTwoPointNumber(double number) {
        return new BigDecimal(Double.toString(number)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void callPhone(Activity activity, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }
}

/*
 * Checks a phone-number string against one regex, rejecting null or empty input first.
 */
package cn.seldenor.elhcsfc.client.apublic.utils;

import android.text.TextUtils;

public class RegularUtil {

    /**
     * 判断是否是手机号
     * @param phoneNumber
     * @return
     */
    public static boolean checkPhoneNumber(String phoneNumber){

        if (TextUtils.isEmpty(phoneNumber))
            return false;

        // The regex needs exactly 11 digits: a 1, then a digit from 3 to 8, then nine more.
        String regex="^1[3-8][0-9]{9}$";

        return phoneNumber.matches(regex);
    }
}

package com.tencent.qcloud.tim.constant;

/**
 * Compile-time constants: callers inline these values, so changing them means recompiling callers.
 */
public class Constant {
    public static final int SDK_APPID = 0; // placeholder: IM SDK app id
    public static final int ACCOUNT_TYPE = 0; // placeholder: IM account type
}

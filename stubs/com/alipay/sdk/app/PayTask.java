// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): the payment channel is billing, which
// cannot be had here, so every payment answers unpaid: resultStatus "6001" (the payment was not
// completed), with the order string it was given left untouched. Called off the main thread, like
// the SDK.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static final String RESULT_NOT_PAID = "6001";

    public PayTask(Activity activity) {
    }

    /** The result map: resultStatus, result, memo. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", RESULT_NOT_PAID);
        result.put("result", "");
        result.put("memo", "支付未完成");
        return result;
    }
}

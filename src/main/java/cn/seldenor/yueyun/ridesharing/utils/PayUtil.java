package cn.seldenor.yueyun.ridesharing.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.seldenor.elhcsfc.client.apublic.common.constant.Constant;
import cn.seldenor.elhcsfc.client.apublic.model.entity.WXPayBean;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * Hands a charge from the server to the payment channel (Alipay, WeChat Pay) for the ride payment
 * screens (PaymentMethodActivity, PayBreachOfContractActivity).
 */
public class PayUtil {
    /**
     * Alipay's resultStatus of a completed payment.
     */
    private static final String ALIPAY_PAID = "9000";

    public interface OnPayResultListener {
        /**
         * @param paid true when the channel reports the charge as paid
         */
        void onPayResult(boolean paid);
    }

    private PayUtil() {
    }

    /**
     * Pays the signed Alipay order string; the SDK call blocks, so it runs on its own thread and
     * the result comes back on the main thread.
     */
    public static void payByAlipay(final Activity activity, final String orderInfo, final OnPayResultListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                final boolean paid = result != null && ALIPAY_PAID.equals(result.get("resultStatus"));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPayResult(paid);
                    }
                });
            }
        }).start();
    }

    /**
     * Sends the pay request to WeChat. False when WeChat could not take it (not installed), so
     * nothing was paid.
     */
    public static boolean payByWeChat(Activity activity, WXPayBean.DataBean.ChargeBean charge) {
        if (charge == null) {
            return false;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, Constant.WXAPP_ID);
        api.registerApp(Constant.WXAPP_ID);
        PayReq req = new PayReq();
        req.appId = charge.getAppid();
        req.partnerId = charge.getPartnerid();
        req.prepayId = charge.getPrepayid();
        req.nonceStr = charge.getNoncestr();
        req.timeStamp = charge.getTimestamp();
        req.packageValue = charge.getPackageValue();
        req.sign = charge.getSign();
        return api.sendReq(req);
    }
}

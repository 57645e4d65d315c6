// Stand-in for Alibaba Cloud Push's PushServiceFactory: init(Context) once from the Application, then
// getCloudPushService() for the push service of this device. init also sets ACCSManager.mContext, the
// application context the push SDK exposes.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.taobao.accs.ACCSManager;

public class PushServiceFactory {
    private static CloudPushService service;

    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        ACCSManager.mContext = app;
        service = new CloudPushService(app);
    }

    /** The service made by init; null before init. */
    public static synchronized CloudPushService getCloudPushService() {
        return service;
    }
}

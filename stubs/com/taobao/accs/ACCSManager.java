// Stand-in for the ACCS channel manager of Alibaba Cloud Push: only its static application context,
// set by PushServiceFactory.init.
package com.taobao.accs;

import android.content.Context;

public class ACCSManager {
    public static Context mContext;
}

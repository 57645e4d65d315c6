// Stand-in for the Tencent IM SDK's TIMUserConfigMsgExt: the user config extended for the message
// module. It keeps everything set on the config it wraps; this stand-in adds no message settings.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMUserConfig;

public class TIMUserConfigMsgExt extends TIMUserConfig {
    public TIMUserConfigMsgExt(TIMUserConfig config) {
        super(config);
    }
}

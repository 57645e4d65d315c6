// Stand-in for the Tencent IM SDK's TIMUserConfigSnsExt: the user config extended for the friendship
// module. It keeps everything set on the config it wraps; this stand-in adds no friendship settings.
package com.tencent.imsdk.ext.sns;

import com.tencent.imsdk.TIMUserConfig;

public class TIMUserConfigSnsExt extends TIMUserConfig {
    public TIMUserConfigSnsExt(TIMUserConfig config) {
        super(config);
    }
}

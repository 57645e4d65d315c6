// Stand-in for the Tencent IM SDK's TIMUserConfigGroupExt: the user config extended for the group
// module. It keeps everything set on the config it wraps; this stand-in has no groups.
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMUserConfig;

public class TIMUserConfigGroupExt extends TIMUserConfig {
    public TIMUserConfigGroupExt(TIMUserConfig config) {
        super(config);
    }
}

// Stand-in for Umeng share's UMShareAPI: the entry for third-party sign-in. No sign-in service
// (WeChat, QQ, Sina accounts) is part of this build, so a sign-in is reported as cancelled.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onCancel(platform, UMAuthListener.ACTION_AUTHORIZE);
    }

    /**
     * Screens pass their activity results on here. ShareAction reports its outcome when it hands the
     * intent on and sign-in ends at once, so no share or sign-in is ever waiting for a result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

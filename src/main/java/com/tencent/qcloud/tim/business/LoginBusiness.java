package com.tencent.qcloud.tim.business;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

/**
 * 登录聊天服务器
 */
public class LoginBusiness {

    private LoginBusiness() {
    }

    /**
     * Signs the app's chat client in with the user's identifier and signature; the outcome goes to
     * callBack (on the main thread).
     */
    public static void loginIm(String identify, String userSig, TIMCallBack callBack) {
        TIMManager.getInstance().login(identify, userSig, callBack);
    }
}

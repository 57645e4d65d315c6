// Stand-in for Umeng's WeChat callback activity (the app's wxapi.WXEntryActivity extends it). WeChat
// starts it to return the result of a share or sign-in made through the WeChat SDK; this build
// shares through Android intents instead, so it has no result to pass on and closes at once.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

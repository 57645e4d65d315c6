package cn.seldenor.elhcsfc.client.receiver;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import cn.seldenor.elhcsfc.client.Backends;
import cn.seldenor.elhcsfc.client.wxapi.WXEntryActivity;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AppRegisterTest {

    /**
     * WeChat's refresh broadcast reaches the receiver the manifest declares, which hands the app to the
     * real WeChat SDK; with no WeChat installed here the SDK refuses the registration at its signature check.
     */
    @Test
    public void weChatRefreshRegistersTheAppWithTheSdk() {
        Application app = RuntimeEnvironment.getApplication();
        Backends.launch();
        ShadowLog.clear();
        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP").setPackage(app.getPackageName()));
        Backends.waitFor(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(l -> l.msg.contains("register app failed for wechat app signature check failed")));
        assertNotNull(app.getPackageManager().resolveActivity(new Intent().setClassName(app, WXEntryActivity.class.getName()), 0));
    }
}

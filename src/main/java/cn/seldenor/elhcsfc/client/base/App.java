package cn.seldenor.elhcsfc.client.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import cn.seldenor.elhcsfc.client.apublic.common.constant.Constant;
import cn.seldenor.elhcsfc.client.apublic.model.entity.UserEntry;
import cn.seldenor.elhcsfc.client.apublic.utils.ActivityController;
import cn.seldenor.elhcsfc.client.apublic.utils.LUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.receiver.ForceOfflineReceiver;
import cn.seldenor.elhcsfc.client.tim.activity.ChatActivity;
import cn.seldenor.elhcsfc.client.ui.activity.AboutAty;
import cn.seldenor.elhcsfc.client.ui.activity.BalenceAty;
import cn.seldenor.elhcsfc.client.ui.activity.CustomerServiceAty;
import cn.seldenor.elhcsfc.client.ui.activity.PersonnalMessageAty;
import cn.seldenor.elhcsfc.client.ui.activity.RelanameAuthAty;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.hy.router.ActivityRule;
import com.hy.router.Router;

/**
 * The application: keeps the logged-in user, starts the push service, registers the routes
 * between modules, tracks the living activities and listens for the forced-logout broadcast.
 */
public class App extends Application {
    private static App instance;
    private static UserEntry.DataBean.UserBean user;

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    /**
     * Keeps the user for this process and stores it as the bean "user" so that screens reading it
     * from SPUtils, or a later process, find it; null (logout) clears both.
     */
    public static void setUser(UserEntry.DataBean.UserBean userBean) {
        user = userBean;
        SPUtils.putBean(getContext(), Constant.SP_USER, userBean);
    }

    /**
     * The logged-in user; after a restart of the process, the stored one.
     */
    public static UserEntry.DataBean.UserBean getLoginUser() {
        if (user == null) {
            user = (UserEntry.DataBean.UserBean) SPUtils.getBean(getContext(), Constant.SP_USER);
        }
        return user;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityTracker());
        initRouter();
        initPush();
        registerForceOfflineReceiver();
    }

    private void initRouter() {
        ActivityRule activityRule = new ActivityRule();
        Router.addRule(ActivityRule.SCHEME, activityRule);
        Router.router("activity://app.AboutAty", AboutAty.class);
        Router.router("activity://app.BalenceAty", BalenceAty.class);
        Router.router("activity://app.CustomerServiceAty", CustomerServiceAty.class);
        Router.router("activity://app.PersonnalMessageAty", PersonnalMessageAty.class);
        Router.router("activity://app.RelanameAuthAty", RelanameAuthAty.class);
        Router.router("activity://app.ChatActivity", ChatActivity.class);
    }

    /**
     * Starts the push service; once registered, its device id is stored as "DeviceId" (the alias
     * and the login requests use it).
     */
    private void initPush() {
        PushServiceFactory.init(this);
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(this, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                SPUtils.put(getApplicationContext(), "DeviceId", pushService.getDeviceId());
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                LUtil.e("App", "push register failed: " + errorCode + " " + errorMessage);
            }
        });
    }

    public void setAlibabaAlias(String alias) {
        PushServiceFactory.getCloudPushService().addAlias(alias, new AliasCallback("addAlias " + alias));
    }

    public void removeAlibabaAlias(String alias) {
        PushServiceFactory.getCloudPushService().removeAlias(alias, new AliasCallback("removeAlias " + alias));
    }

    /**
     * Registered here because an implicit broadcast does not reach a manifest receiver
     * (targetSdk 26 and up).
     */
    private void registerForceOfflineReceiver() {
        IntentFilter filter = new IntentFilter(Constant.ACTION_FORCE_OFFLINE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(new ForceOfflineReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(new ForceOfflineReceiver(), filter);
        }
    }

    private static class AliasCallback implements CommonCallback {
        private final String what;

        AliasCallback(String what) {
            this.what = what;
        }

        @Override
        public void onSuccess(String response) {
        }

        @Override
        public void onFailed(String errorCode, String errorMessage) {
            LUtil.e("App", what + " failed: " + errorCode + " " + errorMessage);
        }
    }

    /**
     * Keeps ActivityController's list of living activities, for every activity of the app.
     */
    private static class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ActivityController.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ActivityController.remove(activity);
        }
    }
}

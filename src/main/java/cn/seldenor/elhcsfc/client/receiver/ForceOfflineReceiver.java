/*
 * Signs the user out locally when its broadcast arrives. It writes isLogin false through SPUtils,
 * starts LoginActivity, and then has ActivityController finish every page except LoginActivity.
 */
package cn.seldenor.elhcsfc.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.seldenor.elhcsfc.client.apublic.utils.ActivityController;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.ui.activity.LoginActivity;

/**
 * 强制下线广播接收器
 */
public class ForceOfflineReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        //标记当前用户非登陆状态
        SPUtils.put(context.getApplicationContext(), "isLogin", false);
        //1.打开登陆界面
        Intent startIntent = new Intent(context, LoginActivity.class);
        //2.开启新任务栈
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A receiver's context is not an Activity, so Android needs the NEW_TASK flag set above
        // for this start to work.
        context.startActivity(startIntent);
        //3.关闭登陆界面以外的页面
        ActivityController.finishIgnoreTag(LoginActivity.class.getName());
    }
}

/*
 * Wraps the Umeng share SDK for sharing a link or text and for third-party authorization. The
 * static share methods build either a web card (link, title, app-icon thumbnail, description) or
 * plain text and attach it to a ShareAction. They then either send it straight to one platform
 * with share() or open the SDK's chooser, limited to a display list, with open(). The private
 * instance share method builds a bottom popup whose buttons call the static methods. Completion,
 * error and cancel callbacks from the SDK each end in a short toast through the two listener
 * classes.
 */
package cn.seldenor.elhcsfc.client.apublic.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.seldenor.elhcsfc.client.apublic.R;
import cn.seldenor.elhcsfc.client.apublic.widget.CustomPopupWindow;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;

import java.util.Map;

public class UmengUtil {

    /**
     * Built lazily by the private share method. Each button clears it after dismissing, so the
     * next call builds a new popup with that call's arguments. While the field is still non-null,
     * the popup is reused together with the title, content and URL its handlers captured.
     */
    private CustomPopupWindow popShare;

    //分享
    public static void share(Activity activity, SHARE_MEDIA share_media, String title, String content, String link) {
        // Sends directly to the given platform without a chooser.
        UMWeb web = new UMWeb(link);
        web.setTitle(title);
        web.setThumb(new UMImage(activity, R.mipmap.icon));
        web.setDescription(content);

        new ShareAction(activity)
                .setPlatform(share_media)
                .withMedia(web)
                .setCallback(new MyUMShareListeren(activity)).share();
    }

    /**
     * Sends plain text instead of a web card. The text is the title, two spaces, the content and
     * the link, with nothing between the last two, so "A", "B", "L" gives "A  BL".
     */
    public static void shareText(Activity activity, SHARE_MEDIA share_media, String title, String content, String link) {
        new ShareAction(activity)
                .setPlatform(share_media)
                .withText(title + "  " + content + link)
                .setCallback(new MyUMShareListeren(activity)).share();
    }

    /**
     * Uses a fixed title, content and link and delegates, so the user id is appended to that link
     * too.
     */
    public static void sharePlane(Activity activity) {
        String title = "\u7545\u884c\u62fc\u8f66";
        String content = "\u70b9\u51fb\u4e0b\u8f7d\u7545\u884c\u62fc\u8f66";
        String link    = "http://share.example/web/share-invitation/";
        sharePlane(activity, title, content, link);
    }

    public static void sharePlane(Activity activity, String title, String content, String link) {

        // Appends a slash and the value SPUtils returns for the "uid" key, with 0 passed as the
        // default.
        UMWeb web = new UMWeb(link + "/" + SPUtils.get(activity, "uid", 0));
        web.setTitle(title);
        web.setThumb(new UMImage(activity, R.mipmap.icon));
        web.setDescription(content);

        // open() shows the SDK chooser with these four platforms instead of sending to one.
        new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                .withMedia(web)
                .setCallback(new MyUMShareListeren(activity)).open();
    }

    /**
     * Same as sharePlaneWithoutUid but with SMS added to the chooser.
     */
    public static void sharePlaneWithSms(Activity activity, String title, String content, String link) {

        UMImage image = new UMImage(activity, "imageurl");
        UMWeb web = new UMWeb(link);
        web.setTitle(title);
        web.setThumb(new UMImage(activity, R.mipmap.icon));
        web.setDescription(content);

        new ShareAction(activity)
                .setDisplayList(
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.SINA,
                        SHARE_MEDIA.QQ,
                        SHARE_MEDIA.SMS)
                .withMedia(web)
                .setCallback(new MyUMShareListeren(activity)).open();
    }

    /**
     * Same card and chooser as sharePlane, but the link is used as given, with no user id
     * appended.
     */
    public static void sharePlaneWithoutUid(Activity activity, String title, String content, String link) {

        UMWeb web = new UMWeb(link);
        web.setTitle(title);
        web.setThumb(new UMImage(activity, R.mipmap.icon));
        web.setDescription(content);

        new ShareAction(activity)
                .setDisplayList(
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.SINA,
                        SHARE_MEDIA.QQ)
                .withMedia(web)
                .setCallback(new MyUMShareListeren(activity)).open();
    }

    /**
     * Same as sharePlaneWithoutUid, with SHARE_MEDIA.SMS in place of SHARE_MEDIA.SINA in the
     * chooser.
     */
    public static void sharePlaneSmsInsteadOfSina(Activity activity, String title, String content, String link) {

        UMWeb web = new UMWeb(link);
        web.setTitle(title);
        web.setThumb(new UMImage(activity, R.mipmap.icon));
        web.setDescription(content);

        new ShareAction(activity)
                .setDisplayList(
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.SMS,
                        SHARE_MEDIA.QQ)
                .withMedia(web)
                .setCallback(new MyUMShareListeren(activity)).open();
    }

    //弹出分享面板
    private void share(final Activity activity, final String title, final String content, final String jumpUrl) {
        if (popShare == null) {
            // Inflates the share layout anchored at the bottom; the views below are looked up
            // once, when the popup is built.
            popShare = new CustomPopupWindow(activity).setPopLayoutId(R.layout.pop_share).setPopGravity(Gravity.BOTTOM).create();
            View view = popShare.getContentView();
            LinearLayout tv_weixin_friend = (LinearLayout) view.findViewById(R.id.tv_weixin_friend);//微信朋友圈
            LinearLayout tv_qq = (LinearLayout) view.findViewById(R.id.tv_qq);//qq
            LinearLayout tv_qq_friend = (LinearLayout) view.findViewById(R.id.tv_qq_friend);//qq空间
            LinearLayout tv_weixin = (LinearLayout) view.findViewById(R.id.tv_weixin);//微信
            LinearLayout tv_sms   = (LinearLayout) view.findViewById(R.id.tv_sms);//短信
            TextView cancel_share = (TextView) view.findViewById(R.id.cancel_share);
            //微信朋友圈
            tv_weixin_friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each platform button shares the web card to its own platform and then drops
                    // the popup so it is rebuilt on the next call.
                    UmengUtil.share(activity, SHARE_MEDIA.WEIXIN_CIRCLE, title, content, jumpUrl);
                    popShare.dismiss();
                    popShare = null;
                }
            });

            //QQ
            tv_qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengUtil.share(activity, SHARE_MEDIA.QQ, title, content, jumpUrl);
                    popShare.dismiss();
                    popShare = null;
                }
            });
            //QQ空间
            tv_qq_friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengUtil.share(activity, SHARE_MEDIA.QZONE, title, content, jumpUrl);
                    popShare.dismiss();
                    popShare = null;
                }
            });
            //微信
            tv_weixin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengUtil.share(activity, SHARE_MEDIA.WEIXIN, title, content, jumpUrl);
                    popShare.dismiss();
                    popShare = null;
                }
            });
            //短信
            tv_sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // SMS goes through shareText, so it receives plain text instead of the web card
                    // the other buttons send.
                    UmengUtil.shareText(activity, SHARE_MEDIA.SMS, title, content, jumpUrl);
                    popShare.dismiss();
                    popShare = null;
                }
            });
            // Cancel only dismisses and clears the popup, without sharing.
            cancel_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popShare.dismiss();
                    popShare = null;
                }
            });
        }
        // Reached for both a newly built and a reused popup.
        popShare.show();
    }


    /*
 *第三方授权（QQ、新浪、微信）
 */
    public static void auth(Activity context, SHARE_MEDIA platform) {
        // Starts SDK authorization for the platform; the outcome is only reported as a toast by
        // MyUMAuthListeren.
        UMShareAPI shareAPI = UMShareAPI.get(context);
        shareAPI.doOauthVerify(context, platform, new MyUMAuthListeren(context));
    }

    /**
     * Holds only the application context, so a pending SDK callback does not keep the Activity
     * alive and still has a context for its toast once the Activity is gone.
     */
    private static class MyUMAuthListeren implements UMAuthListener {
        private Context context;

        public MyUMAuthListeren(Activity reference) {
            // Taken from the Activity once, at construction.
            this.context = reference.getApplicationContext();
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(context, "\u8ba4\u8bc1\u6210\u529f", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(context, "\u8ba4\u8bc1\u5931\u8d25", Toast.LENGTH_SHORT).show();
            // The toast is shown either way; only a non-null throwable is printed and logged.
            if (t != null) {
                t.printStackTrace();
                Log.e("throw", "throw: " + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(context, "\u8ba4\u8bc1\u53d6\u6d88", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Holds only the application context, for the same reason as MyUMAuthListeren.
     */
    private static class MyUMShareListeren implements UMShareListener {
        private Context context;

        public MyUMShareListeren(Activity reference) {
            this.context = reference.getApplicationContext();
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

            if (platform.equals(SHARE_MEDIA.SMS)) {
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Reports success the same way for every platform, including SMS.
            Toast.makeText(context, "\u5206\u4eab\u6210\u529f", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, "\u5206\u4eab\u5931\u8d25", Toast.LENGTH_SHORT).show();
            // As in the auth listener, the failure toast always appears and only a non-null
            // throwable is printed and logged.
            if (t != null) {
                t.printStackTrace();
                Log.e("throw", "throw: " + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, "\u5206\u4eab\u53d6\u6d88", Toast.LENGTH_SHORT).show();
        }
    }
}

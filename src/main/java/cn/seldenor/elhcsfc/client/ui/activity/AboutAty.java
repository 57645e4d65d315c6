/*
 * Shows one web page picked by the integer "type" extra. onCreate maps the type to a title, for
 * some types with a share button. It then sets up the WebView with JavaScript, a client that keeps
 * http links inside it, a script bridge named "yunda" and a dialog for page alerts, and finally
 * loads a URL built from the type. The back key steps through the page history before closing, and
 * page scripts can ask to open customer service or to close the screen.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Explode;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.StringUtils;
import cn.seldenor.elhcsfc.client.apublic.utils.UmengUtil;

public class AboutAty extends BaseActivity {
    /**
     * Filled by AboutAty$$ViewBinder during ButterKnife.bind in onCreate; it is null before that
     * call.
     */
    @Bind(R.id.webview)
    WebView webview;
    /**
     * Picks both the title and the page. Without the extra it is 0, which sets no title and loads
     * the content page with id=0.
     */
    int type = 0;
    /**
     * Set only for types 100 and 200, where it is both loaded and shared.
     */
    String url;
    /**
     * Set only for types 10 and 31, and used as the city_code of the fee rules page.
     */
    String ccity;

    @Override
    public void initView() {

    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the WebView settings below, since webview stays null until bound.
        ButterKnife.bind(this);
        // Explode transitions exist from API 21 on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setEnterTransition(new Explode().setDuration(400));
            getWindow().setExitTransition(new Explode().setDuration(400));
        }
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {//关于我们
            setTitle(R.string.about_us, "", false, 0, null);
        } else if (type == 2) {//招募
            // The share link points at the same content page, with id=2.
            setTitle(R.string.the_driver_recruitment, "", false, R.mipmap.order_share_on, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengUtil.sharePlaneWithoutUid(AboutAty.this, "欢迎注册畅途出行司机", "工作更自由，收入更稳定", "https://api.ridehub.example/api/content/app/page?id=" + type);
                }
            });
        } else if (type == 3) {//司机公约
            setTitle(R.string.mine_center_my_person, "", false, 0, null);
        } else if (type == 4) {//乘客服务协议
            setTitle(R.string.mine_center_passenger_agreement, "", false, 0, null);
        } else if (type == 5) {//会员规则
            setTitle(R.string.regular_members, "", false, 0, null);
        } else if (type == 6) {//联系客服
            setTitle(R.string.contact_the_customer_service, "", false, 0, null);
        } else if (type == 7) {//投诉
            setTitle(R.string.complaint, "", false, 0, null);
        } else if (type == 8) {//需要帮助
            setTitle(R.string.need_help, "", false, 0, null);
        } else if (type == 9) {//取消规则
            setTitle(R.string.the_regular_of_cancel, "", false, 0, null);
        } else if (type == 10 || type == 31) {//计价标准
            setTitle(R.string.calculation_rules_of_construction_cost, "", false, 0, null);
            ccity = getIntent().getStringExtra("ccity");
        } else if (type == 11) {//路线安全规则
            setTitle(R.string.setting_route_safety, "", false, 0, null);
        } else if (type == 12) {//合乘用户指南
            setTitle(R.string.ridesharing_user_guide, "", false, 0, null);
        } else if (type == 13) {//快巴用户指南
            setTitle(R.string.expressbus_user_guide, "", false, 0, null);
        } else if (type == 14) {//快递用户指南
            setTitle(R.string.expressage_user_guide, "", false, 0, null);
        } else if (type == 15) {//租车用户指南
            setTitle(R.string.carrental_user_guide, "", false, 0, null);
        } else if (type == 16) {//用户服务协议
            setTitle(R.string.app_protocol, "", false, 0, null);
        } else if (type == 17) {//合乘服务协议
            setTitle(R.string.ridesharing_protocol, "", false, 0, null);
        } else if (type == 18) {//快巴服务协议
            setTitle(R.string.expressbus_protocol, "", false, 0, null);
        } else if (type == 19) {//租车服务协议
            setTitle(R.string.carrental_protocol, "", false, 0, null);
        } else if (type == 20) {//快递服务协议
            setTitle(R.string.expressage_protocol, "", false, 0, null);
        } else if (type == 21) {//联系我们
            setTitle(R.string.contract_us, "", false, 0, null);
        } else if (type == 22) {//需要帮助
            setTitle(R.string.need_help, "", false, 0, null);
        } else if (type == 24) {//服务规范
            setTitle(R.string.driver_mien, "", false, 0, null);
        } else if (type == 26) {//联网协议
            setTitle(R.string.or_by_agreement, "", false, 0, null);
        } else if (type == 100 || type == 200) {//轮播图页面
            // Carousel pages bring their own url, title and text, and the share button sends
            // exactly these, even when an extra is absent.
            url = getIntent().getStringExtra("url");
            final String titleStr = getIntent().getStringExtra("title");
            final String contentStr = getIntent().getStringExtra("content");
            setTitle(R.string.ride_slideshow, "", false, R.mipmap.order_share_on, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengUtil.sharePlaneWithoutUid(AboutAty.this, titleStr, contentStr, url);
                }
            });
        } else if (type == 25) {//提现规则
            setTitle(R.string.withdraw_rule, "", false, 0, null);
        } else if(type == 27) {
            setTitle(R.string.customerservice, "", false, 0, null);
        }
        // Types with no branch above, such as 23, keep the default title and still load the
        // content page by id.
        WebSettings webSettings = webview.getSettings();
        // 开启javascript
        webSettings.setJavaScriptEnabled(true);
        // JavaScript is on for the pages and the bridge, while file access is switched off.
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);
        webview.setWebViewClient(new webViewClient());
        // Page scripts reach the gzhanxing methods as window.yunda.
        webview.addJavascriptInterface(new gzhanxing(), "yunda");

        // Types 6 and 27 load fixed chat pages instead of the content page.
        if (type == 6) {
            //加载需要显示的网页
            webview.loadUrl("https://service-a.example/kchat/33071");
        } else if(type==100 || type == 200){
            // A carousel url that is empty or doesn't start with http loads nothing, leaving the
            // page blank.
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                webview.loadUrl(url);
            }
        } else if(type == 10 || type == 31){
            // The city code comes from the extra when it is given. Otherwise it comes from the
            // saved "citycode" value, which defaults to empty. For example, type 31 with ccity
            // "abc" loads the content page with id=31&city_code=abc.
            if(StringUtils.isEmpty(ccity)) {
                webview.loadUrl("https://api.ridehub.example/api/content/app/page?id=" + type+"&city_code="+SPUtils.get(this,"citycode",""));
            } else{
                webview.loadUrl("https://api.ridehub.example/api/content/app/page?id=" + type+"&city_code="+ccity);
            }
        } else if(type == 27){
            //加载需要显示的网页
            webview.loadUrl("https://service-b.example/kchat/32025");
        } else {
            webview.loadUrl("https://api.ridehub.example/api/content/app/page?id=" + type);
        }
        webview.setWebChromeClient(new MywebChromeClient());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            //点击返回按钮的时候判断有没有上一页
            webview.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        // With no history left, back closes the screen. super.onKeyDown is never called, so every
        // other key is reported as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();//结束退出页面
        }
        return false;
    }

    // 设置网页加载的一些监听事件
    private class webViewClient extends WebViewClient {
        /**
         * Returning true in every case means the WebView never navigates on its own. Http links
         * are reloaded through loadUrl, which also records them for the back key, and other links
         * go nowhere.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 只在当前WebView中加载http(s)链接，其他链接不处理
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                view.loadUrl(url);
            }
            return true;
        }
    }

    // 设置弹出框监听
    class MywebChromeClient extends WebChromeClient {
        // 设置弹出框
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // The dialog shows the app name and the page's message with one button. Confirming the
            // JsResult lets the waiting page script continue.
            AlertDialog.Builder builder = new AlertDialog.Builder(AboutAty.this).setTitle(R.string.app_name).setMessage(message).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            // Not cancelable, so the back key can't close the dialog without confirming.
            builder.setCancelable(false);
            builder.create();
            builder.show();
            // Returning true tells the WebView the alert was handled, so its own dialog is not
            // shown.
            return true;
        }
    }

    private class gzhanxing {
        @JavascriptInterface
        public void jump() {
            Intent intent = new Intent(AboutAty.this, CustomerServiceAty.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void back() {
            finish();
        }
    }

}

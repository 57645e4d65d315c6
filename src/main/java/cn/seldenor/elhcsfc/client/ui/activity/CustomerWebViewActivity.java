package cn.seldenor.elhcsfc.client.ui.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.base.BaseActivity;
import cn.seldenor.elhcsfc.client.apublic.base.BaseModel;
import cn.seldenor.elhcsfc.client.apublic.base.BasePresenter;

//在线客服

/**
 * Online customer service: content page 27 of the API in a WebView. The page lives under the API
 * base URL (BaseModel.getBaseUrl()). AboutAty's type 27 ("customerservice") is not this page: it
 * loads a fixed chat host instead. Back goes back in the page history first.
 */
public class CustomerWebViewActivity extends BaseActivity {

    private static final int PAGE_CUSTOMER_SERVICE = 27;

    private WebView mWebView;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_customer_webview;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.setting_online_service, "", false, 0, null);
        mWebView = (WebView) findViewById(R.id.wv_customer_service);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        mWebView.loadUrl(BaseModel.getBaseUrl() + "content/app/page?id=" + PAGE_CUSTOMER_SERVICE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

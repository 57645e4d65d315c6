/*
 * Adds nothing of its own; all behaviour comes from WXCallbackActivity.
 */
package cn.seldenor.elhcsfc.client.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}

/*
 * Shared constants: key names prefixed SP_, Intent action strings, sharing and download text, and
 * two response status codes. Intent actions are matched as exact strings, so senders and receivers
 * must both use these constants.
 */
package cn.seldenor.elhcsfc.client.apublic.common.constant;

public class Constant {
    /**
     * Holds a fully qualified class name as plain text, so renaming or moving that class does not
     * update it.
     */
    public static final String TAG_APP_MAINACTIVITY = "cn.seldenor.elhcsfc.client.ui.activity.MainActivity";
    public static final String SP_ISLOGIN = "isLogin";
    public static final String SP_ISFIRSTRUN = "isFirstRunLead";
    public static final String SP_TOKEN = "token";
    public static final String SP_SID = "sid";
    public static final String SP_UID = "uid";
    public static final String SP_USER_SIG = "user_sig";
    public static final String SP_LAT = "lat";
    public static final String SP_LON = "lon";
    public static final String SP_CITY = "city";
    public static final String SP_CITY_CODE = "citycode";
    public static final String SP_DOWNLOAD_ID = "downloadId";
    public static final String SP_USER = "user";
    public static final String ACTION_SEND_ORDERS = "cn.seldenor.elhcsfc.client.SEND_ORDERS";
    public static final String ACTION_DRIVER_ARRIVE = "cn.seldenor.elhcsfc.client.DRIVER_ARRIVE";
    public static final String ACTION_PASSENGER_GET_ON = "cn.seldenor.elhcsfc.client.PASSENGER_GET_ON";
    /**
     * Broadcast by AuthiFailtureFunction and SchedulerMapTransformer whenever a response status
     * equals StatusCons.STATUS_AUTH_FAILED (16).
     */
    public static final String ACTION_FORCE_OFFLINE = "cn.seldenor.elhcsfc.client.FORCE_OFFLINE";
    public static final String ACTION_DRIVER_CANCEL = "cn.seldenor.elhcsfc.client.DRIVER_CANCEL";
    public static final String ACTION_EXPRESSNUS_ORDER_DETAIL = "cn.seldenor.elhcsfc.client.EXPRESSNUS_ORDER_DETAIL";
    public static final String WX_PAY_SECCSESS = "cn.seldenor.elhcsfc.client.WX_PAY_SECCSESS";

    public static final String SHARE_TEXT = "点击下载e路合乘";
    public static final String SHARE_TARGET_URL = "http://share.example/web/share-invitation/";

    public static final String SHARE_TITLE = "e路合乘";
    public static final String WXAPP_ID = "YOUR_WX_APP_ID";

    public static final String JPUSH_PARAM_EVENT_TYPE = "event_type";

    public static final String APK_DIR = "gzhanxing";
    public static final String APK_NAME = "gzhanxing.apk";
    public static final String APK_UPDATE_DESC = "更新版本";


    /**
     * Same values as in StatusCons; the transformers in this code compare against StatusCons.
     */
    public static final int STATUS_SUCCESS = 200;
    public static final int STATUS_AUTH_FAILED = 16;

}

/*
 * Ties an app to the ACCSManager push channel and reports device, user and message events to a
 * separate log server. bindApp stores the app key, channel id, key name and log-server base URL in
 * a multi-process SharedPreferences file, and later calls read them back from there. Each report
 * method builds a request bean and sends it through postReport, together with a device descriptor
 * from getClient, to the stored base URL plus a fixed path. The base chosen by setMode or
 * setLogServerURL only takes effect when bindApp runs, so those calls must come first.
 */
package com.brivovia.base.swan;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.brivovia.base.common.CommonManager;
import com.brivovia.base.common.http.AsyncHttpResponseHandler;
import com.brivovia.base.common.http.request.Client;
import com.brivovia.base.common.util.AsyncHttpUtil;
import com.brivovia.base.common.util.Logger;
import com.brivovia.base.common.util.MapUtil;
import com.brivovia.base.swan.bean.databean.BindRequestDataBean;
import com.brivovia.base.swan.bean.databean.DisregisterRequestDataBean;
import com.brivovia.base.swan.bean.databean.MsgArriveRequestDataBean;
import com.brivovia.base.swan.bean.databean.MsgOpRequestDataBean;
import com.brivovia.base.swan.bean.databean.RegisterRequestDataBean;
import com.brivovia.base.swan.bean.databean.UnBindRequestDataBean;
import com.brivovia.base.swan.enums.SwanMode;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.IAppReceiver;
import com.ut.a.a;

import java.util.HashMap;
import java.util.Map;

public class SwanManager {

	static final String TAG = SwanManager.class.getSimpleName();

    public static final String SWAN_PREFS_NAME = "SwanSDK";
    public static final String LOG_SERVER_URL_KEY = "log_server_url";
    public static final String WSG_KEY_NAME = "wsg_key";
    private static final String APP_KEY_KEY = "appkey";
    private static final String CHANNEL_ID_KEY = "channelId";
    private static final String ALIAS_KEY = "alias";

    private static final String EMPTY_STRING = "";
    private static final String DEFAULT_CHANNEL_ID = "swansdk";
    private static final String DEFAULT_APP_ID = "YOUR_WSG_APP_KEY";
    private static final int DEFAULT_VALUE = 0;

    /**
     * Default log-server base, which setMode replaces. bindApp uses it only when no override has
     * been set.
     */
    private static String serverUrl = "http://log.push.example:8090";
    /**
     * Override set by setLogServerURL. bindApp prefers it over serverUrl when it is non-null and
     * non-empty.
     */
    private static String logServerUrl;
    public static void setLogServerURL(String url) {
        logServerUrl = url;
    }

    /**
     * All four values are written in one synchronous commit. Any exception, including the
     * NullPointerException from a null context, is logged rather than thrown.
     */
    public static void init(Context context, long appkey, String channelId, String wsgKey, String logServerUrl) {
        try {
            Logger.debug(context, TAG, "Start to init SwanSDK, appkey=%d, channelId=%s.", appkey, channelId);
            SharedPreferences sp = context.getSharedPreferences(SWAN_PREFS_NAME, Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(APP_KEY_KEY, appkey);
            editor.putString(CHANNEL_ID_KEY, channelId);
            editor.putString(WSG_KEY_NAME, wsgKey);
            editor.putString(LOG_SERVER_URL_KEY, logServerUrl);
            editor.commit();
        } catch (Exception e) {
            Logger.error(TAG, e, "Failed to init SwanSDK.");
        }
    }

    /**
     * Returns 0 until init has stored a key.
     */
    public static long getAppkey(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SWAN_PREFS_NAME, Context.MODE_MULTI_PROCESS);
        return sp.getLong(APP_KEY_KEY, DEFAULT_VALUE);
    }

    public static String getChannelId(Context context){
        SharedPreferences sp = context.getSharedPreferences(SWAN_PREFS_NAME, Context.MODE_MULTI_PROCESS);
        return sp.getString(CHANNEL_ID_KEY, DEFAULT_CHANNEL_ID);
    }

    /**
     * The bean is flattened into request parameters by MapUtil.entity2Map and sent asynchronously
     * along with a fresh client descriptor. The outcome is only logged and never reaches the
     * caller. Errors while building the request are also logged, with the URL.
     */
    private static void postReport(final Context context, String relPath, Object requestDataBean){
        SharedPreferences sp = context.getSharedPreferences(SWAN_PREFS_NAME, Context.MODE_MULTI_PROCESS);
        String url = null;
        try {
            url = sp.getString(LOG_SERVER_URL_KEY, "") + relPath;
            HashMap<String, Object> params = MapUtil.entity2Map(requestDataBean);

            AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler(url, context) {
                @Override
                public void onFailure(Throwable error, String content) {
                    Logger.error(TAG, error, "Fail to get post data to Swan-Log-Server, url=%s.", getUrl());
                }

                @Override
                public void onSuccess(String responseBody) {
                    Logger.debug(context, TAG, "Got data from Swan-Log-Server, url=%s, responseBody=%s.", getUrl(), responseBody);
                }
            };
            AsyncHttpUtil.getJson(context, url, params, getClient(context), asyncHttpResponseHandler);
        } catch (Exception e) {
            Logger.error(TAG, e, "Failed to report to Swan-Log-Server, url=%s.", url);
        }
    }

    /**
     * Returns null for a null context, otherwise the device id from TelephonyManager.
     */
    public static String getIMEI(Context context){
        if(context == null){
            return null;
        }
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String IMEI = telephonyManager.getDeviceId();
        return IMEI;
    }

    /**
     * Builds a new descriptor on every call from the preferences as they are at that moment, and
     * stamps appTime with the current time. If the package lookup fails, apiVer stays unset and
     * the rest of the descriptor is still returned.
     */
    public static Client getClient(Context context){
        Client client = new Client();
        client.appKey = SwanManager.getAppkey(context);
        client.os = "android";
        client.ver = "1.1";
        client.dt = a.a(context);
        client.ttid = SwanManager.getChannelId(context);
        client.userAlias = SwanManager.getUserId(context);
        client.imei = SwanManager.getIMEI(context);
        try {
            // apiVer is the app's versionCode as text; for example, versionCode 12 gives "12".
            client.apiVer = "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        client.appTime = System.currentTimeMillis();
        client.brand = android.os.Build.BRAND;
        client.model = Build.MODEL;
        return client;
    }

    public static void reportDisRegister(Context context, String regId){
        DisregisterRequestDataBean disregisterRequestDataBean = new DisregisterRequestDataBean(getAppkey(context), regId);
        postReport(context, "/report/device/disregister", disregisterRequestDataBean);
    }

    public static void reportBindApp(Context context, String regId){
        RegisterRequestDataBean registerRequestDataBean = new RegisterRequestDataBean(getAppkey(context), regId);
        postReport(context, "/report/device/register", registerRequestDataBean);
    }

    public static void reportMsgArrive(Context context, long appkey, int dataId, String logIds){
        MsgArriveRequestDataBean msgArriveRequestDataBean = new MsgArriveRequestDataBean(getAppkey(context), appkey, dataId, logIds);
        postReport(context, "/report/msg/msgArrive", msgArriveRequestDataBean);
    }

    /**
     * logId comes from the "Job_Tag" property. A null map or a missing key gives an empty string,
     * while {"Job_Tag":"j1"} gives "j1".
     */
    public static void reportMsgOp(Context context, long appkey, int dataId, Map<String, String> properties){
        String logId = EMPTY_STRING;
        if(properties != null){
            logId = properties.get("Job_Tag") == null ? EMPTY_STRING : properties.get("Job_Tag");
        }
        MsgOpRequestDataBean msgOpRequestDataBean = new MsgOpRequestDataBean(getAppkey(context), appkey, dataId, logId);
        postReport(context, "/report/msg/msgOp", msgOpRequestDataBean);
    }

    public static void reportBindUser(Context context, String userAlias){
        BindRequestDataBean bindRequestDataBean = new BindRequestDataBean(getAppkey(context), a.a(context), userAlias);
        postReport(context, "/report/user/setAlias", bindRequestDataBean);
    }

    public static void reportUnbindUser(Context context, String userAlias){
        UnBindRequestDataBean unBindRequestDataBean = new UnBindRequestDataBean(getAppkey(context), a.a(context), userAlias);
        postReport(context, "/report/user/removeAlias", unBindRequestDataBean);
    }

    /**
     * The steps run in this order: ACCSManager binds, then the report is sent, then the alias is
     * stored. getClient reads the alias synchronously inside postReport, before the commit, so the
     * setAlias report carries the previously stored alias in its client descriptor.
     */
    public static void bindUser(Context context, String alias) {
        ACCSManager.bindUser(context, alias);

        reportBindUser(context, alias);

        SharedPreferences sp = context.getSharedPreferences(SWAN_PREFS_NAME, Context.MODE_MULTI_PROCESS);
        sp.edit().putString(ALIAS_KEY, alias).commit();
    }

    public static String getUserId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SWAN_PREFS_NAME, Context.MODE_MULTI_PROCESS);
        return sp.getString(ALIAS_KEY, EMPTY_STRING);
    }

    /**
     * The stored alias is reported but not removed, so getUserId still returns it after unbinding.
     */
    public static void unbindUser(Context context) {
        ACCSManager.unbindUser(context);
        reportUnbindUser(context, getUserId(context));
    }

    /**
     * Runs CommonManager.init, persists the configuration with the chosen log base, and only then
     * calls ACCSManager.bindApp, so the preferences are in place before any report. A non-numeric
     * appkey makes Long.valueOf throw NumberFormatException after CommonManager.init but before
     * anything is stored. The stored key name is always DEFAULT_APP_ID.
     */
    public static void bindApp(Context context, String appkey, String channelId, ISwanAppReceiver swanAppReceiver) {
        CommonManager.init(context, DEFAULT_APP_ID);
        String serverUrlForLog = serverUrl;
        if (!(logServerUrl == null || logServerUrl.length() == 0)) {
            serverUrlForLog = logServerUrl;
        }
        init(context, Long.valueOf(appkey), channelId, DEFAULT_APP_ID, serverUrlForLog);
        ACCSManager.bindApp(context, appkey, channelId, wrapAppReceiver(context, swanAppReceiver));
    }

    /**
     * Follows the same sequence as the three-argument overload. appSecret, appKey and channelId
     * are all forwarded to ACCSManager.
     */
    public static void bindApp(Context context, String appSecret, String appKey, String channelId, ISwanAppReceiver swanAppReceiver) {
        CommonManager.init(context, DEFAULT_APP_ID);
        String serverUrlForLog = serverUrl;
        if (!(logServerUrl == null || logServerUrl.length() == 0)) {
            serverUrlForLog = logServerUrl;
        }
        init(context, Long.valueOf(appSecret), channelId, DEFAULT_APP_ID, serverUrlForLog);
        ACCSManager.bindApp(context, appSecret, appKey, channelId, wrapAppReceiver(context, swanAppReceiver));
    }

    /**
     * Wraps the caller's receiver so that ACCSManager callbacks reach it.
     */
    private static IAppReceiver wrapAppReceiver(Context context, ISwanAppReceiver swanAppReceiver) {
        return new WrappedAppReceiver(swanAppReceiver);
    }

    @Deprecated
    public static void unbindApp(Context context) {
       ACCSManager.unbindApp(context);
    }

    /**
     * 设置当前登录的用户信息
     */
    public static void setLoginInfoImpl(Context context,final ISwanLoginInfo loginInfo) {
        // Reads loginInfo at every call instead of copying its values, so ACCSManager sees the
        // caller's current user whenever it asks.
        com.taobao.accs.ILoginInfo wrapper = new com.taobao.accs.ILoginInfo() {
            @Override
            public String getUserId() {
                return loginInfo.getUserId();
            }

            @Override
            public String getUserInfo() {
                return loginInfo.getUserInfo();
            }
        };
        ACCSManager.setLoginInfoImpl(context,wrapper);
    }


    /**
     * Each mode passes the same value to ACCSManager.setMode and differs only in the log-server
     * base it selects, which applies at the next bindApp. A null mode throws NullPointerException
     * at the switch.
     */
    public static void setMode(Context context, SwanMode mode) {
        switch(mode){
            case TEST:
                ACCSManager.setMode(context, 3);
                serverUrl = "http://test.push.example:9357";
                break;
            case PREVIEW:
                ACCSManager.setMode(context, 3);
                serverUrl = "http://preview.push.example:8072";
                break;
            case ONLINE:
                ACCSManager.setMode(context, 3);
                serverUrl = "http://log.push.example:8090";
                break;
            default:
                ACCSManager.setMode(context, 3);
                serverUrl = "http://log.push.example:8090";
        }
    }

    /**
     * 获取UTDID
     *
     * @return 设备UTDID
     */
    public static String getUtdid(Context context) {
        return a.a(context);
    }

    /**
     * 绑定服务
     */
    public static void bindService(Context context, String serviceId) {
        ACCSManager.bindService(context, serviceId);
    }

    public static void unbindService(Context context, String serviceId) {
        ACCSManager.unbindService(context,serviceId);
    }

}

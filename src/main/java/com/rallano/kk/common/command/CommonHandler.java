/*
 * Serves the "common" bridge commands. Each takes the calling page's PageContextProvider plus
 * named parameters and mostly forwards to one app-wide singleton or utility, such as the toast
 * helper, logger, database helper, download manager or event bus. combine feeds its items back
 * through the application router, so one call can run several other commands in order.
 * broadcastMessage turns a page message into an account update and an EventBus post.
 */
package com.rallano.kk.common.command;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.download.DownloadManager;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.common.webapp.PageContextProvider;
import com.rallano.kk.lib.jsbridge.JsBridgeHandler;
import com.rallano.kk.lib.d.annotation.MethodTags;
import com.rallano.kk.lib.d.annotation.Named;
import com.rallano.kk.lib.d.annotation.ParamValue;
import com.rallano.kk.lib.d.annotation.TypeMarker;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.CommonUtils;
import com.rallano.kk.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

@TypeMarker
@Named(value = "common")
public class CommonHandler extends JsBridgeHandler {


    @MethodTags(values = "toast")
    public void showToast(PageContextProvider provider,
                          @ParamValue(name = "msg") String msg) {
        ToastUtil.showToast(provider.getPageContext(), msg, Toast.LENGTH_SHORT);
    }

    /**
     * 调试用打印接口
     */
    @MethodTags(values = "log")
    public void log(PageContextProvider provider,
                    @ParamValue(name = "msg") String msg) {
        Logger.debug(msg);
    }

    /**
     * 统计用接口
     */
    @MethodTags(values = "stat")
    public void addStat(PageContextProvider provider,
                        @ParamValue(name = "key") String key) {
        // An empty key is skipped without reporting, and a null key throws NullPointerException
        // here.
        if (key.length() > 0) {
            GongHuiApplication.getInstance().getDbHelper().reportQuietly(key);
        }
    }


    @MethodTags(values = "checkUpdate")
    public void checkUpdate(PageContextProvider provider) {
        AppUtils.checkUpgrade(provider.getPageContext(), true);
    }


    @MethodTags(values = "download")
    public void downloadFile(PageContextProvider provider,
                             @ParamValue(name = "url") String url,
                             @ParamValue(name = "name") String name,
                             @ParamValue(name = "desc") String desc) {
        // Rejects a missing url before anything is queued. name and desc are passed on unchecked,
        // and name fills two of the download arguments.
        if (url == null || url.length() == 0) {
            throw new IllegalArgumentException("Argument 'url' is null or empty!");
        }
        DownloadManager.getInstance().download(url, name, true, name, desc);
    }

    @MethodTags(values = "setWebViewHeight")
    public void setWebViewHeight(PageContextProvider provider,
                                 @ParamValue(name = "value") int height) {
        Logger.warn("setWebViewHeight: " + height);
        // Acts only when the provider is itself a WebView; otherwise the value is just logged. The
        // value is read as dp and converted to pixels for the view's density, and setting the
        // params back applies the new height.
        if (provider instanceof WebView) {
            WebView webView = (WebView) provider;
            ViewGroup.LayoutParams params = webView.getLayoutParams();
            params.height = CommonUtils.dpToPx(webView.getContext(), height);
            webView.setLayoutParams(params);
        }
    }

    @MethodTags
    public void combine(PageContextProvider provider,
                        @ParamValue(name = "list") String list) {
        // Items are split on backticks and routed in order with the same provider, so "a`b" routes
        // "a" then "b". Trailing empty items are dropped by split, and a null list throws
        // NullPointerException.
        String[] temp = list.split("`");
        for (String item : temp) {
            GongHuiApplication.getInstance()
                    .getRouter().route(provider, item);
        }
    }

    @MethodTags
    public String bazinga(PageContextProvider provider,
                          @ParamValue(name = "input") String input) {
        // Returns the CommonUtils.signParams result for the input string to the caller.
        return CommonUtils.signParams(input);
    }


    @MethodTags
    public void broadcastMessage(PageContextProvider provider,
                                 @ParamValue(name = "msgkey") String msgKey,
                                 @ParamValue(name = "data") String data) {
        EventType et = EventType.NONE;
        if ("join_guild_success".equals(msgKey)) {
            et = EventType.MESSAGE_JOIN_GUILD_SUCCESS;
        } else if ("create_guild_success".equals(msgKey)) {
            //需要更新账号的公会信息
            et = EventType.MESSAGE_CREATE_GUILD_SUCCESS;
            // Fields missing from data read as 0 and "" through optInt and optString. The guild
            // info is stored on the current user before the event is posted with the raw data
            // string. Malformed JSON only prints a stack trace, so the user is left unchanged and
            // nothing is posted.
            JSONObject jb = null;
            try {
                jb = new JSONObject(data);
                int gid = jb.optInt("id");
                String gname = jb.optString("name");
                GongHuiApplication.getInstance().getCurrentUser().updateGuildInfo(gid, gname, 1);
                EventBus.getInstance().post(et, data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * 退出登录
     */
    @MethodTags(values = "relogin")
    public void relogin(PageContextProvider provider) {
        AppUtils.clearLogout();
    }

}

package com.rallano.kk.common.webapp;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.jsbridge.LocalResourceHandler;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

/**
 * WebViewClient代理
 */
@SuppressWarnings("deprecation")
public class ClientDelegate extends WebViewClient {
    /**
     * 原始委托
     */
    private WebViewClient delegate;
    private UrlTypeChecker urlChecker = new UrlTypeChecker();
    /**
     * Uses UrlTypeChecker's codes. It starts at 4, the empty-URL code, so native calls are refused
     * until an allowed page starts or security is ignored.
     */
    private int urlMode = 4;// 当前页面模式
    private boolean ignoreSecurity = false;
    private String currentUrl = null;

    public void setDelegate(WebViewClient delegate) {
        this.delegate = delegate;
    }

    public void setIgnoreSecurityLevel(boolean ignore) {
        this.ignoreSecurity = ignore;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 仅在白名单页面或忽略安全级别时处理kk://协议
        if (isNativeAllowed() && url != null && url.startsWith("kk://")) {
            GongHuiApplication.getInstance().getRouter().callNative(view, url);
            return true;
        }
        if (url != null && url.trim().startsWith("http")) {
            if (delegate == null || !delegate.shouldOverrideUrlLoading(view, url)) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        return true;
    }

    /**
     * 当前页面是否可调用本地接口：白名单页面或忽略安全级别
     */
    boolean isNativeAllowed() {
        return ignoreSecurity || urlMode == 1;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Set only when a page finishes, so requests issued during the very first load see a null
        // URL and are not intercepted.
        currentUrl = url;
        if (delegate != null) {
            delegate.onPageFinished(view, url);
        }

        CookieSessionManager.getInstance(view.getContext()).syncCookies();
        CookieSessionManager.getInstance(view.getContext()).updateSessionFromUrl(url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // 忽略安全级别时不再更新页面模式
        if (!ignoreSecurity) {
            // The mode is updated before the delegate sees the event, so it is already current in
            // the delegate's onPageStarted.
            urlMode = urlChecker.getUrlType(url);
        }
        if (delegate != null) {
            delegate.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (delegate != null) {
            delegate.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        if (delegate != null && delegate.shouldOverrideKeyEvent(view, event)) {
            return true;
        }
        return super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 证书校验失败时拒绝加载
        handler.cancel();
    }

    @Override
    @TargetApi(11)
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // 仅拦截白名单页面发出的请求
        if (urlChecker.getUrlType(currentUrl) != 1) {
            // Returning null lets WebView fetch the resource itself.
            return null;
        }

        return interceptApiRequest(url);
    }

    /**
     * 在这里处理本地API/webapp请求
     *
     * @param url
     * @return
     */
    private WebResourceResponse interceptApiRequest(String url) {
        WebResourceResponse response = null;
        Uri uri = Uri.parse(url);
        // Host and path are joined without the query, and only URLs containing a fixed API
        // host-and-path marker are handled.
        String cmd = uri.getHost() + uri.getPath();
        if (TextUtils.isEmpty(cmd) || !cmd.contains("9game.cn/api/")) {
            return response;
        }


        String path = uri.getPath();
        String pathBase = "/api/";
        // Everything after /api/ must be exactly service/action: /api/webresp/fromUri splits into
        // two parts, while one or three parts leave both null and produce no response.
        String params = path.substring(path.indexOf(pathBase, 0) + pathBase.length());
        String[] args = params.split("/");
        String action = null;
        String service = null;


        JSONObject queryParams = AppUtils.parseQueryParams(url, true);
        if (args.length == 2) {
            service = args[0];
            action = args[1];
        }

        response = buildApiResponse(service, action, queryParams);
        return response;
    }

    private WebResourceResponse buildApiResponse(String service, String action, JSONObject params) {
        WebResourceResponse response = null;
        if (params == null) {
            return response;
        }

        // Only the webresp service's fromUri action builds a response: a file response for the uri
        // query parameter. Every other combination returns null.
        if ("webresp".equals(service)) {
            if ("fromUri".equals(action)) {
                String uri = params.optString("uri");
                response = LocalResourceHandler.createFileResponse(uri);

            } else if ("fromText".equals(action)) {

            }
        }

        return response;
    }


}

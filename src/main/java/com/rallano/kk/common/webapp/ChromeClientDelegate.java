/*
 * Forwards WebChromeClient callbacks to an optional delegate after the base implementation runs.
 * It also turns JavaScript prompts and alerts that carry bridge messages into native calls, gated
 * by ClientDelegate.isNativeAllowed. For confirm, prompt and alert, the delegate is asked only
 * when the base class did not handle the event. File chooser requests go solely to the
 * FileChooserHandler.
 */
package com.rallano.kk.common.webapp;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.jsbridge.JSBridge;

/**
 * WebChromeClient代理
 */
public class ChromeClientDelegate extends WebChromeClient {
    private WebChromeClient delegate;
    /**
     * Null until AppWebView.setLocalFileChooser provides one.
     */
    private FileChooserHandler fileChooser = null;
    private final ClientDelegate client;

    public ChromeClientDelegate(ClientDelegate client) {
        this.client = client;
    }

    public void setDelegate(WebChromeClient delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        super.onProgressChanged(view, newProgress);
        if (delegate != null) {
            delegate.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (delegate != null) {
            delegate.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
        if (delegate != null) {
            delegate.onReceivedIcon(view, icon);
        }
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);
        if (delegate != null) {
            delegate.onReceivedTouchIconUrl(view, url, precomposed);
        }
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // The base WebChromeClient returns false, which leaves the decision to the delegate; false
        // overall lets WebView show its default dialog.
        boolean intercept = super.onJsConfirm(view, url, message, result);
        if (!intercept && delegate != null) {
            intercept = delegate.onJsConfirm(view, url, message, result);
        }
        return intercept;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
                              String defaultValue, JsPromptResult result) {
        // A page that is not allowed still gets its prompt confirmed, with an empty string, and
        // returning true suppresses the dialog in both cases.
        if (message != null && message.startsWith("{\"clz\":\"NineGameClient\"")) {
            // JSBridge处理，仅白名单页面或忽略安全级别时调用
            result.confirm(client.isNativeAllowed() ? JSBridge.callNative(view, message) : "");
            return true;

        } else if (message != null && message.startsWith("kk://")) {
            Object resp = client.isNativeAllowed()
                    ? GongHuiApplication.getInstance().getRouter().callNative(view, message) : null;
            if(resp != null) {
                result.confirm(resp.toString());
            }else{
                result.cancel();
            }
            return true;

        } else {
            boolean intercept = super.onJsPrompt(view, url, message, defaultValue, result);
            if (!intercept && delegate != null) {
                intercept = delegate.onJsPrompt(view, url, message, defaultValue, result);
            }
            return intercept;
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        if (message != null && message.startsWith("kk://")) {// 支持页面用alert替代prompt传参数的方式
            if (client.isNativeAllowed()) {
                GongHuiApplication.getInstance().getRouter().callNative(view, message);
            }
            result.cancel();
            return true;
        } else {
            boolean intercept = super.onJsAlert(view, url, message, result);
            if (!intercept && delegate != null) {
                intercept = delegate.onJsAlert(view, url, message, result);
            }
            return intercept;
        }
    }

    /**
     * 支持input type="file"的文件选择
     */
    @Override
    @SuppressLint("NewApi")
    public boolean onShowFileChooser(WebView webView, ValueCallback filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Without a handler, false is returned, which leaves the request to WebView's default
        // handling and the callback unused.
        if (fileChooser != null) {
            return fileChooser.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }

        return false;
    }

    public void setFileChooser(FileChooserHandler localFileChooser) {
        this.fileChooser = localFileChooser;
    }

    public FileChooserHandler getFileChooser() {
        return fileChooser;
    }
}

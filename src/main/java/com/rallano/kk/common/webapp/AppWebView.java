/*
 * WebView that wraps its context in a WeakActivityContextWrapper, applies fixed settings and
 * installs its own ClientDelegate and ChromeClientDelegate at construction. Clients passed to
 * setWebViewClient and setWebChromeClient become inner delegates, so the wrapper logic for native
 * bridge calls, cookies and request interception sits in front of them. Every loadUrl(String) call
 * carries an extra CLIREQ header, including the javascript: URLs built by callJsFunction and
 * evaluateJavascript. destroy clears the delegates and releases the wrapped context.
 */
package com.rallano.kk.common.webapp;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.clipboard.WebViewHelper;
import com.rallano.kk.utils.CommonUtils;
import com.rallano.kk.utils.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class AppWebView extends WebView implements PageContextProvider {
    private PageActivity pageContext;
    /**
     * Records which listener is installed, so setDownloadEnable only swaps it when the value
     * really changes.
     */
    private boolean downloadEnabled = false;
    private ClientDelegate clientDelegate;
    private ChromeClientDelegate chromeDelegate;

    public AppWebView(Context context) {
        super(new WeakActivityContextWrapper(context));
        initSettings();
    }

    public AppWebView(Context context, AttributeSet attrs) {
        super(new WeakActivityContextWrapper(context), attrs);
        initSettings();
    }

    public AppWebView(Context context, AttributeSet attrs, int defStyle) {
        super(new WeakActivityContextWrapper(context), attrs, defStyle);
        initSettings();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadUrl(String url) {
        // The header value is rebuilt on every call rather than cached.
        Map<String, String> statParams = new HashMap<String, String>(1);
        statParams.put("CLIREQ", CommonUtils.buildStatsParams());
        super.loadUrl(url, statParams);
    }

    @Override
    public PageActivity getPageContext() {
        return pageContext;
    }

    public void setPageContext(PageActivity context) {
        pageContext = context;
    }

    public void setDownloadEnable(boolean enabled) {
        if (downloadEnabled != enabled) {
            if (enabled) {
                setDownloadListener(new UrlDownloadListener(this));
            } else {
                setDownloadListener(null);
            }
            downloadEnabled = enabled;
        }
    }

    private void initSettings() {
        WebSettings ws = getSettings();
        ws.setAllowFileAccess(true);
        ws.setDatabaseEnabled(false);
        ws.setJavaScriptEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        ws.setAppCachePath(getContext().getFilesDir() + "/webcache");
        ws.setAppCacheEnabled(true);
        ws.setLoadsImagesAutomatically(true);
        ws.setLightTouchEnabled(false);
        ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setDatabasePath(getContext().getFilesDir() + "/localstorage");
        ws.setUserAgentString(DeviceInfo.getAppUserAgent(getContext()));
        ws.setSavePassword(false);
        WebViewHelper.removeJsInterface(this, "searchBoxJavaBridge_");

        clientDelegate = new ClientDelegate();
        // super is used because the overridden setters below only replace the inner delegate; the
        // two delegates stay installed for the view's lifetime.
        super.setWebViewClient(clientDelegate);
        // The chrome delegate keeps the client delegate so it can ask whether the current page may
        // call native code.
        chromeDelegate = new ChromeClientDelegate(clientDelegate);
        super.setWebChromeClient(chromeDelegate);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        clientDelegate.setDelegate(client);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        chromeDelegate.setDelegate(client);
    }

    public void setIgnoreSecurityLevel(boolean ignore) {
        clientDelegate.setIgnoreSecurityLevel(ignore);
    }

    /**
     * 调用一个Javascript方法
     *
     * @param funcName 方法名称
     * @param args     参数
     */
    public void callJsFunction(String funcName, String... args) {
        // Arguments are joined verbatim: callJsFunction("f", "1", "'a'") yields f(1,'a'), so
        // string arguments need their own quotes. The loop leaves a trailing comma that the delete
        // removes, and no arguments give f().
        StringBuilder builder = new StringBuilder();
        builder.append(funcName).append('(');
        if (args != null && args.length > 0) {
            for (String arg : args) {
                builder.append(arg).append(',');
            }

            builder.delete(builder.length() - 1, builder.length());
        }
        builder.append(")");
        evaluateJavascript(builder.toString());
    }

    /**
     * 执行Javascript function.<br>
     * ps：这里会添加"javascript:"前缀
     *
     * @param function
     */
    public void evaluateJavascript(String function) {
        String url = "javascript:" + function;
        Logger.verbose(url);
        // Off the main thread, the load is posted to the view's queue through LoadUrlRunnable.
        if ((Looper.getMainLooper() == Looper.myLooper())) {
            loadUrl(url);
        } else {
            post(new LoadUrlRunnable(this, url));
        }
    }

    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP; an ACTION_UP that arrives without a recorded
     * down returns false and is not passed to WebView.
     */
    private boolean touchDown = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        // On older platforms, focus is requested on press and release.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                    if (!hasFocus()) {
                        requestFocus();
                    }
                    break;
            }
        }
        if (action == MotionEvent.ACTION_DOWN) {
            touchDown = true;

        } else if (action == MotionEvent.ACTION_UP) {
            if (!touchDown) {
                return false;
            }
            touchDown = false;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void destroy() {
        super.destroy();
        clientDelegate.setDelegate(null);
        chromeDelegate.setDelegate((WebChromeClient) null);
        // Every constructor passes a WeakActivityContextWrapper to super, and the cast and release
        // below rely on that.
        pageContext = null;
        ((WeakActivityContextWrapper) getContext()).release();

    }

    public void setLocalFileChooser(FileChooserHandler localFileChooser) {
        chromeDelegate.setFileChooser(localFileChooser);
    }

    public FileChooserHandler getLocalFileChooser() {
        return chromeDelegate.getFileChooser();
    }
}

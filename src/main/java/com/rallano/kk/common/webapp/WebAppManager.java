package com.rallano.kk.common.webapp;

import android.content.Context;
import android.webkit.WebView;

/**
 * Pauses and resumes the JavaScript timers of the app's web pages. WebView timers are global to
 * the process, so one WebView is enough to switch them.
 */
public class WebAppManager {
    private static WebAppManager instance;

    private final WebView webView;

    private WebAppManager(Context context) {
        webView = new WebView(context.getApplicationContext());
    }

    public static synchronized WebAppManager getInstance(Context context) {
        if (instance == null) {
            instance = new WebAppManager(context);
        }
        return instance;
    }

    public void pause() {
        webView.pauseTimers();
    }

    public void resume() {
        webView.resumeTimers();
    }
}

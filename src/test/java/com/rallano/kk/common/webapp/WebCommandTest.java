package com.rallano.kk.common.webapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.rallano.kk.R;
import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.page.PageBase;
import com.rallano.kk.pages.common.WebBrowserPage;
import com.rallano.kk.pages.main.StandInServerTest;
import com.rallano.kk.pages.main.Session;
import com.rallano.kk.pages.personal.PersonalSettingPage;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A web page shown in the app's browser page runs app commands (kk://) only when it comes from an
 * allowed site; a page from elsewhere cannot.
 */
@RunWith(RobolectricTestRunner.class)
public class WebCommandTest extends StandInServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Session.serve("src/test/resources/server/core.json");
    }

    @After
    public void endProcess() {
        Session.endProcess();
    }

    static AppWebView browse(MainActivity home, String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        home.showPage(WebBrowserPage.class, true, args);
        PageBase page = Session.topPage(home);
        assertTrue(String.valueOf(page), page instanceof WebBrowserPage);
        View web = ((ViewGroup) page.getView().findViewById(R.id.webview_wrapper)).getChildAt(0);
        return (AppWebView) web;
    }

    @Test
    public void onlyAnAllowedSiteRunsAppCommands() throws Exception {
        Session.logInFetched(5042);
        GongHuiApplication.isStarted = true;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        AppWebView foreign = browse(home, "http://evil.example/x");
        WebViewClient client = shadowOf(foreign).getWebViewClient();
        client.onPageStarted(foreign, "http://evil.example/x", null);
        assertTrue(client.shouldOverrideUrlLoading(foreign, "kk://page/goto?target=setting"));
        assertTrue(String.valueOf(Session.topPage(home)), Session.topPage(home) instanceof WebBrowserPage);

        AppWebView allowed = browse(home, "http://event.9game.cn/x");
        client = shadowOf(allowed).getWebViewClient();
        client.onPageStarted(allowed, "http://event.9game.cn/x", null);
        assertTrue(client.shouldOverrideUrlLoading(allowed, "kk://page/goto?target=setting"));
        assertTrue(String.valueOf(Session.topPage(home)), Session.topPage(home) instanceof PersonalSettingPage);
    }

    @Test
    public void onlyAnAllowedSiteRunsAppCommandsByPromptOrAlert() throws Exception {
        Session.logInFetched(5042);
        GongHuiApplication.isStarted = true;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        AppWebView foreign = browse(home, "http://evil.example/x");
        shadowOf(foreign).getWebViewClient().onPageStarted(foreign, "http://evil.example/x", null);
        WebChromeClient chrome = shadowOf(foreign).getWebChromeClient();
        String command = "kk://page/goto?target=setting";
        assertTrue(chrome.onJsPrompt(foreign, "http://evil.example/x", command, "", new JsPromptResult(r -> { })));
        assertTrue(chrome.onJsAlert(foreign, "http://evil.example/x", command, new JsPromptResult(r -> { })));
        assertTrue(String.valueOf(Session.topPage(home)), Session.topPage(home) instanceof WebBrowserPage);

        AppWebView allowed = browse(home, "http://event.9game.cn/x");
        shadowOf(allowed).getWebViewClient().onPageStarted(allowed, "http://event.9game.cn/x", null);
        chrome = shadowOf(allowed).getWebChromeClient();
        assertTrue(chrome.onJsPrompt(allowed, "http://event.9game.cn/x", command, "", new JsPromptResult(r -> { })));
        assertTrue(String.valueOf(Session.topPage(home)), Session.topPage(home) instanceof PersonalSettingPage);
    }
}

/*
 * Lazily created singleton that keeps WebView cookies in step with the app session. It writes the
 * session id from CoreApi as a sessionId cookie for the configured business and website hosts, and
 * reads the cookie back into CoreApi after pages on the business host finish. markSessionChanged
 * only sets a flag; the resync happens on the next getInstance call. lastSessionId is the shared
 * state, read and written under the class lock.
 */
package com.rallano.kk.common.webapp;

import android.content.Context;
import android.util.Pair;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.rallano.kk.common.config.ConfigManager;
import com.rallano.kk.core.CoreApi;
import com.rallano.kk.lib.log.Logger;

import java.util.Date;

/**
 * WebView组件会话保持器
 */
public final class CookieSessionManager {
    private static CookieSessionManager instance;
    /**
     * Static so markSessionChanged can flag a change before any instance exists.
     */
    private static boolean sessionChanged = false;

    private final String emptyDomain = "";
    private final String domain = ConfigManager.getInstance().getBizServerHost();
    private final String baseUrl = "http://" + domain;
	private final String host = ConfigManager.getInstance().getWebsiteHost();
    private final String emptyPath = "";
    private final String hostUrl = "http://" + this.host;

    /**
     * session在cookie中名称
     */
    private final String sessionKey = "sessionId";

    private String lastSessionId = null;
    private CookieManager cookieManager;
    private CookieSyncManager syncManager;

    private CookieSessionManager(Context context) {
        syncManager = CookieSyncManager.createInstance(context);
        cookieManager = CookieManager.getInstance();
        // 支持cookie
        cookieManager.setAcceptCookie(true);
        // 更新cookie
        syncSessionCookies();
    }

    public static CookieSessionManager getInstance(Context context) {
        // The context is used only on first creation, and later calls ignore it. A pending change
        // is consumed here, so it reaches the cookies only when some caller next asks for the
        // instance.
        if (instance == null) {
            synchronized (CookieSessionManager.class) {
                if (instance == null) {
                    instance = new CookieSessionManager(context);
                    sessionChanged = false;
                }
            }
        } else if (sessionChanged) {
            synchronized (CookieSessionManager.class) {
                if (sessionChanged) {
                    instance.syncSessionCookies();
                    sessionChanged = false;
                }
            }

        }

        return instance;
    }

    public synchronized static void markSessionChanged() {
        sessionChanged = true;
    }

    /**
     * 检查并更新session到cookie
     */
    public void syncSessionCookies() {
        String sessionId = null;
        synchronized (CookieSessionManager.class) {
            sessionId = CoreApi.getCMSessionIdStr();
            if (lastSessionId == null || !lastSessionId.equals(sessionId)) {
                // The lifetime is 30 days: 30*24*60*60 is 2,592,000, and multiplying by the long
                // 1000L gives 2,592,000,000 ms, which would not fit in an int.
                String cookie = buildCookie(domain, emptyPath, 30 * 24 * 60 * 60 * 1000L,
                        new Pair[]{new Pair<String, String>(sessionKey, sessionId)});
                // The same cookie is written twice, once for each configured host with its own
                // domain attribute, then flushed by sync.
                cookieManager.setCookie(baseUrl, cookie);
				cookie = buildCookie(host, emptyPath, 30 * 24 * 60 * 60 * 1000L,
                        new Pair[]{new Pair<String, String>(sessionKey, sessionId)});
                cookieManager.setCookie(hostUrl, cookie);
                syncManager.sync();
                // Recorded only after both writes, so an unchanged id skips all of this on later
                // calls.
                lastSessionId = sessionId;
            }
        }
    }

    /**
     * 从cookie中读取session并更新到会话
     *
     * @param url
     */
    public void updateSessionFromUrl(String url) {
        String sessionId;
        synchronized (CookieSessionManager.class) {
            // Only https URLs on the business host are read back; the cookie value replaces the
            // app session when it differs from the last one.
            if (url != null && url.startsWith("https://" + domain)) {
                sessionId = getCookieValue(baseUrl, sessionKey);
                if (sessionId != null && !lastSessionId.equals(sessionId)) {
                    lastSessionId = sessionId;
                    CoreApi.setCMSessionId(sessionId);
                    return;
                }
            }
        }
    }

    private String getCookieValue(String url, String key) {
        String value = null;
        // A cookie string such as "x=1; sessionId=abc" splits on ';' and yields abc. The last
        // segment containing the key wins, and a null string ends in the catch with null returned.
        String cookie = cookieManager.getCookie(url);
        try {
            if (!"".equals(cookie)) {
                String[] ck = cookie.split(";");
                for (String k : ck) {
                    if (k.contains(key)) {
                        String[] kv = k.split("=");
                        if (kv != null && kv.length > 1) {
                            value = kv[1];
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.verbose("CookieManagerWrapper", e.toString());
        }

        return value;
    }

    public void syncCookies() {
        syncManager.sync();
    }

    public void startCookieSync() {
        syncManager.startSync();
    }

    public void stopCookieSync() {
        syncManager.stopSync();
    }

    public static String buildCookie(String domain, String path, long expiresFromNowMS, Pair[] attrs) {
        StringBuilder sb = new StringBuilder();
        // Null pairs are skipped; expires is added only for a positive lifetime, and path only
        // when it is non-empty, so buildCookie("h", "", 0, {(k, v)}) gives "k=v; domain=h".
        for (Pair<String, String> attr : attrs) {
            if (attr != null) {
                sb.append(attr.first).append('=').append(attr.second).append("; ");
            }
        }

        if (expiresFromNowMS > 0) {
            String expires = new Date(System.currentTimeMillis() + expiresFromNowMS).toGMTString();
            sb.append("expires=").append(expires).append("; ");
        }
        sb.append("domain=").append(domain);
        if (path != null && path.length() > 0)
            sb.append("; ").append("path=").append(path);
        return sb.toString();
    }
}

/*
 * Exposes the PageActivity a view is bound to; AppWebView implements it.
 */
package com.rallano.kk.common.webapp;

import com.rallano.kk.lib.page.PageActivity;

/**
 * 为Webview提供PageActivity支持
 */
public interface PageContextProvider {
    PageActivity getPageContext();
}

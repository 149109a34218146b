/*
 * Checks which names in a list of packages are installed on the device. It then hands the flags to
 * a PackageCheckResultTask, which is posted through TaskRunner and reports them to the web page as
 * JSON.
 */
package com.rallano.kk.common.command;

import com.rallano.kk.common.webapp.AppWebView;
import com.rallano.kk.common.webapp.PageContextProvider;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.utils.CommonUtils;

class PackageCheckTask implements Runnable {

    final GameHandler gameHandler;
    final String[] packageNames;
    final PageContextProvider webContext;
    final AppWebView webView;

    PackageCheckTask(GameHandler gameHandler, String[] packageNames,
            PageContextProvider webContext, AppWebView webView) {
        super();
        this.gameHandler = gameHandler;
        this.packageNames = packageNames;
        this.webContext = webContext;
        this.webView = webView;
    }

    @Override
    public void run() {
        // The flags are indexed in parallel with packageNames. For example, ["a","b"] with only
        // "b" installed gives [false, true], and an empty name list gives an empty array and an
        // empty JSON object.
        boolean[] installed = new boolean[packageNames.length];
        PageActivity activity = webContext.getPageContext();
        for (int i = 0; i < packageNames.length; i++) {
            installed[i] = CommonUtils.isPackageInstalled(activity, packageNames[i]);
        }
        TaskRunner.post(new PackageCheckResultTask(this, installed));
    }
}

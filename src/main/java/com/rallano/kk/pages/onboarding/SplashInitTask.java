/*
 * Background startup step for SplashPage, run on the thread that the page's constructor starts.
 * After a fixed 1300 ms pause it either restores a saved user and goes straight to the main
 * screen, or hands the button reveal back through TaskRunner.
 */
package com.rallano.kk.pages.onboarding;

import android.os.SystemClock;

import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.service.uninstall.UninstallSetup;
import com.rallano.kk.utils.AppUtils;

class SplashInitTask implements Runnable {
    final SplashPage page;

    SplashInitTask(SplashPage splashPage) {
        this.page = splashPage;
    }

    @Override
    public void run() {
        // Keep the splash visible briefly, then go on with a stored user or show the login buttons.
        SystemClock.sleep(1300);
        UserInfo userInfo = AppUtils.loadUserInfo(this.page.activity);
        if(userInfo != null) {
            GongHuiApplication.getInstance().updateCurrentUser(userInfo);
            this.page.navigateToMain(false);
            // Runs after navigateToMain has already started MainActivity and finished the splash
            // activity.
            UninstallSetup.writeUninstallRecord();
        }
        else {
            TaskRunner.post(new DelayedButtonReveal(this));
        }
    }
}

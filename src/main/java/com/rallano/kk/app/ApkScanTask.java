/*
 * Background job that times and logs one call to AppUtils.recordRecommendInviter.
 * GongHuiApplication runs it on its own minimum-priority thread when no recommended guild id is
 * stored.
 */
package com.rallano.kk.app;

import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.utils.AppUtils;

class ApkScanTask implements Runnable {
    final GongHuiApplication application;

    ApkScanTask(GongHuiApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
    	long startTime = System.currentTimeMillis();
    	Logger.verbose(">>>>> start scanning the original APK file...");
        try {
            AppUtils.recordRecommendInviter();
        } catch (StackOverflowError ex) {
            ex.printStackTrace();
        }
    	Logger.verbose(">>>>> done scanning the original APK file... :" + (System.currentTimeMillis() - startTime) );
    }
}

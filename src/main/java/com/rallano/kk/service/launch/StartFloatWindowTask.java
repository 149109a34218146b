/*
 * Runs on a background thread when no user is in memory: it loads the stored user, caches it in
 * the application only if logged in, and then performs the game lookup.
 */
package com.rallano.kk.service.launch;

import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.utils.AppUtils;

/**
 * Use in start float window when current user is null
 *
 */
class StartFloatWindowTask implements Runnable {

	final GameLaunchNotifier notifier;
	final String pkgName;

	StartFloatWindowTask(GameLaunchNotifier notifier, String pkgName) {
		this.notifier = notifier;
		this.pkgName = pkgName;
	}

	@Override
	public void run() {
		UserInfo userInfo = AppUtils.loadUserInfo(notifier.mContext);
		// A user who is not logged in is not cached in the application, but is still passed on, so
		// its user id and loggedIn flag are used for the lookup.
		if (userInfo != null && userInfo.loggedIn) {
			GongHuiApplication.getInstance().updateCurrentUser(userInfo);
		}
		notifier.startFloatWindowIfGamePkg(pkgName, userInfo);
	}

}

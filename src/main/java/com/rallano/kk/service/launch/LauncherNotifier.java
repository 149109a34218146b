/*
 * Shows the headset window when the default home screen comes to the foreground and hides it when
 * another app does. count is only ever 0 or 1, so repeated launcher or non-launcher events do not
 * show or hide the window twice.
 */
package com.rallano.kk.service.launch;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.rallano.kk.service.floatwindow.FloatWindowManager;

public class LauncherNotifier extends AppLaunchNotifier {

	/**
	 * Guards count so that concurrent launch callbacks cannot both see 0 and show the window
	 * twice.
	 */
	private final Object LOCK = new Object();

	private int count = 0;

	public LauncherNotifier(Context context) {
		super(context);
	}

	@Override
	public void onLaunchChanged(String appPkgName, String appClsName) {
		synchronized (LOCK) {
			// A null package falls into the hide branch.
			if (appPkgName != null && isDefaultLauncher(appPkgName)) {
				if (count == 0) {
					FloatWindowManager.showHeadsetWindow(mContext);
					count++;
				}
			} else if (count > 0) {
				FloatWindowManager.hideHeadsetWindow(mContext);
				count--;
			}
		}
	}

	public boolean isDefaultLauncher(String launcherPkgName) {
		// Resolves the activity that currently handles the home intent and compares its package
		// with the argument.
		Intent homeIntent = new Intent("android.intent.action.MAIN");
		homeIntent.addCategory("android.intent.category.HOME");
		PackageManager packageManager = mContext.getPackageManager();
		ResolveInfo resolveInfo = packageManager.resolveActivity(homeIntent, 0);
		ActivityInfo actInfo = resolveInfo.activityInfo;
		if ((actInfo != null) && launcherPkgName.equals(actInfo.packageName)) {
			return true;
		}
		return false;
	}

}

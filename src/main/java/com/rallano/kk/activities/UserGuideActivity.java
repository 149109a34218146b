/*
 * Runs the launch flow. If MainActivity is already active, OpenMainRunnable starts on a new
 * thread. Otherwise the activity marks the application started and shows the guide once for each
 * value of the display_user_guide_version string, then the splash page on later launches.
 */
package com.rallano.kk.activities;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.onboarding.SplashPage;
import com.rallano.kk.pages.onboarding.UserGuidePage;

public class UserGuideActivity extends PageActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (MainActivity.isActive) {
			Thread thread = new Thread(new OpenMainRunnable(this));
			thread.start();
		}
		else {
			// Set before any page shows, so a MainActivity created afterwards skips its redirect
			// back here.
			GongHuiApplication.isStarted = true;
			SharedPreferences preferences = GongHuiApplication.getInstance().getPreferences();
			String KEY_USER_GUIDE_CONFIG_PREFIX = "pref_key_show_user_guide_flag";
			String currentAppVersion = this.getResources().getString(R.string.display_user_guide_version, "");
			// For a version string "v2", the key becomes pref_key_show_user_guide_flagv2, so
			// changing the resource string shows the guide again.
			String KEY_USER_GUIDE_CONFIG = KEY_USER_GUIDE_CONFIG_PREFIX + currentAppVersion;
			if (preferences.getBoolean(KEY_USER_GUIDE_CONFIG, false) == false) {
				showPage(UserGuidePage.class, false);
				// commit writes synchronously, so the flag is stored before onCreate returns.
				preferences.edit().putBoolean(KEY_USER_GUIDE_CONFIG, true).commit();
			} else {
				showPage(SplashPage.class, false);
			}
		}
	}
}

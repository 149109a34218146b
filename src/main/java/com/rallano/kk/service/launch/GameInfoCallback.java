/*
 * Receives cached JSON that maps package names to game ids and decides whether the float window is
 * started or stopped for the launched package. Besides that decision, a package mapped to a
 * numeric id is reported, its last-play record is sent, and its id becomes the application tab
 * index.
 */
package com.rallano.kk.service.launch;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.callback.ResultCallback2;

import org.json.JSONObject;

/**
 * Handle game info data
 *
 */
class GameInfoCallback implements ResultCallback2 {

	final GameLaunchNotifier notifier;
	final String pkgName;
	final int userId;
	final boolean checkFloatDisabled;

	GameInfoCallback(GameLaunchNotifier notifier, String pkgName, int userId, boolean checkFloatDisabled) {
		this.notifier = notifier;
		this.pkgName = pkgName;
		this.userId = userId;
		this.checkFloatDisabled = checkFloatDisabled;
	}

	@Override
	public void onResult(Object result, int resultCode, boolean fromCache) {
		// Casts the result to JSONObject; resultCode and fromCache are passed through to
		// handleGameInfo.
		handleGameInfo((JSONObject) result, resultCode, fromCache);
	}

	public void handleGameInfo(JSONObject result, int resultCode, boolean fromCache) {
		// Check whether show in all.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(notifier.mContext);
		boolean showInAll = sp.getBoolean("pref_key_float_window_show_in_all", false);
		String gameId = notifier.findGameIdFromData(pkgName, result);
		// A package counts as a game only when its mapped id is all digits, for example "1024".
		boolean isGame = gameId != null && TextUtils.isDigitsOnly(gameId);
		// Non-games get a float window only when the show-in-all preference is on; that preference
		// defaults to false.
		if (!showInAll && !isGame) {
			notifier.stopFloatWindow();
		} else {
			if (isGame) {
				GongHuiApplication.getInstance().getDbHelper().reportQuietly("startgame`khd`" + gameId + "`");
				notifier.statUserLastPlayGame(gameId, userId);
				try {
					// An all-digit id that is too large for int throws here; the tab index then
					// stays at the value set earlier.
					int id = Integer.parseInt(gameId);
					GongHuiApplication.getInstance().setTabIndex(id);
				} catch (NumberFormatException e) {
					//ignore
				}
			}
			// Even a game gets no float window when it is this app's own package or is disabled in
			// DisabledWindowStore.
			if (pkgName != null && (pkgName.equals(notifier.mContext.getPackageName())
					|| notifier.isGameDisableFloatWindow(pkgName, checkFloatDisabled))) {
				notifier.stopFloatWindow();
			} else {
				notifier.startFloatWindow(gameId, pkgName);
			}
		}
	}
}

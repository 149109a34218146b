/*
 * Reacts to foreground app changes by looking up the launched package in cached game package info.
 * GameInfoCallback then calls back into the helpers here to report play, start the float window or
 * stop it. Starting the window also starts headset monitoring with this object as the listener,
 * and stopping stops it. When no user is in memory, StartFloatWindowTask loads one on a background
 * thread before the lookup.
 */
package com.rallano.kk.service.launch;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.service.floatwindow.DisabledWindowStore;
import com.rallano.kk.service.floatwindow.FloatWindowManager;
import com.rallano.kk.service.floatwindow.FloatWindowService;
import com.rallano.kk.service.floatwindow.HeadsetListener;
import com.rallano.kk.service.floatwindow.HeadsetMonitor;
import com.rallano.kk.service.floatwindow.messaging.ChatTarget;
import com.rallano.kk.service.floatwindow.screenshot.ScreenshotManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GameLaunchNotifier extends AppLaunchNotifier implements HeadsetListener {

	public GameLaunchNotifier(Context context) {
		super(context);
	}

	@Override
	public void onLaunchChanged(String pkgName, String appClsName) {
		// Resets the tab index on every change; GameInfoCallback sets it to the game id afterwards
		// if the package is a game.
		GongHuiApplication.getInstance().setTabIndex(0);
		UserInfo currentUser = GongHuiApplication.getInstance().getCurrentUser();
		if (currentUser != null) {
			startFloatWindowIfGamePkg(pkgName, currentUser);
		} else {
			Runnable task = new StartFloatWindowTask(this, pkgName);
			TaskRunner.execute(task);
		}
	}

	final void startFloatWindowIfGamePkg(String pkgName, UserInfo currentUser) {
		// A null user yields user id 0 and checkFloatDisabled false, which makes
		// isGameDisableFloatWindow also check the unlogin mode.
		int currentUserId = 0;
		boolean checkFloatDisabled = false;
		if (currentUser != null) {
			currentUserId = currentUser.userId;
			checkFloatDisabled = currentUser.loggedIn;
		}
		ResultCallback2 callback = new GameInfoCallback(this, pkgName, currentUserId, checkFloatDisabled);
		// The result arrives in GameInfoCallback.handleGameInfo.
		CacheManager.getInstance().fetchGamePackageInfo(currentUserId, callback, false);
	}

	final void statUserLastPlayGame(String gameId, int userId) {
		JSONObject object = new JSONObject();
		try {
			JSONObject data = new JSONObject();
			data.put("game_id", gameId);
			data.put("user_id", userId);
			object.put("URL", "/ghcm/game.lastPlay");
			object.put("DATA", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ActionManager.sendWithoutReply(6, object);
	}

	final boolean isGameDisableFloatWindow(String gamePkgName, boolean checkFloatDisabled) {
		boolean disableFloatWindow = DisabledWindowStore.isWindowDisabled(mContext, gamePkgName);
		// With checkFloatDisabled false, a package counts as disabled if either store check is
		// true; with it true, only the disabled-window entry counts.
		if (!checkFloatDisabled) {
			return (DisabledWindowStore.isUnloginMode(mContext, gamePkgName) || disableFloatWindow);
		}
		return disableFloatWindow;
	}

	/**
	 * Looks up pkgName as a key in the cached mapping; a missing key or null data returns null.
	 */
	final String findGameIdFromData(String pkgName, JSONObject cacheData) {
		String gameId = null;
		if (cacheData != null) {
			try {
				gameId = cacheData.getString(pkgName);
			} catch (JSONException e) {
				Logger.verbose("package " + pkgName + " can not found in game list cache");
			}
		}
		return gameId;
	}

	final void startFloatWindow(String gameId, String gamePkgName) {
		// Stores the game id and package name in the static ChatTarget fields.
		ChatTarget.name = gameId;
		ChatTarget.avatarUrl = gamePkgName;
		GongHuiApplication.getInstance().getDbHelper().reportQuietly("start_fw`" + gameId + "``");
		GongHuiApplication.getInstance().releaseMemory();
		GongHuiApplication.onEnterForeground();
		FloatWindowManager.showAllGamesWindow(mContext, gamePkgName, gameId);
		HeadsetMonitor monitor = HeadsetMonitor.getInstance(mContext);
		// Registers this object for headset changes, which are delivered to onHeadsetIn.
		monitor.setListener(this).startListening();
	}

	final void stopFloatWindow() {
		ScreenshotManager.getInstance().stopWatching();
		FloatWindowManager.closeAllExclude(mContext);
		FloatWindowManager.sendRequest(mContext, FloatWindowService.REQUEST_GAME_STOPPED, null);
		// Clears the float-window activity flag synchronously.
		PreferenceManager.getDefaultSharedPreferences(mContext).edit()
				.putBoolean("pref_key_float_window_activity", false).commit();
		HeadsetMonitor monitor = HeadsetMonitor.getInstance(mContext);
		monitor.stopListening();
	}

	@Override
	public void onHeadsetIn(boolean plugged) {
		// On the first plug-in ever, a one-time alert request is sent and the shown flag is
		// stored; later plug-ins show a short toast, and unplugging shows a different toast.
		if (plugged) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
			if (!sp.getBoolean("pref_in_headset_mode_alert_window_has_show", false)) {
				FloatWindowService.sendRequest(mContext, FloatWindowService.class, null, FloatWindowService.REQUEST_HEADSET_ALERT,
						null, null);
				sp.edit().putBoolean("pref_in_headset_mode_alert_window_has_show", true).commit();
			} else {
				Toast.makeText(mContext, "\u5df2\u5207\u6362\u4e3a\u8033\u673a\u6a21\u5f0f", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(mContext, "\u5df2\u5207\u6362\u4e3a\u5916\u653e\u6a21\u5f0f", Toast.LENGTH_SHORT).show();
		}
	}
}

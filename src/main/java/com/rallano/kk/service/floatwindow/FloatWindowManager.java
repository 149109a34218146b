package com.rallano.kk.service.floatwindow;

import android.content.Context;
import android.os.Bundle;

/**
 * Requests to the float windows from the rest of the app; each one starts FloatWindowService
 * with a request code.
 */
public class FloatWindowManager {

	public static void sendRequest(Context context, int requestCode, Bundle data) {
		FloatWindowService.sendRequest(context, FloatWindowService.class, null, requestCode, data, null);
	}

	/**
	 * Shows the main panel for a game that came to the foreground.
	 */
	public static void showAllGamesWindow(Context context, String gamePkgName, String gameId) {
		Bundle data = new Bundle();
		data.putString("GamePkgName", gamePkgName);
		data.putString("GameId", gameId);
		sendRequest(context, FloatWindowService.REQUEST_SHOW_GAME, data);
	}

	/**
	 * Lets the float window show for a game launched from the app, even if it was turned off.
	 */
	public static void showWindowFor(Context context, String packageName) {
		DisabledWindowStore.removeDisabledWindow(context, packageName);
	}

	/**
	 * Folds the open windows back into the main panel.
	 */
	public static void showFloatWindow(Context context) {
		sendRequest(context, FloatWindowService.REQUEST_SHOW_PANEL, null);
	}

	/**
	 * Does nothing when no window shows, so the service is not started just to hide.
	 */
	public static void hideAll(Context context) {
		if (FloatWindowService.hasVisibleWindows()) {
			sendRequest(context, FloatWindowService.REQUEST_HIDE_ALL, null);
		}
	}

	/**
	 * Closes the game's windows, all but the launcher's simplified window.
	 */
	public static void closeAllExclude(Context context) {
		sendRequest(context, FloatWindowService.REQUEST_CLOSE_EXCLUDE, null);
	}

	public static void showHeadsetWindow(Context context) {
		sendRequest(context, FloatWindowService.REQUEST_SHOW_SIMPLIFY, null);
	}

	public static void hideHeadsetWindow(Context context) {
		sendRequest(context, FloatWindowService.REQUEST_HIDE_SIMPLIFY, null);
	}

	/**
	 * Offers a game download: the summoned window starts the game when installed, else opens the
	 * download address.
	 */
	public static void showDownloadAlert(Context context, String packageName, String logoUrl, String content,
			String downloadUrl) {
		Bundle data = new Bundle();
		data.putString("package", packageName);
		data.putString("logo_url", logoUrl);
		data.putString("content", content);
		data.putString("download_url", downloadUrl);
		sendRequest(context, FloatWindowService.REQUEST_DOWNLOAD_ALERT, data);
	}
}

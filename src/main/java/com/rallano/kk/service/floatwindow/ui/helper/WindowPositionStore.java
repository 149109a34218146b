/*
 * Saves, loads and clears a named window's last x and y in the default shared preferences, with
 * one key per axis suffixed by the window name. -1 on either axis means no position: clearing
 * writes it, and restoring refuses it.
 */
package com.rallano.kk.service.floatwindow.ui.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.rallano.kk.lib.standout.StandOutWindowParams;
import com.rallano.kk.lib.standout.ui.WindowView;

public class WindowPositionStore {
	public static void clearWindowPosition(Context context, String windowName) {
		if(windowName == null)
			return;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Editor edit = prefs.edit();
		// Writes -1 instead of removing the keys; restore treats that value as absent.
		edit.putInt("pref_key_float_window_last_position_x#" + windowName, -1);
		edit.putInt("pref_key_float_window_last_position_y#" + windowName, -1);
		edit.commit();
	}
	
	public static void saveWindowPosition(WindowView view, String windowName) {
		if(windowName == null)
			return;
		
		StandOutWindowParams params = view.getLayoutParams();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(view.getContext());
		Editor edit = prefs.edit();
		edit.putInt("pref_key_float_window_last_position_x#" + windowName, params.x);
		edit.putInt("pref_key_float_window_last_position_y#" + windowName, params.y);
		edit.commit();
	}
	
	public static Pair loadWindowPosition(Context context, String windowName) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// There is no null check here, so a null name reads the keys that end in '#null'.
		int xPos = pref.getInt("pref_key_float_window_last_position_x#" + windowName, -1);
		int yPos = pref.getInt("pref_key_float_window_last_position_y#" + windowName, -1);
		return new Pair(xPos, yPos);
	}
	
	public static boolean restoreWindowPosition(WindowView view, String windowName) {
		if(windowName == null)
			return false;
		
		Pair position = loadWindowPosition(view.getContext(), windowName);
		int xPos = (Integer) position.first;
		int yPos = (Integer) position.second;
		
		// A window saved at x or y -1, such as one just past the left edge, is not restored.
		if(xPos != -1 && yPos != -1) {
			StandOutWindowParams params = view.getLayoutParams();
			params.x = xPos;
			params.y = yPos;
			view.setLayoutParams(params);
			return true;
		}
		return false;
	}
}

package com.rallano.kk.service.floatwindow.main.position;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Pair;

/**
 * Screen size in pixels as (width, height).
 */
public class ScreenSizeHelper {

	public static Pair<Integer, Integer> getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new Pair<Integer, Integer>(dm.widthPixels, dm.heightPixels);
	}
}

/*
 * Checks whether an app package is installed and writes a bitmap into a per-app share folder.
 * getShareDir resolves that folder once per process, caches it, and re-creates it on every call;
 * saveBitmap builds its path on it.
 */
package com.rallano.kk.common.share;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;

import com.rallano.kk.lib.util.BitmapUtils;

import java.io.File;

public class ShareFileUtils {

	private static File shareDir;
	private static final String sharePathFormat = "%1$s" + File.separator + "share" + File.separator + "share%2$s.png";
	
	/**
	 * Returns null instead of throwing when the package is not installed.
	 */
	public static PackageInfo getPackageInfo(Context context, String pkg_name) {
	    PackageInfo pkg_info = null;
	    try {
	        pkg_info = context.getPackageManager().getPackageInfo(pkg_name, 0);
	    } catch (PackageManager.NameNotFoundException e) {
	    }
	    return pkg_info;
	}
	
	public static boolean isPackageInstalled(Context context, String pkg_name) {
		return getPackageInfo(context, pkg_name) != null;
	}

	public static String saveBitmap(Context context, Bitmap shareBitmap) {
		File shareDir = ShareFileUtils.getShareDir(context);
		// The name comes only from the current millisecond: folder /x/images at time 123 gives
		// /x/images/share/share123.png.
		String pathname = String.format(sharePathFormat,
				shareDir.getAbsolutePath(), String.valueOf(System.currentTimeMillis()));
		// mkdir makes only the share level, which works because getShareDir has already created
		// its parent.
		new File(shareDir.getAbsolutePath() + File.separator + "share").mkdir();
		BitmapUtils.saveJpeg(shareBitmap, new File(pathname));
		return pathname;
	}
	
	public static File getShareDir(Context context) {
		if(shareDir == null) {
			// Falls back to an internal files/cache folder when this returns null because external
			// storage is unavailable.
			File documentRoot = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
			if (null == documentRoot) {
				documentRoot = new File(context.getFilesDir(), "cache");
			}
			documentRoot.mkdirs();
			shareDir = new File(documentRoot, "images");
		}

		shareDir.mkdirs();
		return shareDir;
	}
}

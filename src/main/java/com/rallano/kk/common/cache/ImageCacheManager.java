/*
 * Builds one shared ImageCache at startup and hands it out; its folder sits in external app
 * storage when that is mounted, else in internal storage. getCache returns null until init has
 * run.
 */
package com.rallano.kk.common.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import com.rallano.kk.lib.cache.image.ImageCache;

import java.io.File;

public class ImageCacheManager {

	private static ImageCache cache;
	
	public static void init(Context context) {
		String cacheDir;
		File externalCacheDir = context.getExternalFilesDir(null);

		if (externalCacheDir != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheDir = externalCacheDir.getAbsolutePath() + "/xcache/image";
		}
		else {
			cacheDir = context.getFilesDir().getAbsolutePath() + "/xcache/image";
		}

		// The first limit is 30% of the app's memory class in bytes: a 64 MB class gives
		// (int)(67108864 * 0.3) = 20132659. The second is a fixed 300 MB.
		int maxSize = (int) (((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1024 * 1024 * 0.3f); 
		File dir = new File(cacheDir);
		dir.mkdirs();
		cache = new ImageCache(context, dir, maxSize, 300 * 1024 * 1024);
	}
	
	public static ImageCache getCache() {
		return cache;
	}
}

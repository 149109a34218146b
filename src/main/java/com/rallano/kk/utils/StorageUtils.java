package com.rallano.kk.utils;

import android.content.Context;

import java.io.File;

/**
 * Folders of the app's own files.
 */
public class StorageUtils {

    /**
     * The folder of the given name under the app's external files, or under its internal files
     * when external storage is not available; created if needed.
     */
    public static File getDir(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), name);
        dir.mkdirs();
        return dir;
    }
}

/*
 * Builds a tnet log file path under the app's external "tnetlogs" directory, falling back to a
 * private "logs" directory, and defines log size and count limits.
 */
package com.taobao.accs.log;

import android.content.Context;

import com.taobao.accs.utl.ALog;

import java.io.File;

public class AccsTracer {

    private static final String TAG = "AccsTracer";

    public static String getTnetLogFilePath(Context context, String name) {

        String s = null;
        try {
            File dir = context.getExternalFilesDir("tnetlogs");
            // getExternalFilesDir returns null when external storage is unavailable.
            if (dir == null || !dir.exists() || !dir.canWrite()) {
                dir = context.getDir("logs", Context.MODE_PRIVATE);
            }
            ALog.d(TAG, "getTnetLogFilePath :" + dir);
			// A null name throws here and the method returns null.
			s = dir + "/" + name.toLowerCase();
        } catch (Throwable e) {
            ALog.e(TAG, "getTnetLogFilePath", e);
        }
        return s;
    }


    /**
     * 5 MiB, which is 5,242,880 bytes.
     */
    public static final int TNET_FILE_SIZE = 5 * 1024 * 1024;


    public static final int TNET_FILE_NUM = 5;
}

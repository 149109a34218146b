package com.rallano.kk.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    public static boolean isExternalStorageMounted() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * The result of mkdirs is ignored, so the returned File may not exist.
     */
    private static File ensureDirExists(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Prefers app-specific external storage when it is mounted, otherwise the internal files dir.
     * For example, "tmp" becomes <files dir>/tmp.
     */
    public static File getDirectory(Context ctx, String subDir) {
        String filePath = "";
        if (isExternalStorageMounted() && ctx.getExternalFilesDir(null) != null) {
            filePath += ctx.getExternalFilesDir(null).getAbsolutePath() + File.separator + subDir;
        } else {
            filePath += ctx.getFilesDir().getAbsolutePath() + File.separator + subDir;
        }
        return ensureDirExists(filePath);
    }

    public static File getTempDirectory(Context ctx) {
        return getDirectory(ctx, "tmp");
    }

    public static File getTempFile(Context ctx, String fileName) {
        File dir = getTempDirectory(ctx);
        String filePath = dir.getAbsolutePath() + File.separator + fileName;
        return ensureDirExists(filePath);
    }

    /**
     * Returns false if the source is missing or the copy throws. An existing destination is
     * overwritten.
     */
    public static boolean copyFile(String srcFilePath, String dstFilePath) {
        boolean b = false;
        File file = new File(srcFilePath);

        if (file.exists()) {
            try {
                InputStream is = new FileInputStream(srcFilePath);
                FileOutputStream os = new FileOutputStream(dstFilePath);

                byte[] buffer = new byte[4096];
                int length;

                while ((length = is.read(buffer)) != -1) {
                    os.write(buffer, 0, length);
                }

                os.flush();
                os.close();
                is.close();

                b = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return b;
    }

    public static void deleteFile(String filePath) {
        try {
            File file = new File(filePath);
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The source is deleted only after a successful copy. A failed delete is not reported, so true
     * can leave both files in place.
     */
    public static boolean moveFile(String srcFilePath, String dstFilePath) {
        boolean b = false;

        if (copyFile(srcFilePath, dstFilePath)) {
            deleteFile(srcFilePath);
            b = true;
        }

        return b;
    }

}

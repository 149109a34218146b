/*
 * Writes an image stream from the disk cache into the public Pictures directory. It shows a toast
 * with the outcome and asks the media scanner to index the new file. Returns true only when the
 * copy finished.
 */
package com.rallano.kk.pages.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.rallano.kk.lib.cache.image.StreamDecoder;
import com.rallano.kk.lib.util.IoUtils;
import com.rallano.kk.lib.log.Logger;
import android.widget.Toast;

import com.rallano.kk.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

class SaveImageCallback implements StreamDecoder {

    final SaveImageTask task;

    SaveImageCallback(SaveImageTask task) {
        this.task = task;
    }

    @Override
    public boolean decode(InputStream in) {
        boolean done = false;
        // A null stream saves nothing and returns false without any toast.
        if (in != null) {
            FileOutputStream out = null;
            try {
                File destDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                destDir.mkdirs();

                // The file takes the last path segment of the URI, so a/b/c.jpg becomes c.jpg. A
                // URI without a slash is used whole, and an existing file of that name is
                // overwritten.
                File destFile = new File(destDir, task.uri.substring(task.uri.lastIndexOf('/') + 1));
                out = new FileOutputStream(destFile);
                IoUtils.copyStream(in, out);

                ToastUtil.showToast(task.page.context, "已保存到 " + destFile.getAbsolutePath(), Toast.LENGTH_SHORT);
                task.page.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + destFile.getAbsolutePath())));
                done = true;
            } catch (Exception e) {
                Logger.error("save file error: %s", e.getMessage());
                ToastUtil.showToast(task.page.context, "保存图片失败", Toast.LENGTH_SHORT);
            } finally {
                // Closes the output whether the copy succeeded or threw. The input stream is left
                // to the caller.
                IoUtils.closeQuietly(out);
            }
        }
        return done;
    }
}

/*
 * CacheWriter that stores a DiskWriteTask's bitmap as JPEG at the owning cache's quality setting.
 * When the disk cache offers no stream, it logs the task's url instead and returns false.
 */
package com.rallano.kk.lib.cache.image;

import android.graphics.Bitmap;

import com.rallano.kk.lib.cache.CacheWriter;
import com.rallano.kk.lib.log.Logger;

import java.io.OutputStream;

class BitmapWriter implements CacheWriter {

    final DiskWriteTask task;

    BitmapWriter(DiskWriteTask task) {
        this.task = task;
    }

    @Override
    public boolean writeStream(OutputStream out) {
        boolean ret = false;
        if (out == null) {
            Logger.warn(">>>> failed to put bitmap in disk cache: %s" + task.url);
        } else {
            ret = task.bitmap.compress(Bitmap.CompressFormat.JPEG, task.owner.quality, out);
        }
        return ret;
    }

}

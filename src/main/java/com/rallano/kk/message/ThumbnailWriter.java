/*
 * Stream encoder for the image disk cache that copies the owning upload's local file into the
 * given stream.
 */
package com.rallano.kk.message;

import com.rallano.kk.lib.cache.image.StreamEncoder;
import com.rallano.kk.lib.util.IoUtils;

import java.io.FileInputStream;
import java.io.OutputStream;

class ThumbnailWriter implements StreamEncoder {
	final ThumbnailTask owner;

	ThumbnailWriter(ThumbnailTask owner) {
		this.owner = owner;
	}

	@Override
        public boolean encode(OutputStream outs) {
			// Returns true only when the copy completes without an exception; a null stream or any
			// failure, such as a missing file, gives false, and the input stream is closed in
			// every case.
			boolean success = false;
            if (outs != null) {
                FileInputStream ins = null;
                try {
                    ins = new FileInputStream(owner.task.file);
                    IoUtils.copyStream(ins, outs);
					success = true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    IoUtils.closeQuietly(ins);
                }
            }
			return success;
        }
}

package com.rallano.kk.lib.cache.image;

import com.rallano.kk.lib.cache.CacheWriter;
import com.rallano.kk.lib.util.Downloader;
import com.rallano.kk.lib.util.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class NetworkFetcher implements CacheWriter {

    final ImageCache owner;
    final String url;

    NetworkFetcher(ImageCache cache, String url) {
        this.owner = cache;
        this.url = url;
    }

    @Override
    public boolean writeStream(OutputStream out) {
        boolean ret = false;
        if (out != null) {
            InputStream is = null;
            if (url.startsWith("http://")) {
                ret = Downloader.download(url, out, owner.timeout);
            } else if (url.startsWith("assets/")) {
                try {
                    is = owner.context.getAssets().open(url.substring(7));
                    ret = IoUtils.copyStream(is, out);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    IoUtils.closeQuietly(is);
                }
            }
        }
        return ret;
    }

}

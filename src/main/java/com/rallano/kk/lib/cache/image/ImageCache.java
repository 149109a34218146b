/*
 * Two-level image cache: an in-memory LRU of BitmapEntry values in front of a DiskCache, both
 * keyed by KeyHasher.hash of the url, or of url plus target size for downsampled bitmaps. Callers
 * either receive a bitmap through a callback (loadBitmap) or bind one to an ImageView
 * (displayImage); misses run on the ThreadExecutor, which reads a local file or the disk cache, or
 * else fetches into the disk cache and decodes again. Concurrent loads for one key are merged
 * through pendingLoads and pendingViews, while viewKeys records which key each view currently
 * expects. The disk cache is created asynchronously, so decodeBitmap blocks until DiskCacheInit
 * publishes it.
 */
package com.rallano.kk.lib.cache.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Looper;
import android.util.Pair;
import android.widget.ImageView;

import com.rallano.kk.lib.cache.DiskCache;
import com.rallano.kk.lib.concurrent.ThreadExecutor;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.util.KeyHasher;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageCache {

    /**
     * Used by NetworkFetcher to open asset files.
     */
    Context context;
    /**
     * Maps a hashed key to a BitmapEntry; created in initCaches as a MemoryLru.
     */
    android.support.v4.util.LruCache memoryCache;
    /**
     * JPEG quality for disk writes, clamped to 1..100 in the constructor.
     */
    int quality;
    /**
     * Passed to Downloader as the network timeout.
     */
    int timeout;
    private boolean trimming = false;
    ThreadExecutor executor;
    private int defaultExpiry;
    /**
     * Null until DiskCacheInit runs; it is written and awaited under diskLock.
     */
    DiskCache diskCache;
    final Object diskLock = new Object();

    /**
     * Maps an ImageView's hashCode to the key that view last asked for, so results for a view
     * since rebound to another url can be ignored.
     */
    final Map viewKeys = new HashMap(256);
    /**
     * Maps a key to the list of ImageRequests waiting on one ViewLoadTask.
     */
    final Map pendingViews = new HashMap();
    /**
     * Maps a key to extra callbacks that arrived while a LoadTask for that key was running;
     * guarded by synchronizing on the map itself.
     */
    final Map pendingLoads = new HashMap();

    public ImageCache(Context context, File cacheDir, int memoryCacheSize, int diskCacheSize) {
        // Defaults: JPEG quality 60, expiry 24 * 3600 * 30 = 2,592,000 seconds (30 days), three
        // core and three max threads, load timeout 1.
        this(context, cacheDir, memoryCacheSize, diskCacheSize, 60, 24 * 3600 * 30, 3, 3, 1);
    }

    public ImageCache(Context context, File cacheDir, int memoryCacheSize, int diskCacheSize,
            int jpegQuality, int defaultExpire, int corePoolSize, int maxPoolSize, int loadTimeout) {
        this.context = context;
        // A quality of 0 or below falls back to 30, and anything above 100 is clamped to 100; a
        // value such as 85 is kept.
        if (jpegQuality <= 0) {
            quality = 30;
        } else if (jpegQuality > 100) {
            quality = 100;
        } else {
            quality = jpegQuality;
        }
        defaultExpiry = defaultExpire;
        timeout = loadTimeout;
        if (defaultExpiry < 60) {
            Logger.warn("Default cache time less than 60 seconds: " + defaultExpiry + "s");
        }

        this.executor = new ThreadExecutor(corePoolSize, maxPoolSize, 0);
        // Sizes below the floors are raised: memory to 4 MiB (4194304 bytes) and disk to 10 MiB
        // (10485760 bytes), so a 1 MiB memory request becomes 4 MiB.
        this.initCaches(
                cacheDir,
                memoryCacheSize < 4194304 ? 4194304 : memoryCacheSize,
                diskCacheSize < 10485760 ? 10485760 : diskCacheSize);
    }

    private void initCaches(File cacheDir, int memCapacity, int diskCapacity) {
        memoryCache = new MemoryLru(this, memCapacity);
        // The disk cache is opened on the executor, so the constructor does not block on it;
        // diskCache stays null until that task finishes.
        executor.execute(new DiskCacheInit(this, cacheDir, diskCapacity));
    }

    public void clearMemory() {
        if (memoryCache != null) {
            trimming = true;
            memoryCache.evictAll();
            trimming = false;
        }
    }

    void deliverBitmap(final BitmapCallback callback, final Bitmap bitmap) {
        // On the main looper the callback runs synchronously, before the calling method returns;
        // other threads go through executor.post.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onBitmapLoaded(bitmap);
        } else {
            executor.post(new DeliverBitmapTask(this, callback, bitmap));
        }
    }

    public void putBitmap(String url, Bitmap bitmap) {
        this.putBitmap(url, bitmap, defaultExpiry);
    }

    public void putBitmap(final String url, final Bitmap bitmap, final int expire) {
        // A null or empty url is silently ignored.
        if (url == null || url.length() == 0) {
            return;
        }

        String key = KeyHasher.hash(url);
        // The memory entry stores an absolute expiry (now plus expire seconds), while the disk
        // task receives the relative value.
        BitmapEntry entry = new BitmapEntry(this, bitmap, (int) (System.currentTimeMillis() / 1000)
                + expire);
        memoryCache.put(key, entry);

        // The disk write runs asynchronously after the memory insert, so the bitmap is visible in
        // memory first.
        executor.execute(new DiskWriteTask(this, key, expire, url, bitmap));
    }

    public void loadBitmap(String url, BitmapCallback callback) {
        this.loadBitmap(url, null, defaultExpiry, callback);
    }

    public void loadBitmap(String url, ImageSize targetSize, BitmapCallback callback) {
        this.loadBitmap(url, targetSize, defaultExpiry, callback);
    }

    public void loadBitmap(final String url, final ImageSize size, final int expire,
            final BitmapCallback callback) {
        if (url == null || url.length() == 0) {
            // An empty url still completes the request, with a null bitmap.
            deliverBitmap(callback, null);
            return;
        }

        String key = KeyHasher.hash(url);
        // Tries the plain key first, then the size-specific key when a size is given.
        Bitmap bitmap = lookupBitmap(key, url, size);
        if (bitmap != null) {
            deliverBitmap(callback, bitmap);
        } else {
            // The first caller for a key creates an empty list and starts the LoadTask with its
            // own callback; later callers only append to the list, and LoadTask delivers to them
            // once it removes the list.
            synchronized (pendingLoads) {
                List callbacks = (List) pendingLoads.get(key);
                if (callbacks != null) {
                    callbacks.add(callback);
                    return;
                }
                callbacks = new ArrayList();
                pendingLoads.put(key, callbacks);
            }
            executor.execute(new LoadTask(this, url, key, expire, size, callback));
        }
    }

    public void displayImage(ImageView imageView, String url) {
        displayImage(imageView, url, -1, defaultExpiry, false, null);
    }

    public void displayImage(ImageView imageView, String url, int loadingResId) {
        displayImage(imageView, url, loadingResId, defaultExpiry, false, null);
    }

    public void displayImage(ImageView imageView, String url, int loadingResId, boolean crop,
            ImageSize maxSize) {
        displayImage(imageView, url, loadingResId, defaultExpiry, crop, maxSize);
    }

    public void displayImage(final ImageView imageView, final String url, final int loadingResId,
            final int expire, final boolean crop, final ImageSize maxSize) {
        // Views are tracked by hashCode, so viewKeys holds one expected key per view.
        int viewHash = imageView.hashCode();
        if (url == null || url.length() == 0) {
            // An empty url unbinds the view, so a late result for an earlier url no longer matches
            // it in ViewDeliverTask.
            viewKeys.remove(viewHash);
            if (loadingResId != -1) {
                imageView.setImageResource(loadingResId);
            }
            return;
        }

        String key = KeyHasher.hash(url);
        // Only the plain key is checked here; a size-specific hit is looked for later in
        // loadIntoView.
        Bitmap bitmap = getFromMemory(key);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            viewKeys.put(viewHash, key);
        } else {
            // Deferred through imageView.post, so loadIntoView runs later from the view's message
            // queue; the placeholder id and the expiry travel in RetryLoadTask's width and height
            // fields.
            imageView.post(new RetryLoadTask(this, imageView, url, key, loadingResId, expire, crop,
                    maxSize));
        }
    }

    final void loadIntoView(ImageView imageView, String url, String key, int loadingResId,
            int expire, boolean crop, ImageSize maxSize) {
        // Without maxSize, the target size comes from the view itself via ViewSizeUtils.
        ImageSize targetSize = maxSize == null ? ViewSizeUtils.getTargetSize(imageView) : maxSize;
        Bitmap bitmap = getFromMemory(KeyHasher.hash(url + targetSize.toString()));
        int viewHash = imageView.hashCode();
        // With crop set, nothing is loaded: a cached downsampled bitmap is shown if present,
        // otherwise the placeholder is set and the view is unbound.
        if (crop || bitmap != null) {
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                viewKeys.put(viewHash, key);
            } else {
                imageView.setImageResource(loadingResId);
                viewKeys.remove(viewHash);
            }
        } else {
            ImageRequest request = new ImageRequest(this, imageView, key);

            // The view is bound before the load is queued, so ViewDeliverTask can tell whether
            // this view still wants the key.
            viewKeys.put(viewHash, key);

            // Requests for one key share a list; only the request that leaves the list at size 1
            // starts a ViewLoadTask, and the others wait for its delivery.
            List viewList = (List) pendingViews.get(key);
            if (viewList == null) {
                viewList = new ArrayList(3);
                pendingViews.put(key, viewList);
            }
            viewList.add(request);

            if (loadingResId != -1) {
                imageView.setImageResource(loadingResId);
            }
            if (viewList.size() > 1) {
                Logger.verbose(">>>>> There's already a task running: %d, %s", viewList.size(), url);
            } else {
                // ViewLoadTask receives expire and loadingResId as its width and height arguments.
                executor.execute(new ViewLoadTask(this, targetSize, imageView, url, key, expire,
                        loadingResId));
            }
        }

    }

    private Bitmap getFromMemory(String key) {
        Bitmap bitmap = null;
        BitmapEntry entry = (BitmapEntry) memoryCache.get(key);
        if (entry != null) {
            // An expired entry is still returned this once: with expireTime 100 and now 150,
            // removal from memory and disk is queued, but the caller still gets the bitmap.
            if (entry.expireTime < System.currentTimeMillis() / 1000) {
                executor.execute(new RemoveMemoryTask(this, key));
            }
            bitmap = entry.bitmap;
        }
        return bitmap;
    }

    private Bitmap lookupBitmap(String key, String url, ImageSize size) {
        Bitmap bitmap = getFromMemory(key);

        if (bitmap == null && size != null) {
            // Downsampled bitmaps are stored under hash(url + size); see decodeStream.
            key = KeyHasher.hash(url + size.toString());
            bitmap = getFromMemory(key);
        }

        return bitmap;
    }

    Bitmap fetchBitmap(String url, String key, int expire, ImageSize targetSize) {
        // The local file or the disk cache is tried first; the source is fetched only on a miss.
        Bitmap bitmap = decodeBitmap(url, key, expire, targetSize);
        if (bitmap == null) {
            boolean ret = diskCache.putStream(key, expire, new NetworkFetcher(this, url));
            if (ret) {
                bitmap = decodeBitmap(url, key, expire, targetSize);
            }
        }
        return bitmap;
    }

    private Bitmap decodeBitmap(String url, String key, int expire, ImageSize targetSize) {
        Bitmap bitmap = null;
        // A url starting with "/" is treated as a local file path and never goes through the disk
        // cache.
        if (url.startsWith("/")) {
            try {
                Pair results = decodeStream(url, key, new FileInputStream(url), targetSize, true);
                if (results != null) {
                    BitmapEntry entry = new BitmapEntry(this, (Bitmap) results.second,
                            (int) (System.currentTimeMillis() / 1000) + expire);
                    // Stored under the key decodeStream chose, which is size-specific when the
                    // image was downsampled.
                    memoryCache.put(results.first, entry);
                    bitmap = (Bitmap) results.second;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (diskCache == null) {
                // Blocks this executor thread until DiskCacheInit publishes the cache; an
                // interrupt does not end the wait.
                synchronized (diskLock) {
                    while (diskCache == null) {
                        try {
                            diskLock.wait();
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }
            DiskLoadRequest request = new DiskLoadRequest(this, url, key, targetSize);
            // DiskLoadRequest decodes and fills the memory cache itself; true means request.bitmap
            // has been set.
            if (diskCache.getStream(key, request)) {
                bitmap = request.bitmap;
            }
        }
        return bitmap;
    }

    /**
     * Returns (key, bitmap), or null when decoding fails. closeAfter is true for local files and
     * false for disk snapshot streams, which DiskCache closes along with the snapshot.
     */
    Pair decodeStream(String url, String key, FileInputStream is, ImageSize targetSize,
            boolean closeAfter) {
        boolean success = true;
        try {
            Bitmap bitmap;
            if (targetSize != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                bitmap = decodeSampled(is.getFD(), targetSize, options);
                // Any inSampleSize above 1 means the bitmap is smaller than the source; for
                // example, 2 halves each side.
                success = options.inSampleSize <= 1;
            } else {
                // Without a target size the stream is decoded at full size and keeps the plain
                // key.
                bitmap = BitmapFactory.decodeStream(is);
            }
            if (bitmap != null) {
                // a downsampled bitmap is stored under a size-specific key
                if (!success) {
                    key = KeyHasher.hash(url + targetSize.toString());
                }

                return new Pair(key, bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (closeAfter) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private Bitmap decodeSampled(FileDescriptor fd, ImageSize targetSize,
            BitmapFactory.Options options) {
        // Makes two passes over the same descriptor: the first only reads dimensions into outWidth
        // and outHeight, and the second decodes with the computed sample size.
        options.inJustDecodeBounds = true;
        options.inPurgeable = false;
        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, and it drops alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            options.inInputShareable = false;
        } else {
            options.inInputShareable = true;
        }
        // decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.decodeFileDescriptor(fd, null, options);
        // calculate inSampleSize
        options.inSampleSize = ViewSizeUtils.calculateInSampleSize(options.outWidth,
                options.outHeight, targetSize.width, targetSize.height);

        // decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFileDescriptor(fd, null, options);
    }

    /**
     * Gives generic stream access to the disk cache under hash(url); ReadAdapter discards the
     * stored expiry.
     */
    public void getFromDisk(String url, StreamDecoder decoder) {
        String key = KeyHasher.hash(url);
        this.diskCache.getStream(key, new ReadAdapter(this, decoder));
    }

    public void putToDisk(String url, StreamEncoder encoder) {
        // Default expiry is 3600 * 24 * 30 = 2,592,000 seconds, the same as the constructor
        // default.
        putToDisk(url, 3600 * 24 * 30, encoder);
    }

    public void putToDisk(String url, int expire, StreamEncoder encoder) {
        String key = KeyHasher.hash(url);
        this.diskCache.putStream(key, expire, new WriteAdapter(this, encoder));
    }
}

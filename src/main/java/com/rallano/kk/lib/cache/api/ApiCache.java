package com.rallano.kk.lib.cache.api;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.cache.DiskCache;
import com.rallano.kk.lib.concurrent.ThreadExecutor;
import com.rallano.kk.lib.log.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Two-level JSON cache in front of remote API calls. Results always come back through a
 * ResultCallback2, on the main thread.
 */
public class ApiCache {

    android.support.v4.util.LruCache memoryCache;
    DiskCache diskCache;
    private ThreadExecutor executor;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Key present means a remote request is already in flight. The list holds extra callbacks
     * waiting on it. Access is guarded by locking the map itself.
     */
    final Map pendingCallbacks = new HashMap();
    /**
     * Marks keys being read from disk, so concurrent loaders wait instead of reading the same file
     * twice.
     */
    private final Map loadingKeys = new HashMap();
    /**
     * Signalled once diskCache is assigned; every task that needs disk waits on it first.
     */
    final Object diskLock = new Object();

    private int defaultExpireSeconds;

    public ApiCache(File directory, int memorySize, int diskSize) {
        // Defaults are one day of caching and an executor with 2 core and 6 max threads.
        this(directory, memorySize, diskSize, 24 * 3600, 2, 6);
    }

    public ApiCache(File directory, int memorySize, int diskSize, int defaultCacheSeconds, int executorCoreSize, int executorMaxSize) {
        this.defaultExpireSeconds = defaultCacheSeconds;

        if (defaultCacheSeconds < 60) {
            Logger.warn("Default cache time less than 60 seconds: " + defaultCacheSeconds + "s");
        }

        executor = new ThreadExecutor(executorCoreSize, executorMaxSize, 0);

        // Sizes are raised to at least 1 MiB for memory and 2 MiB for disk.
        if (memorySize < 1024 * 1024) {
            memorySize = 1024 * 1024;
        }
        if (diskSize < 2 * 1024 * 1024) {
            diskSize = 2 * 1024 * 1024;
        }
        initDiskCache(directory, memorySize, diskSize);
    }

    private void initDiskCache(File directory, int memorySize, int diskSize) {
        // The disk cache is built on the executor, so diskCache stays null until that task runs.
        memoryCache = new MemoryCache(this, memorySize);

        // initialize disk cache asynchronously
        executor.execute(new DiskCacheInitializer(this, directory, diskSize));
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    /**
     * @see #getJsonObject(ApiRequest, boolean, ResultCallback2, Object...)
     */
    public void getJsonObject(ApiRequest request, boolean forceRefresh, ResultCallback2 callback, ParamProvider holder) {
        load(request, forceRefresh, JSONObject.class, callback, holder);
    }

    /**
     * @see #getJsonArray(ApiRequest, boolean, ResultCallback2, Object...)
     */
    public void getJsonArray(ApiRequest request, boolean forceRefresh, ResultCallback2 callback, ParamProvider holder) {
        load(request, forceRefresh, JSONArray.class, callback, holder);
    }

    /**
     * Asynchronously loads a {@link JSONObject} from cache or network. This
     * method always delivers result through the <code>callback</code>
     * parameter.
     *
     * @param request      The request that needs data
     * @param forceRefresh Whether to get data from network without using cache
     * @param paramValues  Values of parameters, must match the order of
     *                     <code>paramKeys</code> given to
     *                     {@link ApiRequest#ApiRequest(String, int, int, String...)}
     */
    public void getJsonObject(ApiRequest request, boolean forceRefresh, ResultCallback2 callback, Object... paramValues) {
        load(request, forceRefresh, JSONObject.class, callback, paramValues);
    }

    public void getJsonArray(ApiRequest request, boolean forceRefresh, ResultCallback2 callback, Object... paramValues) {
        load(request, forceRefresh, JSONArray.class, callback, paramValues);
    }

    /**
     * Memory hits are delivered synchronously; an expired hit is still delivered, then refreshed
     * in the background with no callback. Misses and forced refreshes go to the executor.
     */
    private void load(ApiRequest request, boolean forceRefresh, Class type, ResultCallback2 callback, Object... paramValues) {
        final String key = request.buildKey(paramValues);
        if (!forceRefresh) {
            // try to get cache from memory
            CacheEntry entry = getCached(key, false);
            if (entry != null) {
                deliver(callback, castTo(entry.data, type, key), entry.expireTime);
                if (isExpired(entry)) {
                    // fetch data in background silently
                    fetchRemote(key, request, type, null, paramValues);
                }
                return;
            }
        }
        executor.execute(new CacheLoadTask(this, forceRefresh, key, callback, type, request, paramValues));
    }// end method

    /**
     * Asynchronously request JSON data from a url. After finish, it's handled
     * by {@link RemoteCallback#onResponse(JSONObject)}
     */
    protected void fetchRemote(final String key, final ApiRequest request, Class type, ResultCallback2 callback, Object... paramValues) {
        // Only the first request for a key is sent. Later callers join its pending list, and
        // silent refreshes with a null callback are dropped. A null or empty key reports null at
        // once.
        if (key != null && !"".equals(key)) {
            synchronized (pendingCallbacks) {
                List<ResultCallback2> pending = (List) pendingCallbacks.get(key);
                if (pending != null) {
                    if (callback != null) {
                        pending.add(callback);
                    }
                    return;
                }
                // The list starts empty: the first caller's callback travels with the
                // RemoteCallback, and only later callers are queued here.
                pending = new ArrayList<ResultCallback2>();
                pendingCallbacks.put(key, pending);
            }
            ActionManager.getInstance().send(
                    new RemoteCallback(this, 6, request.buildParamsJson(paramValues), type, key, request, callback));
        } else {
            if (callback != null) {
                callback.onResult(null, 0, false);
            }
        }
    }

    public void deliver(ResultCallback2 callback, Object data, int expireTime) {
        deliver(callback, data, expireTime, false);
    }

    /**
     * Delivers result through a callback on the main thread.
     */
    public void deliver(ResultCallback2 callback, Object data, int expireTime, boolean isBackground) {
        // A null callback is ignored. Off the main thread the call is posted, so it runs after
        // this method returns.
        if (callback != null) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                callback.onResult(data, expireTime, isBackground);
            } else {
                mainHandler.post(new DeliverTask(this, callback, data, expireTime, isBackground));
            }
        }
    }

    /**
     * Null data passes through as null. Data of another type yields null and drops the key, so the
     * next load refetches.
     */
    public Object castTo(Object data, Class type, String key) {
        Object obj = null;
        try {
            obj = type.cast(data);
        } catch (ClassCastException e) {
            // drop the entry holding data of another type
            remove(key);
        }
        return obj;
    }

    /**
     * Puts an JSON entry into this cache, use {@link #isExpired(CacheEntry)} to
     * check that this entry is expired.
     *
     * @param data
     *            Must be a JSONObject, JSONArray, or String
     */
    public CacheEntry put(String jsonKey, Object data, int expireIn) {
        // Expiry is stored as absolute Unix seconds, e.g. now 1000000 plus 3600 gives 1003600. A
        // null or empty key stores nothing and returns null.
        if (jsonKey != null && !"".equals(jsonKey)) {
            CacheEntry entry = new CacheEntry(data, (int) (System.currentTimeMillis() / 1000) + expireIn);
            memoryCache.put(jsonKey, entry);

            executor.execute(new PutTask(this, jsonKey, expireIn, entry));
            return entry;
        }
        return null;
    }

    /**
     * Gets a {@link JSONObject} or {@link JSONArray} from memory cache only.
     */
    public CacheEntry getCached(String key, boolean unconditionalRemove) {
        // With unconditionalRemove set, an expired entry is still returned to this caller even
        // though its key is dropped.
        CacheEntry cachedData = (CacheEntry) memoryCache.get(key);
        if (cachedData != null) {
            // delete from both memory and disk if already expired
            if (unconditionalRemove && isExpired(cachedData)) {
                memoryCache.remove(key);
                diskCache.remove(key);
            }
            return cachedData;
        }
        return null;
    }

    /**
     * Returns null while a remote request for the key is pending, so the caller's fetch joins that
     * request. The first thread to claim the key reads disk; others poll every 5 ms until the
     * claim clears, then look only in memoryCache.
     */
    public CacheEntry getCachedOrWait(String key, boolean unconditionalRemove) {
        // ignore this key if there's a pending network action
        synchronized (pendingCallbacks) {
            List<ResultCallback2> pending = (List) pendingCallbacks.get(key);
            if (pending != null) {
                return null;
            }
        }

        // wait for loading from disk
        Boolean mark;
        synchronized (loadingKeys) {
            mark = (Boolean) loadingKeys.get(key);
            if (mark == null) {
                loadingKeys.put(key, Boolean.TRUE);
            }
        }
        CacheEntry cachedData;
        if (mark == null) {
            cachedData = loadFromDisk(key, unconditionalRemove);
            loadingKeys.remove(key);
        } else {
            while (loadingKeys.get(key) != null) {
                SystemClock.sleep(5);
            }
            cachedData = (CacheEntry) memoryCache.get(key);
        }
        return cachedData;
    }

    /**
     * Blocks until the initializer has set diskCache; interrupts are swallowed and the wait goes
     * on. On success the LoadingEntry itself is the result.
     */
    private CacheEntry loadFromDisk(String key, boolean unconditionalRemove) {
        if (diskCache == null) {
            synchronized (diskLock) {
                while (diskCache == null) {
                    try {
                        diskLock.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
        CacheEntry loadingEntry = new LoadingEntry(this, key, unconditionalRemove);
        boolean ok = diskCache.getStream(key, loadingEntry);
        return ok ? loadingEntry : null;
    }

    /**
     * Expired only once expireTime is strictly before the current second.
     */
    boolean isExpired(CacheEntry cachedData) {
        return cachedData.expireTime < System.currentTimeMillis() / 1000;
    }

    /**
     * Disk removal is queued on the executor.
     */
    public void remove(String key) {
        memoryCache.remove(key);
        executor.execute(new RemoveTask(this, key));
    }

}

/*
 * Keeps a string map in an XML file and guards it with a backup file. Loading runs on its own
 * thread; getAll and edit wait on this object's monitor until it is done. Editors snapshot data
 * and hand it to writeAsync, which writes inline or on ActionWriteQueue. performWrite runs under
 * writeLock. It renames the old file to ".bak", writes and syncs the new one, and deletes the
 * backup only after success. A later load restores the backup if it is still there.
 */
package com.rallano.kk.common.action.store;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.rallano.kk.common.action.store.io.ActionXmlCodec;
import com.rallano.kk.common.action.store.io.StreamFlusher;
import com.rallano.kk.common.action.store.io.StreamUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 数据文件存取类
 */
public class ActionFileStore implements ActionSource{
	private static final String TAG = "ActionFileHelper";

    private final File file;
    private final File backupFile;
    /**
     * Read and written under this object's monitor; awaitLoaded loops on it.
     */
    private boolean loaded = false;
    /**
     * Null until loading ends. prepareCommit may swap in a copy while a write still uses the old
     * map.
     */
    Map data;
    /**
     * Counts commits prepared but not yet written; it changes only under this object's monitor.
     */
    int pendingWrites = 0;
    /**
     * Bound to the main looper so listener notifications run on the main thread.
     */
    Handler handler;

    private static final Object LOCK = new Object();
    /**
     * Serializes performWrite calls, so two queued writes never touch the files at once.
     */
    final Object writeLock = new Object();

    /**
     * Only the keys are read, by prepareCommit, as the listener set; weak keys let listeners be
     * collected.
     */
    final WeakHashMap listeners = new WeakHashMap();

    ActionFileStore(File file) {
        this.file = file;
        this.backupFile = getBackupFile(file);
        loaded = false;
        data = null;
        handler = new Handler(Looper.getMainLooper());
        startLoading();
    }

    private void startLoading() {
        synchronized (this) {
            loaded = false;
        }
        // The loader thread takes this object's monitor, so the constructor returns before loading
        // ends.
        new ActionFileLoaderThread(this, "ActionFileHelper").start();
    }

    // 调用方需持有本对象的锁
    final void loadFromFile() {
        if (!loaded) {
            Map map = null;
            // A surviving backup means the last write did not finish. The backup is the last good
            // copy, so it replaces the possibly partial file.
            if (backupFile.exists()) {
                file.delete();
                backupFile.renameTo(file);
            }

            if (file.exists() && !file.canRead()) {
                Log.w(TAG, "Attempt to read  file " + file);
            }

            // Parse and I/O failures leave map null, so the store starts empty instead of failing.
            if (file.canRead()) {
                BufferedInputStream str = null;
                try {
                    str = new BufferedInputStream(new FileInputStream(file), 16 * 1024);
                    map = ActionXmlCodec.readMap(str);
                } catch (XmlPullParserException e) {
                    Log.w("ActionFileHelper", "getFile", e);
                } catch (FileNotFoundException e) {
                    Log.w("ActionFileHelper", "getFile", e);
                } catch (IOException e) {
                    Log.w("ActionFileHelper", "getFile", e);
                } finally {
                    StreamUtils.closeQuietly(str);
                }
            }

            loaded = true;
            if (map != null) {
                data = map;
            } else {
                data = new HashMap();
            }
            // Requires the monitor the loader thread holds; it wakes every awaitLoaded caller.
            notifyAll();
        }
    }

    private static File getBackupFile(File file){
        // For example, ".../action/action.xml" gets ".../action/action.xml.bak".
        return new File(file.getPath() + ".bak");
    }

    private void awaitLoaded() {
        // Loops because wait can return without a load. Interrupts are ignored, so the caller
        // keeps waiting until loaded is true.
        while (!loaded) {
            try {
                wait();
            } catch (InterruptedException e) {
                //	Wait for load to finish
            }
        }
    }

	public Map getAll() {
		synchronized (this) {
			awaitLoaded();
			// Returns a copy, so callers cannot change the store's map.
			return new HashMap(data);
		}
	}

	public ActionEditor edit() {
        synchronized (this) {
            // Waiting here ensures the editor never builds on a null data map.
            awaitLoaded();
        }
        return new ActionFileEditor(this);
    }

    final void writeAsync(ActionCommitState state, Runnable runnable) {
        final Runnable write = new ActionFileWriteTask(this, state, runnable);
        // With no callback and exactly one pending write, the write runs on the caller's thread.
        // Two overlapping commits see 2, so the second is queued.
        if (runnable == null ? true : false) {
            boolean flag;

            synchronized (this) {
                flag = pendingWrites == 1;
            }

            if (flag) {
                write.run();
                return;
            }
        }
        ActionWriteQueue.getExecutor().execute(write);
    }

    private static FileOutputStream openForWrite(File file) {
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            File dir = file.getParentFile();
            // Creates only the immediate parent with mkdir, then retries once; returns null if
            // either step fails.
            if (!dir.mkdir()) {
                Log.e(TAG, "couldn't create directory " + file);
                return null;
            }

            try {
                stream = new FileOutputStream(file);
            } catch (FileNotFoundException ex) {
                Log.e(TAG, "couldn't create file " + file, ex);
            }
        }

        return stream;
    }

    void performWrite(ActionCommitState state) {
        // Rename the current file so it may be used as a backup during the next read
        if (file.exists()) {
            // An existing file with no changes counts as success without rewriting.
            if (!state.changed) {
                state.finish(true);
                return;
            }

            if (!backupFile.exists()) {
                // The old file becomes the backup before writing. If the rename fails, nothing is
                // written and the commit fails.
                if (!file.renameTo(backupFile)) {
                    Log.e(TAG, "couldn't rename file " + file
                            + " to backup file " + backupFile);
                    state.finish(false);
                    return;
                }
            } else {
                //	A backup already exists, so the current file is discarded
                file.delete();
            }
        }

        try {
            FileOutputStream stream = openForWrite(file);
            if (stream == null) {
                state.finish(false);
                return;
            }

            ActionXmlCodec.writeMap(state.snapshot, stream);
            // Syncing before close makes the data durable before the backup is deleted.
            StreamFlusher.sync(stream);
            stream.close();

            //	Writing was successful, delete the backup file if there is one.
            backupFile.delete();
            state.finish(true);
            return;
        } catch (XmlPullParserException e) {
            Log.w(TAG, "writeToFile: XmlPullParserException:", e);
        } catch (IOException e) {
            Log.w(TAG, "writeToFile: IOException:", e);
        }

        //	Clean up an unsuccessfully written file
        if (file.exists()) {
            if (!file.delete()) {
                Log.e(TAG, "Couldn't clean up partially-written file " + file);
            }
        }
        state.finish(false);
    }
}

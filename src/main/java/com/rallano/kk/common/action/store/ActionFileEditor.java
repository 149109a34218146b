/*
 * Collects puts and removes for one ActionFileStore and applies them in commit. prepareCommit
 * locks the store's monitor and then this editor's. It copies the store map if an earlier write is
 * still pending and applies each pending change that alters the map. The result goes into an
 * ActionCommitState. The store writes that snapshot, commit waits on its latch, and
 * notifyListeners reports changed keys on the main thread.
 */
package com.rallano.kk.common.action.store;

import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ActionFileEditor implements ActionEditor {

    final ActionFileStore store;
    /**
     * Maps key to new value, or to this editor itself as the marker for a removal.
     */
    private final Map pending;
    private boolean cleared;

    public ActionFileEditor(ActionFileStore store) {
        this.store = store;
        pending = new HashMap();
        cleared = false;
    }

    //	首选项上的编辑接口
    @Override
    public ActionEditor put(String key, String value) {
        synchronized (this) {
            pending.put(key, value);
            return this;
        }
    }

    @Override
    public ActionEditor remove(String key) {
        synchronized (this) {
            // The editor stands in as the value, and prepareCommit tells it apart by identity,
            // meaning "remove this key".
            pending.put(key, this);
            return this;
        }
    }

    private ActionCommitState prepareCommit() {
        ActionCommitState state = new ActionCommitState();
        synchronized (store) {
            // An unfinished earlier write still holds store.data as its snapshot. With
            // pendingWrites at 1, the map is copied first, so that write's snapshot is never
            // changed under it.
            if (store.pendingWrites > 0) {
                store.data = new HashMap(store.data);
            }

            state.snapshot = store.data;
            // ActionFileWriteTask decrements this after writing, and writeAsync reads it to choose
            // an inline write.
            store.pendingWrites++;

            // Listeners are copied under the lock, so later registrations do not affect this
            // commit; changedKeys exists only when there is someone to tell.
            boolean hasListeners = store.listeners.size() > 0 ? true : false;
            if (hasListeners) {
                state.changedKeys = new ArrayList();
                state.listeners = new HashSet(store.listeners.keySet());
            }

            synchronized (this) {
                if (cleared) {
                    if (!store.data.isEmpty()) {
                        state.changed = true;
                        store.data.clear();
                    }
                    cleared = false;
                }

                Iterator itor = pending.entrySet().iterator();
                while (itor.hasNext()) {
                    Map.Entry<String, Object> item = (Map.Entry<String, Object>) itor.next();
                    String key = item.getKey();
                    Object value = item.getValue();
                    if (value == this) {
                        //	this is the map entry whose value is set to this when it is to be removed
                        if (!store.data.containsKey(key)) {
                            //	No such key, no need to remove
                            continue;
                        }
                        store.data.remove(key);
                    } else {
                        // An equal existing value is skipped and does not mark the commit as
                        // changed; a stored null value is always overwritten.
                        if (store.data.containsKey(key)) {
                            Object originalValue = store.data.get(key);
                            if (originalValue != null && originalValue.equals(value)) {
                                // Same value, no need to save it
                                continue;
                            }
                        }
                        store.data.put(key, value);
                    }

                    // Track associated file has changed
                    state.changed = true;
                    if (hasListeners) {
                        state.changedKeys.add(key);
                    }
                }
                // Clearing pending lets the same editor be reused for a later batch.
                pending.clear();
            }
        }
        return state;
    }

    @Override
    public boolean commit() {
        // commit blocks until the write finishes. When this is the only outstanding commit,
        // writeAsync writes on the calling thread; otherwise the caller waits on the latch for the
        // queued write.
        ActionCommitState state = prepareCommit();
        store.writeAsync(state, null);

        boolean result = false;
        try {
            state.latch.await();
            result = state.success;
        } catch (InterruptedException e) {
            // An interrupted wait returns false and skips listener notification, though the write
            // may still complete.
            return false;
        }

        notifyListeners(state);
        return result;
    }

    void notifyListeners(ActionCommitState state) {
        // Returns early when there were no listeners at prepare time or nothing changed.
        if (state.listeners == null || state.changedKeys == null
                || state.changedKeys.size() == 0) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Keys are reported from last changed to first, each to every listener, with the store
            // as source.
            for (int i = state.changedKeys.size() - 1; i >= 0; i--) {
                String key = (String) state.changedKeys.get(i);
                for (ActionChangeListener listener : (Set<ActionChangeListener>) state.listeners) {
                    if (listener != null) {
                        listener.onChanged(store, key);
                    }
                }
            }
        } else {
            store.handler.post(new ActionEditorNotifyTask(this, state));
        }
    }
}

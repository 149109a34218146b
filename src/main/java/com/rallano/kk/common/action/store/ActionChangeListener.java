/*
 * Called on the main thread once for each key that a commit changed.
 */
package com.rallano.kk.common.action.store;

public interface ActionChangeListener {
    void onChanged(ActionSource source, String key);
}

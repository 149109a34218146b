/*
 * Callback fired once every section in a ListSectionManager has reported its load result.
 */
package com.rallano.kk.lib.list;

public interface ListLoadListener {
    void onAllLoaded(boolean partialFailure);
}

/*
 * Callback with a completion signal and a result delivered as a plain Object.
 */
package com.rallano.kk.db;

public interface DataCallback {
    void onComplete();

    void onResult(Object result);
}

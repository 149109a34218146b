/*
 * Single-method callback for results passed as a plain Object; implementations cast it to the type
 * they expect.
 */
package com.rallano.kk.pages.chat;

public interface ResultCallback {
    void onResult(Object obj);
}

/*
 * Callback that TouchGestureListener invokes once a single tap is confirmed.
 */
package com.rallano.kk.utils.imagezoom;

public interface SingleTapListener {
    public void onSingleTap();
}

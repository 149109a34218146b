/*
 * Single-method callback that receives a Bitmap.
 */
package com.rallano.kk.lib.cache.image;

import android.graphics.Bitmap;

public interface BitmapCallback {
    public void onBitmapLoaded(Bitmap bitmap);
}

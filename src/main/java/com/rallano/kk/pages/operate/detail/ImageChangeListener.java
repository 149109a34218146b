/*
 * Callback for gallery changes, where count is the number of images after the change.
 */
package com.rallano.kk.pages.operate.detail;

import android.net.Uri;

public interface ImageChangeListener {
	public void onImageAdded(Uri uri, int count);
	public void onImageRemoved(Uri uri, int count);
}

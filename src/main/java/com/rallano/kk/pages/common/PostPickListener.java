/*
 * Gallery change listener for PostPage: each added image updates the count badge and is queued for
 * compression, each removed one updates the badge and cancels or undoes its compression.
 */
package com.rallano.kk.pages.common;

import android.net.Uri;

import com.rallano.kk.pages.operate.detail.ImageChangeListener;

/**
 * 相册监听回调
 */
class PostPickListener implements ImageChangeListener {
	final PostPage page;
    PostPickListener(PostPage page) {
		this.page = page;
	}

	@Override
    public void onImageAdded(Uri uri, int total) {
        page.setImageCount(total);
        page.compressImage(uri);
    }

    @Override
    public void onImageRemoved(Uri uri, int total) {
        page.setImageCount(total);
        page.removeImage(uri);
    }
}

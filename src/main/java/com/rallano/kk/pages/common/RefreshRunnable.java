/*
 * Hands PostPage's selectedImages to the gallery panel, creating the panel if absent;
 * refreshImages posts it through TaskRunner.
 */
package com.rallano.kk.pages.common;

import com.rallano.kk.pages.operate.detail.ImageGalleryPage;

class RefreshRunnable implements Runnable {
	final PostPage page;
    RefreshRunnable(PostPage page) {
		this.page = page;
	}

	@Override
    public void run() {
        ImageGalleryPage images = page.getImagePicker();
        images.setImages(page.selectedImages);
    }
}

package com.rallano.kk.pages.main.moba.view;

/**
 * Told the new image index each time the gallery moves to another image.
 */
public interface GalleryViewCallback {
	void onImageIndexChanged(int imageIndex);
}

/*
 * Maps the chooser dialog's option index to a gallery action: 0 takes a photo, 1 picks from the
 * album, and any other value does nothing. The order matches the order in which showChooseDialog
 * adds the options.
 */
package com.rallano.kk.pages.operate.detail;

import com.rallano.kk.pages.common.OptionSelectListener;

class GalleryOptionListener implements OptionSelectListener {
	final ImageGalleryPage owner;

	GalleryOptionListener(ImageGalleryPage page) {
		owner = page;
	}

	@Override
	public void onSelect(int option) {
		switch (option)
		{
		case 0:
			owner.takePhoto();
			break;
		case 1:
			owner.pickFromAlbum();
			break;
		default:
			break;
		}
	}
}

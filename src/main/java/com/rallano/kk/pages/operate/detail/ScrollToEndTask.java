/*
 * Scrolls the gallery's horizontal scroll view to its right end so the newest image is visible;
 * addImage posts this task.
 */
package com.rallano.kk.pages.operate.detail;

import android.view.View;

class ScrollToEndTask implements Runnable {
	final ImageGalleryPage owner;

	ScrollToEndTask(ImageGalleryPage page) {
		owner = page;
	}

	@Override
	public void run() {
		owner.mLayoutScroll.fullScroll(View.FOCUS_RIGHT);
	}
}

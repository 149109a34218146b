/*
 * Consumes touches whose y lies beyond CommonUtils.dpToPx of 48 for the page's context. Touches
 * above that offset pass through.
 */
package com.rallano.kk.pages.common;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.rallano.kk.utils.CommonUtils;

class GalleryTouchListener implements OnTouchListener {
	final LoadingPage page;
	
	GalleryTouchListener(LoadingPage page) {
		this.page = page;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return event.getY() > CommonUtils.dpToPx(page.context, 48.0F);
	}
}

/*
 * Returns true for every event, so all touches on the dialog's root view are consumed there.
 */
package com.rallano.kk.pages.common;

import android.view.MotionEvent;
import android.view.View;

/**
 * DialogPage 的 OnTouch 回调
 */
class DialogPageTouchListener implements View.OnTouchListener {
	final DialogPage page;
    DialogPageTouchListener(DialogPage page) {
		this.page = page;
	}

	@Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}

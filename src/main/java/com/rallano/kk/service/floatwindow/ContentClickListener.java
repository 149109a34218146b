package com.rallano.kk.service.floatwindow;

import android.view.View;

/**
 * The KK button of a layout window goes back to the main panel.
 */
class ContentClickListener implements View.OnClickListener {
	final LayoutFloatWindow window;

	ContentClickListener(LayoutFloatWindow window) {
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		window.openMainPanel();
	}
}

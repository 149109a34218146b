package com.rallano.kk.service.floatwindow.voice;

import android.view.MotionEvent;
import android.view.View;

import com.rallano.kk.lib.standout.ui.WindowView;

/**
 * Hands the panel window's touches to the panel before the window view drags it.
 */
class PanelTouchListener implements View.OnTouchListener {
	final PanelFloatWindow panel;

	PanelTouchListener(PanelFloatWindow panel) {
		this.panel = panel;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return panel.onTouch((WindowView) v, v, event);
	}
}

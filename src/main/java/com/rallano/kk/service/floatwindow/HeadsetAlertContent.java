package com.rallano.kk.service.floatwindow;

import com.rallano.kk.R;
import com.rallano.kk.service.floatwindow.guide.AlertContent;

/**
 * The alert shown the first time a headset is plugged in while the float windows run.
 */
class HeadsetAlertContent implements AlertContent {

	@Override
	public int getLayoutId() {
		return R.layout.view_floating_alert_content_headset;
	}

	@Override
	public String getText() {
		return "我知道了";
	}

	/**
	 * False lets the close button close the alert.
	 */
	@Override
	public boolean isDismissable() {
		return false;
	}
}

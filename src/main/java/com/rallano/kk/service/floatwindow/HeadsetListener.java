package com.rallano.kk.service.floatwindow;

/**
 * Told when a wired headset is plugged in or pulled out.
 */
public interface HeadsetListener {
	void onHeadsetIn(boolean plugged);
}

/*
 * Callback for the startup configuration fetch that ignores both result and error, so the fetch
 * outcome never affects startup.
 */
package com.rallano.kk.app;

import com.rallano.kk.lib.callback.ErrorDataCallback;

class AppInitCallback implements ErrorDataCallback {
	final GongHuiApplication application;

	AppInitCallback(GongHuiApplication application) {
		this.application = application;
	}

	@Override
	public void onResult(Object result) {
	}

	@Override
	public void onError(int code, String error) {
	}
}

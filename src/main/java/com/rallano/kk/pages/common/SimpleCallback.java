/*
 * Callback with a single no-argument method.
 */
package com.rallano.kk.pages.common;

public interface SimpleCallback {
	public void onCallback();
}

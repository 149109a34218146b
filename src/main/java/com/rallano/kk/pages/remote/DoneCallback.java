/*
 * Single-method listener called with no arguments once an operation has finished.
 */
package com.rallano.kk.pages.remote;

public interface DoneCallback {

	public void onFinished();
}

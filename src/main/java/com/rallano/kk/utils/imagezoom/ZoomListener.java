/*
 * Receives a scale value whenever a zoom change is reported.
 */
package com.rallano.kk.utils.imagezoom;

public interface ZoomListener {

	public void onZoomChanged(float scale);
}

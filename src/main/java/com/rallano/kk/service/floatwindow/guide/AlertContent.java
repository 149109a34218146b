/*
 * Supplies an alert window's inner layout, close-button text and dismissability flag.
 */
package com.rallano.kk.service.floatwindow.guide;

public interface AlertContent {
	public boolean isDismissable();
	
	public int getLayoutId();
	
	public String getText();
}

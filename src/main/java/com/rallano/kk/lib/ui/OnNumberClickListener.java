/*
 * Receives the digit string of a tapped NumberLinkSpan.
 */
package com.rallano.kk.lib.ui;

/**
 * 数字监听器
 */
public interface OnNumberClickListener {
	public void onClick(String numberStr);
}

/*
 * Receives the string chosen once a selection completes.
 */
package com.rallano.kk.lib.ui;

/**
 * 字符串选择完后监听器
 */
public interface OnStringSelectedListener {

	public void onStringSelected(String str);
}

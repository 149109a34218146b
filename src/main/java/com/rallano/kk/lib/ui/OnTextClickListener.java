/*
 * Receives the text carried by a tapped TextLinkSpan.
 */
package com.rallano.kk.lib.ui;

/**
 * 文本类点击事件
 */
public interface OnTextClickListener {
	public void onClick(String text);
}

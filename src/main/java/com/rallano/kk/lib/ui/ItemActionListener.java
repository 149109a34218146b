/*
 * Callback for a tap or long press on a gallery image, with its position and URL.
 */
package com.rallano.kk.lib.ui;

import android.view.View;

/**
 * 图片点击，长按监听器
 */
public interface ItemActionListener {
	public void onItemClick(View view, int position, String targetUrl);

	public boolean onItemLongClick(View view, int position, String targetUrl);
}

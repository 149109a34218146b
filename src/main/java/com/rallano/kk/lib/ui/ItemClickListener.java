/*
 * Callback for a tap on a gallery image, with its position and URL.
 */
package com.rallano.kk.lib.ui;

import android.view.View;

/**
 * 图片滑动，点击监听
 */
public interface ItemClickListener {
	public void onItemClick(View view, int position, String targetUrl);
}

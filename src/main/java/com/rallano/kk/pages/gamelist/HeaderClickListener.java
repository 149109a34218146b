/*
 * Forwards a click on the album's create-photo button to the owning header's callback, if one is
 * set.
 */
package com.rallano.kk.pages.gamelist;

import android.view.View;

/**
 * 添加照片按钮点击监听器
 */
class HeaderClickListener implements View.OnClickListener {

	/**
	 * The owning header; its callback field is read on every click, so a callback set later is
	 * still used.
	 */
	final HomeHeaderView liap;

	HeaderClickListener(final HomeHeaderView liap) {
		this.liap = liap;
	}

	@Override
	public void onClick(View v) {
		if (liap.callback != null) {
			liap.callback.onAlbumClick();
		}
	}
}

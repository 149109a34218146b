/*
 * Image selection policy for PostPage's gallery: taking a photo returns false, while picking from
 * the album opens PostPage's own album request and returns true.
 */
package com.rallano.kk.pages.common;

import com.rallano.kk.pages.operate.detail.ImageSelectionPolicy;

/**
 * 图片选取监听回调
 */
class  PostActionListener implements ImageSelectionPolicy {
	final PostPage page;
    PostActionListener(PostPage page) {
		this.page = page;
	}

	@Override
    public boolean handleTakePhoto() {
        return false;
    }

    @Override
    public boolean handlePickAlbum() {
        page.sendRequest();
        return true;
    }
}

/*
 * Answer to the delete prompt: confirming deletes the held post through the listener, and
 * cancelling does nothing.
 */
package com.rallano.kk.pages.operate.detail;

import com.rallano.kk.pages.common.ConfirmCancelListener;
import com.rallano.kk.pages.topic.model.TopicInfo;

class ConfirmDeleteCallback implements ConfirmCancelListener {
	final PostOperationListener listener;
	final TopicInfo post;

	ConfirmDeleteCallback(PostOperationListener listener, TopicInfo post) {
		this.listener = listener;
		this.post = post;
	}

	@Override
	public void onCancel() {
		// do nothing
	}

	@Override
	public void onConfirm() {
		listener.deletePost(post);
	}
}

/*
 * Reacts to the post action dialog opened from GuildHomePage. Confirm refreshes the list only when
 * the topic tab is showing. Cancel shows an error banner at the top of the page: it is inflated
 * and attached on the first cancel, and later cancels only make it visible again.
 */
package com.rallano.kk.pages.guild2;

import android.view.View;
import android.widget.FrameLayout;

import com.rallano.kk.R;
import com.rallano.kk.pages.comment.ConfirmCallback;

class PostErrorCallback implements ConfirmCallback {
	final GuildHomePage page;

	PostErrorCallback(GuildHomePage page) {
		this.page = page;
	}

	@Override
	public void onConfirm() {
		if (page.contentHelper instanceof TeamTopicTab) {
			page.contentHelper.refresh(true);
		}
	}

	@Override
	public void onCancel() {
		if (page.errorView == null) {
			page.errorView = View.inflate(page.getActivity(), R.layout.view_post_error, null);
			page.errorView.setOnClickListener(new PostErrorClickListener(this));

			FrameLayout layout = (FrameLayout) page.findViewById(R.id.layout_top);
			layout.addView(page.errorView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
			layout.setVisibility(View.VISIBLE);
		}
		page.errorView.setVisibility(View.VISIBLE);
	}
}

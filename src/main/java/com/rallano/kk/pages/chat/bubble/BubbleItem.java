/*
 * Base for bubbles showing messages the current user sent. Subclasses assign the shared
 * ProgressHolder in bind and then call updateStatusView, which switches the holder's progress bar
 * and action button according to the message status.
 */
package com.rallano.kk.pages.chat.bubble;

import android.content.Context;
import android.view.View;

import com.rallano.kk.account.ChatMessage;

public abstract class BubbleItem extends ChatItem {
	protected ProgressHolder holder;
	
	public BubbleItem(Context context, int viewType, int category, ChatMessage message) {
		super(context, viewType, category, message);
	}
	
	/**
	 * Needs holder to be assigned first. Status 256 shows the spinner until 180000 ms (three
	 * minutes) after sendTime and then swaps to the button; e.g. sendTime 0 and a current time of
	 * 200000 shows the button. Any status other than 256, 768 or 512 leaves both views as they
	 * were.
	 */
	public void updateStatusView() {
		switch (message.getStatus()) {
		case 256:
			if (message.sendTime + 3 * 60 * 1000 < System.currentTimeMillis()) {
				holder.progressBar.setVisibility(View.GONE);
				holder.actionButton.setVisibility(View.VISIBLE);
			} else {
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.actionButton.setVisibility(View.GONE);
			}
			break;
		case 768:
			holder.progressBar.setVisibility(View.GONE);
			holder.actionButton.setVisibility(View.VISIBLE);
			break;
		case 512:
			holder.progressBar.setVisibility(View.GONE);
			holder.actionButton.setVisibility(View.GONE);
			break;
		}
	}
}

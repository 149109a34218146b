/*
 * Parses a tapped link string into a Uri and posts it on the event bus as a chat link click.
 * Exceptions from parsing or posting are printed and swallowed.
 */
package com.rallano.kk.pages.chat.bubble;

import android.net.Uri;

import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.ui.OnTextClickListener;

final class LinkClickListener implements OnTextClickListener {
	@Override
	public void onClick(String gotoUri) {
		try {
			Uri uri = Uri.parse(gotoUri);
			EventBus.getInstance().post(EventType.ON_CHAT_MESSAGE_LINK_CLICKED, uri);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}

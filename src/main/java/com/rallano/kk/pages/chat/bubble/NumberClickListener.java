/*
 * Posts a tapped number on the event bus as a chat number search; this listener does nothing else
 * with the tap.
 */
package com.rallano.kk.pages.chat.bubble;

import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.ui.OnNumberClickListener;

final class NumberClickListener implements OnNumberClickListener {

	@Override
	public void onClick(String number) {
		EventBus.getInstance().post(EventType.MESSAGE_CLICK_CHAT_NUMBER_SEARCH, number);
	}
}

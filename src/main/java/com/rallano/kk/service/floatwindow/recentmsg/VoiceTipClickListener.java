/*
 * Tap handler for the voice-room tip: it hides the tip if it was inflated, then calls
 * openCurrentRoomChat, which does nothing for a negative room mode.
 */
package com.rallano.kk.service.floatwindow.recentmsg;

import android.view.View;

class VoiceTipClickListener implements View.OnClickListener {

	final RecentMessageWindow owner;
	
	VoiceTipClickListener(RecentMessageWindow recentMessageWindow) {
		super();
		this.owner = recentMessageWindow;
	}

	@Override
	public void onClick(View v) {
		if (owner.inVoiceRoomTip != null) {
			owner.inVoiceRoomTip.setVisibility(View.GONE);
		}
		owner.openCurrentRoomChat();
	}
}

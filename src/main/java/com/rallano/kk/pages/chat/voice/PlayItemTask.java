/*
 * Runnable that defers VoicePlayer.playItem for one message; VoicePlayer posts it through
 * TaskRunner when moving on to the next voice message.
 */
package com.rallano.kk.pages.chat.voice;

import com.rallano.kk.account.ChatMessage;

class PlayItemTask implements Runnable {

	final VoicePlayer player;
	final ChatMessage item;
	final boolean continuePlay;
	
	PlayItemTask(VoicePlayer player, ChatMessage item, boolean continuePlay) {
		this.player=player;
		this.item=item;
		this.continuePlay=continuePlay;
	}
	
	@Override
	public void run() {
		player.playItem(item, continuePlay);
	}

}

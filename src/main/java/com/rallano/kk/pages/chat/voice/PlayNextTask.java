/*
 * Runnable that runs VoicePlayer.playNext for a channel, which searches from the channel after it.
 */
package com.rallano.kk.pages.chat.voice;

class PlayNextTask implements Runnable {

	final VoicePlayer player;
	final int index;
	
	PlayNextTask(VoicePlayer player, int index) {
		this.player=player;
		this.index=index;
	}
	
	@Override
	public void run() {
		player.playNext(index);
	}

}

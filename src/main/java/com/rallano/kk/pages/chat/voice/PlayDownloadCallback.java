/*
 * Continues automatic playback after a voice download: on success it plays the saved file for the
 * message, and on failure it skips ahead to the next message after this one's channel. Progress is
 * ignored.
 */
package com.rallano.kk.pages.chat.voice;

import com.rallano.kk.account.ChatMessage;

public class PlayDownloadCallback implements VoiceDownloadListener {

	final VoicePlayer player;
	final ChatMessage item;
	final String localPath;
	final boolean continuePlay;
	
	PlayDownloadCallback(VoicePlayer player, ChatMessage item, String localPath, boolean continuePlay) {
		this.player=player;
		this.item=item;
		this.localPath=localPath;
		this.continuePlay=continuePlay;
	}
	
	@Override
	public void onProgress(int percentage) {}

	@Override
	public void onSuccess() {
		this.player.playFile(item, localPath, continuePlay);
	}
	
	@Override
	public void onFailure() {
		this.player.postPlayNext(item.channel);
	}

}

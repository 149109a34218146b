/*
 * State stored as a PlayButton's tag: the message, values parsed from it, flags and its download
 * task.
 */
package com.rallano.kk.pages.chat.voice;

import com.rallano.kk.account.ChatMessage;

public class VoiceTag {
	
	public ChatMessage message;
	
	public int index;
	
	public String localPath;
	
	public String url;
	
	public boolean uploading;
	
	public boolean downloaded;
	
	public boolean continuePlay;
	
	public VoiceDownloadTask downloadTask;
	
}

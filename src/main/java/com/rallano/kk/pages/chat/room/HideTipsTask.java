/*
 * Hides the page's tip bar when run; the page posts and cancels it as a delayed task.
 */
package com.rallano.kk.pages.chat.room;

class HideTipsTask implements Runnable {

	final VoiceRoomPage page;
	
	HideTipsTask(VoiceRoomPage voiceChatRoomPage) {
		page = voiceChatRoomPage;
	}

	@Override
	public void run() {
		page.hideTips();
	}

}

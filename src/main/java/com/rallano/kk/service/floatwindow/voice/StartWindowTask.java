/*
 * Runnable, posted with a delay, that opens the chat float window through its owner's window
 * manager.
 */
package com.rallano.kk.service.floatwindow.voice;

import com.rallano.kk.service.floatwindow.chat2.ChatFloatWindow;

class StartWindowTask implements Runnable {
	final PanelFloatWindow owner;
	
	StartWindowTask(PanelFloatWindow owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.windowManager.show(ChatFloatWindow.class, null, true);
	}
}

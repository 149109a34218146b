/*
 * Value listener that createPlayer attaches to each channel; both the size and level callbacks
 * ignore their arguments, and reset detaches it with setValueListener(null).
 */
package com.rallano.kk.service.floatwindow.chat;

import com.rallano.kk.livemedia.ChannelValueListener;
import com.rallano.kk.livemedia.MediaChannel;

/** 声音强度监听，不做处理 */
class PlayerProgressListener implements ChannelValueListener {
	final LiveChatManager owner;
	PlayerProgressListener(LiveChatManager owner) {
		this.owner = owner;
	}
	@Override
	public void onSizeChanged(MediaChannel channel, int curSize, int totalSize) {
		
	}
	@Override
	public void onLevelChanged(MediaChannel channel, float recordLevel,
			float playLevel) {
		
	}
}

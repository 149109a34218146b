/*
 * Channel callback installed by createPlayer. Connect and end events set the view's loading flag,
 * speaking levels are forwarded, and errors decide between reconnecting and a final hint.
 */
package com.rallano.kk.service.floatwindow.chat;

import android.widget.Toast;

import com.rallano.kk.livemedia.ChannelCallback;
import com.rallano.kk.livemedia.MediaChannel;

/** 语音通道连接监听,异常处理 */
class PlayerListener implements ChannelCallback {
	final LiveChatManager owner;
	PlayerListener(LiveChatManager owner) {
		this.owner = owner;
	}
	
	@Override
	public void onConnected(MediaChannel channel) {
		if(!(owner.active)) return;
		if (owner.listener != null) {
			owner.listener.setLoading(true);
		}
	}

	@Override
	public void onEnded(MediaChannel channel) {
		if(!(owner.active)) return;
		if (owner.listener != null) {
			owner.listener.setLoading(false);
		}
	}

	@Override
	public void onError(MediaChannel channel, int errcode, final String errmsg) {
		
		// Codes 0 to 2047 are retried while retryCount is at most 6. Starting from 0, that allows
		// seven reconnects, and the eighth such error only shows the final hint. Other codes toast
		// errmsg, or a fallback text, and show the same hint.
		if (errcode >= 0 && errcode <= 2047) {
			/** 重试次数未超过6时重新连接 */
			if (owner.retryCount <= 6) {
				owner.showStatus("出错了，正在重新连接...");
				owner.reconnect();
			} else {
				owner.showStatus("出错了，请退出房间再重试");
			}
		} else {
			Toast.makeText(owner.context, errmsg == null ? "未知错误" : errmsg,
					Toast.LENGTH_SHORT).show();
			owner.showStatus("出错了，请退出房间再重试");
		}
	}

	@Override
	public void onSpeaking(MediaChannel channel, int level, int effects) {
		if (owner.active && owner.listener != null)
			owner.listener.onProgress(channel, level, effects);
	}
}

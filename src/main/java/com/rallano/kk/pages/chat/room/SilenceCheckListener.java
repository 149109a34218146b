/*
 * Applies the room silence toggle by muting playback in the media manager and saving the state
 * with the room id in RoomState, which onShow reads to restore the toggle. A report is sent only
 * when the toggle is checked.
 */
package com.rallano.kk.pages.chat.room;

import android.widget.CompoundButton;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.livemedia.LiveMediaManager;
import com.rallano.kk.pages.chat.join.RoomState;

class SilenceCheckListener implements CompoundButton.OnCheckedChangeListener{

	final VoiceRoomPage page;
	
	SilenceCheckListener(VoiceRoomPage voiceChatRoomPage) {
		page = voiceChatRoomPage;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		RoomState.getInstance().setPendingJoin(isChecked);
		RoomState.getInstance().setMode(page.mRoomId);
		LiveMediaManager.getManager(page.activity).setPlayMute(isChecked);
		if (isChecked) {
			GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_room_silence`" + page.mRoomId + "``");
		}
	}

}

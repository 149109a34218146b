/*
 * Applies the room mute toggle by setting recording mute in the media manager and storing the
 * checked state with the room id in RoomState, so the page can restore the toggle when shown
 * again. A mute report is sent only when the toggle is checked, and the creator's mute icon shows
 * only while it stays checked.
 */
package com.rallano.kk.pages.chat.room;

import android.view.View;
import android.widget.CompoundButton;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.livemedia.LiveMediaManager;
import com.rallano.kk.pages.chat.join.RoomState;

class MuteCheckListener implements CompoundButton.OnCheckedChangeListener {

	final VoiceRoomPage page;
	
	MuteCheckListener(VoiceRoomPage voiceChatRoomPage) {
		page = voiceChatRoomPage;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		LiveMediaManager.getManager(page.activity).setRecordMute(isChecked);
		RoomState.getInstance().setFloatWindowVisible(isChecked);
		RoomState.getInstance().setMode(page.mRoomId);
		if (isChecked) {
			GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_room_mute`" + page.mRoomId + "``");
			page.mRoomCreaterMute.setVisibility(View.VISIBLE);
		} else {
			page.mRoomCreaterMute.setVisibility(View.GONE);
		}
	}

}

/*
 * Lets the user pick between free and chairman room modes. onShow ticks the box that matches a
 * RoomMode argument. Tapping either row ticks that row's box, sets the chosen mode as the page
 * result and closes the page. CreateRoomPage opens this page with its current mode and handles a
 * RoomMode in its onMessage.
 */
package com.rallano.kk.pages.chat.room;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.PageLayout;
import com.rallano.kk.pages.chat.dispatch.RoomMode;
import com.rallano.kk.pages.common.TitleBarPage;

/**
 * 房间模式
 * */
@PageLayout(R.layout.page_select_room_chat_mode)
public class ChatModePage extends TitleBarPage implements OnClickListener {

	@BindView(value = R.id.layout_room_chat_mode_freedom, listener = OnClickListener.class)
	private View mLayoutFreedom;

	@BindView(value = R.id.layout_room_chat_mode_chairman, listener = OnClickListener.class)
	private View mLayoutChairman;

	@BindView(R.id.cb_room_chat_mode_freedom)
	private CheckBox mCbFreedom;

	@BindView(R.id.cb_room_chat_mode_chairman)
	private CheckBox mCbChairman;

	public ChatModePage(PageActivity activity) {
		super(activity);
	}

	@Override
	public void onShow(Object args) {
		super.onShow(args);

		// A null or non-RoomMode argument leaves both boxes as they were laid out.
		if (args instanceof RoomMode) {
			setChatMode((RoomMode) args);
		}
	}

	/**
	 * Any mode other than MODE_FREE ticks the chairman box, so exactly one of the two boxes ends
	 * up ticked.
	 */
	private void setChatMode(RoomMode mode) {
		if (mode == RoomMode.MODE_FREE) {
			mCbFreedom.setChecked(true);
			mCbChairman.setChecked(false);
		} else {
			mCbFreedom.setChecked(false);
			mCbChairman.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_room_chat_mode_freedom:
			setChatMode(RoomMode.MODE_FREE);
			setResult(RoomMode.MODE_FREE);
			break;
		case R.id.layout_room_chat_mode_chairman:
			setChatMode(RoomMode.MODE_CHAIR);
			setResult(RoomMode.MODE_CHAIR);
			break;
		}
		// Runs for every click, after the result has been set, so the page closes whichever row
		// was tapped.
		hideAnimated(true);
	}
}

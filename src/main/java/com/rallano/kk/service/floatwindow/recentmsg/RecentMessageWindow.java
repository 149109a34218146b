/*
 * Floating window that lists messages from one of three message lists. The package-visible
 * dataSource field chooses which list the adapter reads. initViews registers one adapter with
 * every list and starts on the recent list. resetTitle returns to that list on each show and from
 * the back button. Clicking a stranger or game-public entry switches the source and shows the back
 * button, while other entries open a chat. Opening a chat resolves storage through
 * ChatRoomSettings, keyed by the GamePkgName property of the FloatWindowService context. A storage
 * whose first value is 9 is routed through password verification, and PwdVerifyCallback then calls
 * back into openChat.
 */
package com.rallano.kk.service.floatwindow.recentmsg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.account.RoomInfo;
import com.rallano.kk.cache.KeyPair;
import com.rallano.kk.common.message.GamePublicMessageList;
import com.rallano.kk.common.message.MessageListBase;
import com.rallano.kk.common.message.RecentMessageManager;
import com.rallano.kk.common.message.StrangerMessageList;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.standout.StandOutWindowManager;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.pages.chat.join.RoomState;
import com.rallano.kk.service.floatwindow.FloatWindowService;
import com.rallano.kk.service.floatwindow.LayoutFloatWindow;
import com.rallano.kk.service.floatwindow.ui.helper.ChatRoomSettings;
import com.rallano.kk.service.floatwindow.chat.ChatInputHelper;
import com.rallano.kk.service.floatwindow.chat2.ChatFloatWindow;
import com.rallano.kk.service.floatwindow.chat2.FloatChatWindow;

import java.util.ArrayList;
import java.util.List;
import com.rallano.kk.lib.standout.constants.StandOutFlags;
import com.rallano.kk.lib.standout.ui.WindowView;

/**
 * Floating window listing recent messages.
 * 
 */
public class RecentMessageWindow extends LayoutFloatWindow implements AdapterView.OnItemClickListener {
	private FloatRecentMessageAdapter adapter;
	TextView pwdLabel;
	private TextView backButton;
	private ViewStub inVoiceRoomStub;
	private EditText pwdInput;
	private OverScrollListView messageList;
	private TextView titleView;
	/**
	 * The adapter re-reads this field on every notifyDataSetChanged, so it must be assigned before
	 * notifying.
	 */
	MessageListBase dataSource;
	/**
	 * Created in initViews and recreated lazily in openMessage if it is null. It is cancelled when
	 * the window closes and when the password layout is tapped.
	 */
	ChatInputHelper pwdVerifier;
	/**
	 * Stays null until the stub is first inflated; it is cleared again on close.
	 */
	View inVoiceRoomTip;
	View loadingView;
	View roomPwdLayout;

	public RecentMessageWindow(StandOutWindowManager windowManager, Integer id) {
		super(windowManager, id);
		this.setDismissOnTouch(false);
		this.setDismissOnLeave(true);
	}

	@Override
	public int getWindowFlags() {
		return StandOutFlags.FLAG_WATCH_OUTSIDE_TOUCH | StandOutFlags.FLAG_BODY_MOVE_DISABLE;
	}

	@Override
	public void populateContent(FrameLayout contentFrame) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.view_floating_recent_msg_window, contentFrame);
		initViews(contentView);
	}
	
	private void initViews(View contentView){
		messageList = (OverScrollListView) contentView.findViewById(R.id.lv_recent_messages);
		adapter = new FloatRecentMessageAdapter(this, context);
		messageList.setAdapter(adapter);
		messageList.setOnItemClickListener(this);
		
		// ユーザーの最近のメッセージ
		RecentMessageManager.loadMessages().addAdapter(adapter);
		StrangerMessageList.loadMessages().addAdapter(adapter);
		GamePublicMessageList.loadMessages().addAdapter(adapter);
		dataSource = RecentMessageManager.loadMessages();
		
		titleView = (TextView) contentView.findViewById(R.id.tv_title);
		backButton = (TextView) contentView.findViewById(R.id.btn_back);
		backButton.setOnClickListener(new BackClickListener(this));
		
		loadingView = contentView.findViewById(R.id.pb_loading);
		roomPwdLayout = contentView.findViewById(R.id.layout_room_pwd_verify);
		// Tapping the password overlay cancels any verification still in progress.
		roomPwdLayout.setOnClickListener(new RoomPwdClickListener(this));
		pwdInput = (EditText) roomPwdLayout.findViewById(R.id.et_pwd_input);
		pwdVerifier = new ChatInputHelper(pwdInput, new PwdVerifyCallback(this));
		pwdLabel = (TextView) roomPwdLayout.findViewById(R.id.tv_label);
		
		inVoiceRoomStub = (ViewStub) contentView.findViewById(R.id.vs_in_voice_room);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		RoomInfo msg = (RoomInfo) parent.getItemAtPosition(position);
		// An item the list cannot supply is ignored.
		if (msg == null) {
			return;
		}
		// Modes 0, 2 and 6 open a chat, modes 3 and 5 switch to a sub-list, and any other mode
		// does nothing.
		switch (msg.mode) {
			case 0:
			case 2:
			case 6:
				this.openMessage(msg);
				break;
			case 3: // 陌生人联系人
				titleView.setText("陌生人消息");
				backButton.setVisibility(View.VISIBLE);
				dataSource = StrangerMessageList.loadMessages();
				// dataSource is set first, because the adapter reads it while refreshing.
				adapter.notifyDataSetChanged();
				break;
			case 5: // 游戏公共频道
				titleView.setText(R.string.interval_type_name_game_public);
				backButton.setVisibility(View.VISIBLE);
				dataSource = GamePublicMessageList.loadMessages();
				adapter.notifyDataSetChanged();
				break;
		}
	}
	
	@Override
	public boolean onWindowShow(WindowView window, Object data) {
		// Each show returns the window to the recent list, whatever sub-list was open before.
		resetTitle();
		
		// When the room state reports dismissed, the tip is shown. Otherwise the stub is hidden,
		// but only after the tip has been inflated once.
		if(RoomState.getInstance().isDismissed()){
			showInVoiceRoomTip();
		}else if(inVoiceRoomTip != null){
			inVoiceRoomStub.setVisibility(View.GONE);
		}
		return super.onWindowShow(window, data);
	}

	@Override
	public boolean onWindowHide(WindowView window) {
		return super.onWindowHide(window);
	}

	@Override
	public boolean onWindowClose(WindowView window) {
		if(pwdVerifier != null){
			pwdVerifier.cancel();
		}
		// Once these are cleared, showInVoiceRoomTip does nothing, because it requires the stub.
		inVoiceRoomTip = null;
		inVoiceRoomStub = null;
		return super.onWindowClose(window);
	}
	
	protected void resetTitle() {
		titleView.setText("消息");
		backButton.setVisibility(View.GONE);
		dataSource = RecentMessageManager.loadMessages();
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 只保留指定类型的最近消息
	 */
	List filterMessages(List oldList) {
		// Both tests must pass. For example, mode 0 with roomId 2 is kept; mode 2 with roomId 2 is
		// dropped on mode; mode 3 with roomId 6 is dropped on roomId.
		List filterList = new ArrayList();
		int len = oldList.size();
		for (int i = 0; i < len; i++) {
			RoomInfo msg = (RoomInfo) oldList.get(i);
			
			if(!(msg.mode == 0 || msg.mode == 3 || msg.mode == 5 || msg.mode == 6) ){
				continue;
			}
			
			if (msg.roomId == 1
					|| msg.roomId == 2 
					|| msg.roomId == 4 
					|| msg.roomId == 5
					|| msg.roomId == 8) {
				filterList.add(msg);
			}
		}
		return filterList;
	}
	
	/**
	 * Opens the chat window for the given message.
	 */
	protected void openMessage(RoomInfo msg) {
		KeyPair storage = resolveStorage(msg);
		// A null storage means GamePkgName could not be read, so the click has no effect.
		if (storage != null) {
			// The message's channelId becomes the id of the room whose password is verified.
			if(storage.first == 9){
				// 语音房间, 先验证房间密码
				if(pwdVerifier == null){
					pwdVerifier = new ChatInputHelper(pwdInput, new PwdVerifyCallback(this));
				}
				
				com.rallano.kk.pages.chat.dispatch.RoomInfo room = new com.rallano.kk.pages.chat.dispatch.RoomInfo();
				room.roomId = msg.channelId;
				pwdVerifier.loadRoom(room);
			}else{
				Bundle data = new Bundle();
				// The session bundle uses the same keys that queryStorage also writes into the
				// settings. ChatFloatWindow is then told to attach, with no data.
				data.putSerializable("MsgStorage_Key", storage);
				data.putSerializable("TargetName", msg.title);
				data.putSerializable("TargetAvatarUrl", msg.notice);
				((FloatWindowService)context).saveSession(data);
				windowManager.sendData(ChatFloatWindow.class, idAttach, null);
			}
		}
	}

	/**
	 * 解析聊天消息存储
	 */
	public KeyPair resolveStorage(RoomInfo msg) {
		return queryStorage(msg.roomId, msg.channelId, msg.title, msg.notice);
	}
	
	/**
	 * 解析聊天消息存储
	 */
	public KeyPair queryStorage(int roomId, int channelId, String title, String notice) {
		Object gamePkgName = ((FloatWindowService) context).getProperty("GamePkgName");
		if (gamePkgName == null) {
			Logger.error("can not read property:GamePkgName from RemoteController!");
			// Callers receive null here and must skip opening a chat.
			return null;
		}
		
		KeyPair storage = null;
		ChatRoomSettings settings = ChatRoomSettings.getInstance(context);
		// The query is not read-only: every call saves the chat room and overwrites the target
		// name and avatar URL stored for the game package.
		storage = settings.saveChatRoom((String) gamePkgName, roomId, channelId);
		settings.putValue((String) gamePkgName, "TargetName", title);
		settings.putValue((String) gamePkgName, "TargetAvatarUrl", notice);
		return storage;
	}
	
	private void showInVoiceRoomTip(){
		if(inVoiceRoomStub != null){
			if(inVoiceRoomTip == null){
				// The stub is inflated and its button wired only once; later shows just make the
				// tip visible again.
				inVoiceRoomTip = inVoiceRoomStub.inflate();
			
				VoiceTipClickListener listener = new VoiceTipClickListener(this);
				inVoiceRoomTip.findViewById(R.id.btn_in_voice_room_tip).setOnClickListener(listener);
			}else{
				inVoiceRoomTip.setVisibility(View.VISIBLE);
			}
		}
	}
	
	final void openCurrentRoomChat(){
		int mode = RoomState.getInstance().getMode();
		// A negative mode means there is no current room. Otherwise the mode serves as both the id
		// and the name, so mode 12 gives roomId 12 and roomName "12", with an empty ip.
		if(mode >= 0){
			com.rallano.kk.pages.chat.dispatch.RoomInfo room = new com.rallano.kk.pages.chat.dispatch.RoomInfo();
			room.roomId = mode;
			room.roomName = String.valueOf(mode);
			room.ip = "";
			openChat(room);
		}
	}
	
	void openChat(com.rallano.kk.pages.chat.dispatch.RoomInfo room) {
		// Voice rooms are always stored under roomId 9, and the room's ip serves as the avatar
		// value.
		KeyPair storage = queryStorage(9, room.roomId, room.roomName, room.ip);
		if (storage != null) {
			Bundle data = new Bundle();
			data.putSerializable("MsgStorage_Key", storage);
			data.putSerializable("TargetName", room.roomName);
			data.putSerializable("TargetAvatarUrl", room.ip);
			((FloatWindowService)context).saveSession(data);
			// After the session is saved, ChatFloatWindow receives an attach with no data, and
			// then both chat window classes receive idBlur with the room.
			windowManager.sendData(ChatFloatWindow.class, idAttach, null);
			windowManager.sendData(ChatFloatWindow.class, idBlur, room);
			windowManager.sendData(FloatChatWindow.class, idBlur, room);
		}
	}
}

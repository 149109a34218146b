/*
 * Gathers room settings into one RoomSettings object and submits it to ChatRoomService. Clicks
 * open child pages for the name, the bound game, the chat mode and friend invites. Their answers
 * come back through onMessage or InviteFriendsCallback and are written into mRoomInfo and the
 * labels. When no name is set, the room name falls back to the invited friends' names. On create,
 * the name gets a game prefix, invited ids and the current user id are filled in, and the request
 * is sent.
 */
package com.rallano.kk.pages.chat.room;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.PageLayout;
import com.rallano.kk.pages.chat.dispatch.RoomMode;
import com.rallano.kk.pages.chat.dispatch.RoomSettings;
import com.rallano.kk.pages.chat.join.ChatRoomService;
import com.rallano.kk.pages.common.SimpleCallback;
import com.rallano.kk.pages.common.TitleBarPage;
import com.rallano.kk.pages.contacts.ArgumentsReceiver;
import com.rallano.kk.pages.contacts.FriendItem;
import com.rallano.kk.pages.contacts.FriendSelectPage;
import com.rallano.kk.pages.group.GameItem;
import com.rallano.kk.pages.group.GameListPage;
import com.rallano.kk.pages.personal.ModifyNamePage;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.CommonUtils;
import com.rallano.kk.utils.RichTextBuilder;

import java.util.ArrayList;
import java.util.List;

@PageLayout(R.layout.page_create_room)
public class CreateRoomPage extends TitleBarPage implements OnClickListener {

	@BindView(value = R.id.room_lock, listener = OnClickListener.class)
	private ImageView mIvLock;

	@BindView(R.id.tv_room_name)
	private TextView mTvRoomName;

	@BindView(R.id.tv_room_game_binding)
	private TextView mTvRoomGameBinding;

	@BindView(R.id.tv_room_pwd)
	private TextView mTvRoomPwd;

	@BindView(value = R.id.layout_room_set_lock, listener = OnClickListener.class)
	private View mLayoutRoomSetLock;

	@BindView(R.id.layout_room_pwd)
	private View mLayoutRoomPwd;

	@BindView(value = R.id.layout_room_name, listener = OnClickListener.class)
	private View mLayoutRoomName;

	@BindView(value = R.id.layout_invite_friends, listener = OnClickListener.class)
	private View mLayoutInviteFriends;

	@BindView(value = R.id.btn_room_create, listener = OnClickListener.class)
	private View mBtnRoomCreate;

	@BindView(value = R.id.layout_room_game_binding, listener = OnClickListener.class)
	private View mLayoutRoomGameBinding;

	@BindView(value = R.id.layout_room_chat_mode, listener = OnClickListener.class)
	private View mLayoutRoomChatMode;

	@BindView(R.id.tv_room_chat_mode)
	private TextView mTvRoomChatMode;

	ArgumentsReceiver mUserSelection;
	/**
	 * Holds the FriendItem entries that arrive from the show argument and from
	 * InviteFriendsCallback; both builders cast every entry to FriendItem.
	 */
	List mSelectedMembers = new ArrayList();
	RoomSettings mRoomInfo = new RoomSettings();
	private String mGameName;
	/**
	 * Set from a Boolean show argument; when it is true, pressing back also finishes the activity.
	 */
	private Boolean mFinishOnExit = false;

	public CreateRoomPage(PageActivity activity) {
		super(activity);
	}

	public void setUserSelection(ArgumentsReceiver callback) {
		mUserSelection = callback;
	}

	@Override
	public void onShow(Object args) {
		super.onShow(args);
		setCreateTitle();
		
		// A List argument is appended to the members already chosen, so repeated shows accumulate
		// them. The name is then rebuilt only if it is still empty.
		if (args != null && args instanceof List) {
			mSelectedMembers.addAll((List) args);
			setRoomName(mRoomInfo.name);
		} else if (args != null && args instanceof Boolean) {
			mFinishOnExit = (Boolean) args;
		}
		// Reapplied on every show; an empty game name leaves the label's current text unchanged.
		setGameBindingText(mGameName);
		applyChatMode(mRoomInfo.roomMode);
	}

	private void applyChatMode(final RoomMode mode) {
		mTvRoomChatMode.setText(mode == RoomMode.MODE_CHAIR ? "主席模式" : "自由模式");
	}

	private void setGameBindingText(String name) {
		if (!TextUtils.isEmpty(name)) {
			mTvRoomGameBinding.setText(name);
		}
	}

	/**
	 * Empty input falls back to the friend names joined by commas: friends A and B give "A,B", cut
	 * to 30 characters. With no friends the name stays empty.
	 */
	void setRoomName(String userName) {
		if (TextUtils.isEmpty(userName)) {
			mRoomInfo.name = buildMemberNames();
			mTvRoomName.setText(mRoomInfo.name);
		} else {
			mRoomInfo.name = userName;
			mTvRoomName.setText(userName);
		}
	}

	private void updateLockState() {
		// Each switch-on generates a new random code as the label, so turning the lock off and on
		// changes the password. Switching off sets the label to null.
		if (mRoomInfo.active) {
			mIvLock.setImageResource(R.drawable.cb_on);
			mRoomInfo.label = CommonUtils.randomCode();
			mLayoutRoomPwd.setVisibility(View.VISIBLE);

			RichTextBuilder builder = new RichTextBuilder(activity);
			builder.append("密码").setColorResource(R.color.color_b7).append(mRoomInfo.label);
			mTvRoomPwd.setText(builder.getSpannable());
		} else {
			mIvLock.setImageResource(R.drawable.cb_off);
			mLayoutRoomPwd.setVisibility(View.GONE);
			mTvRoomPwd.setText("");
			mRoomInfo.label = null;
		}
	}

	private void setCreateTitle() {
		setTitle("创建房间");
	}

	@Override
	public void onMessage(Object args) {
		super.onMessage(args);
		// A String reply becomes the room name; an empty string falls through setRoomName to the
		// friend-name default.
		if (args != null && args instanceof String) {
			mRoomInfo.name = (String) args;
			setRoomName(mRoomInfo.name);
		} else if (args != null && args instanceof GameItem) {
			// The game's id goes into mRoomInfo.level, and its name is kept for the label and for
			// the create-time prefix.
			GameItem item = (GameItem) args;
			mRoomInfo.level = item.getId();
			mGameName = item.getName();
			setGameBindingText(mGameName);
		} else if (args instanceof RoomMode) {
			mRoomInfo.roomMode = (RoomMode) args;
			applyChatMode(mRoomInfo.roomMode);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_room_name: // 房间名
			activity.showPage(ModifyNamePage.class, true, mRoomInfo.name);
			break;
		case R.id.layout_room_game_binding: // 游戏绑定
			GameListPage page = new GameListPage(activity);
			page.setSearchMode();
			page.showWithData(mRoomInfo.level, true);
			break;
		case R.id.layout_room_set_lock: // 设置密码
		case R.id.room_lock:
			// Both the row and the icon flip the flag, and updateLockState derives the icon, the
			// password row and the label from it.
			mRoomInfo.active = !mRoomInfo.active;
			updateLockState();
			break;
		case R.id.layout_invite_friends: // 邀请好友
			openInviteFriends();
			break;
		case R.id.btn_room_create: // 创建房间
			createRoom();
			break;
		case R.id.layout_room_chat_mode:
			activity.showPage(ChatModePage.class, true, mRoomInfo.roomMode);
			break;
		}
	}

	private void openInviteFriends() {
		activity.showPage(FriendSelectPage.class, true, new InviteFriendsCallback(this));
	}

	private void createRoom() {
		// An empty name only shows a toast; no dialog is opened and no request is sent.
		if (TextUtils.isEmpty(mRoomInfo.name)) {
			Toast.makeText(activity, "房间名称不能为空", Toast.LENGTH_SHORT).show();
		} else {
			SimpleCallback callback = new CreateRoomCallback(this);
			AppUtils.openDialog(activity, null, callback);
			// Prefixes the game name unless the name already contains it, then cuts the result to
			// 30 characters: game LOL and name A,B give LOL_A,B. Because mRoomInfo.name is
			// overwritten, the contains check stops a second prefix on a later attempt.
			if (!TextUtils.isEmpty(mGameName) && !mRoomInfo.name.contains(mGameName)) {
				StringBuilder name = new StringBuilder(mGameName).append("_").append(mRoomInfo.name);
				int length = name.length();
				if (length > 30) name.delete(30, length);
				mRoomInfo.name = name.toString();
			}
			mRoomInfo.tag = buildMemberIds();
			mRoomInfo.count = GongHuiApplication.getInstance().getCurrentUser().userId;
			ChatRoomService.getInstance().createRoom(mRoomInfo, new RoomCreatedCallback(this));
			// Runs once the request has been issued, so the stored mode returns to free for the
			// next applyChatMode.
			mRoomInfo.roomMode = RoomMode.MODE_FREE;
		}
	}

	/**
	 * 获取好友ids;格式:id1,id2;下同。
	 * */
	private String buildMemberIds() {
		StringBuilder sb = new StringBuilder();
		String memberIds;
		int size = mSelectedMembers.size();
		if (size == 0) {
			memberIds = "";
		} else {
			// Ids are joined with commas and no trailing comma: ids 12 and 34 give "12,34". This
			// string has no length limit.
			for (int i = 0; i < size; i++) {
				FriendItem item = (FriendItem) mSelectedMembers.get(i);
				sb.append(item.getUserId());
				if (size - 1 != i) sb.append(",");
			}
			memberIds = sb.toString();
		}
		return memberIds;
	}

	/**
	 * 获取默认好友昵称;
	 * */
	private String buildMemberNames() {
		StringBuilder sb = new StringBuilder();
		String name;
		int size = mSelectedMembers.size();
		if (size == 0) {
			name = "";
		} else {
			for (int i = 0; i < size; i++) {
				FriendItem item = (FriendItem) mSelectedMembers.get(i);
				sb.append(item.getName());
				if (size - 1 != i) sb.append(",");
			}
			name = sb.toString();
			// This cut to 30 characters matches the limit createRoom applies after adding the game
			// prefix.
			if (name.length() > 30) {
				name = name.substring(0, 30);
			}
		}
		return name;
	}

	@Override
	protected void onBackClick() {
		super.onBackClick();
		if (mFinishOnExit)
			activity.finish();
	}
}

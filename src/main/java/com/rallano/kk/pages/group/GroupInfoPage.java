/*
 * Shows a group's profile and settings page. onShow reads group_id and isSearch from a JSONObject
 * and starts a cached group fetch behind a cancellable dialog. A JSONObject that later reaches
 * onMessage is copied into fields by applyGroupInfo and drawn by refreshViews. The privilege code
 * decides which rows are shown or enabled and whether the bottom button quits or joins. Child
 * pages return edits through onMessage, sorted by the returned object's type; most edits become
 * DATA/URL JSON requests sent through ActionManager with callback objects. groupData is the shared
 * state: child pages receive it, and local changes such as the name card and member count are
 * written back into it.
 */
package com.rallano.kk.pages.group;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.activities.ImageViewerActivity;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.PageLayout;
import com.rallano.kk.message.ChatMessageManager;
import com.rallano.kk.cache.KeyPair;
import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.pages.chat.ChatPage;
import com.rallano.kk.pages.common.QuestionAlertDialog;
import com.rallano.kk.pages.common.TitleBarPage;
import com.rallano.kk.pages.contacts.FriendItem;
import com.rallano.kk.pages.contacts.FriendSelectPage;
import com.rallano.kk.pages.guild.PrivilegeVerificationPage;
import com.rallano.kk.utils.AppUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群资料界面
 */
@PageLayout(value = R.layout.page_group_info)
public class GroupInfoPage extends TitleBarPage implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		EventListener {
	/**
	 * Clicks on this and on every other field bound with a click listener arrive in onClick and
	 * are told apart by view id.
	 */
	@BindView(id = R.id.iv_group_logo, listener = View.OnClickListener.class)
	ImageView mPicture;
	@BindView(id = R.id.tv_group_id)
	private TextView mTvGroupId;
	@BindView(id = R.id.tv_group_name)
	private TextView mTvGroupName;
	@BindView(id = R.id.iv_edit_group)
	private ImageView mIvEditGroup;
	@BindView(id = R.id.layout_group_name, listener = View.OnClickListener.class)
	private View mLayoutGroupName;
	@BindView(id = R.id.tv_group_verification_prompt)
	private TextView mTVGroupVerificationPrompt;
	@BindView(id = R.id.layout_group_verification, listener = View.OnClickListener.class)
	private View mLayoutGroupVerification;
	@BindView(id = R.id.indicator_group_verification)
	private ImageView mIndicatorGroupVerification;
	@BindView(id = R.id.divider_group_verification)
	private View mDividerVerification;
	@BindView(id = R.id.tv_group_game_binding_prompt)
	private TextView mGameBindingName;
	@BindView(id = R.id.layout_group_game_binding, listener = View.OnClickListener.class)
	private View mLayoutGroupGameBinding;
	@BindView(id = R.id.indicator_group_game_binding)
	private ImageView mIndicatorGroupGameBinding;

	@BindView(id = R.id.layout_group_guild, listener = View.OnClickListener.class)
	private View mLayoutGroupGuildSetting;
	/**
	 * User toggles go through onCheckedChanged, and tapping the surrounding row also flips it from
	 * onClick.
	 */
	@BindView(id = R.id.cb_group_guild_setting, listener = CompoundButton.OnCheckedChangeListener.class)
	CheckBox mCbGuildGroupSetting;

	@BindView(id = R.id.tv_group_member)
	private TextView mTvGroupMember;
	@BindView(id = R.id.divider_member)
	private View mDividerMember;

	@BindView(id = R.id.tv_group_person)
	TextView mTvGroupMemberNumber;

	@BindView(id = R.id.layout_group_person, listener = View.OnClickListener.class)
	private View mLayoutGroupMember;
	@BindView(id = R.id.layout_group_invite, listener = View.OnClickListener.class)
	private View mLayoutGroupInvite;

	@BindView(id = R.id.indicator_group_invite)
	private ImageView mIndicatorGroupInvite;

	@BindView(id = R.id.group_card)
	private TextView mGroupCard;
	@BindView(id = R.id.indicator_group_card)
	private ImageView mIndicatorGroupCard;
	@BindView(id = R.id.layout_group_card, listener = View.OnClickListener.class)
	private View mLayoutGroupCard;

	@BindView(id = R.id.indicator_group_gag)
	private View mIndicatorGroupGag;
	@BindView(id = R.id.tv_group_gag_prompt)
	private TextView mTvGroupGagPrompt;
	@BindView(id = R.id.layout_group_gag, listener = View.OnClickListener.class)
	private View mLayoutGroupGag;

	@BindView(id = R.id.indicator_group_announcement)
	private ImageView mIvAnnouncement;
	@BindView(id = R.id.tv_group_announcement_detail)
	private TextView mTvAnnouncement;
	@BindView(id = R.id.layout_announcement_root)
	private View mLayoutAnnouncementRoot;
	@BindView(id = R.id.layout_group_announcement, listener = View.OnClickListener.class)
	private View mLayoutAnnouncement;
	@BindView(id = R.id.btn_clear_chat_history, listener = View.OnClickListener.class)
	private View mBtnClearChatHistory;
	@BindView(id = R.id.indicator_group_setting)
	private ImageView mIndicatorGroupSetting;
	@BindView(id = R.id.group_msg_setting)
	private TextView mTVGroupMsgSetting;
	@BindView(id = R.id.layout_group_setting, listener = View.OnClickListener.class)
	private View mLayoutGroupSetting;
	@BindView(id = R.id.layout_card_set_root)
	private View mLayoutCardSetRoot;

	@BindView(id = R.id.layout_send_chat_message, listener = View.OnClickListener.class)
	private FrameLayout mlayoutSendChatMessage;

	@BindView(id = R.id.sv_container, listener = View.OnClickListener.class)
	View mSvContainer;

	/**
	 * Null until a group JSON has been applied; the clear-history, send-message and invite
	 * handlers read it directly, so they assume a load has arrived.
	 */
	JSONObject groupData;

	/**
	 * Set only from onShow's group_id, with 0 when the key is missing; applyGroupInfo never
	 * overwrites it, and the member-list row does nothing while it is 0.
	 */
	int groupId;

	/**
	 * Compared with the code a verification page returns, so choosing the current value again
	 * sends no request.
	 */
	int joinPermission;
	int bizId;
	String gameName;
	private String nickName;
	private String logoUrl;
	/**
	 * Drawn only when above zero, and replaced by member-change events.
	 */
	int totalUser;
	private String announcement;
	private String groupName;
	private int groupType;
	/**
	 * Drives the member-row label, applyPrivilegeLayout, the quit/join button text, and the checks
	 * in onClick; only 2 unlocks editing.
	 */
	private int groupPrivilege;
	private boolean onlyGuildUser;
	/**
	 * True only when group_gaged is exactly 1; it is handed to GagSettingPage as the starting
	 * state.
	 */
	boolean gagged;
	/**
	 * Read once when the page is built; its userId goes into every request and is matched against
	 * name-card results.
	 */
	UserInfo session = GongHuiApplication.getInstance().getCurrentUser();

	/**
	 * From isSearch, false when absent; together with the privilege it decides whether the
	 * send-message row appears.
	 */
	private boolean fromSearch;

	/**
	 * initViews uses bound views, so it relies on the superclass constructor having bound them
	 * before it runs.
	 */
	public GroupInfoPage(PageActivity activity) {
		super(activity);
		initViews();
	}

	private void initViews() {
		setTitle("群资料");
		setRightVisibility(View.GONE);
		mSvContainer.setVisibility(View.GONE);
		// The quit button has no BindView entry, so its listener is attached by hand here.
		findView(R.id.btn_quit_group).setOnClickListener(this);
	}

	@Override
	public void onShow(Object data) {
		super.onShow(data);
		// Null or non-JSONObject data returns before any fetch or event registration.
		if (data == null || !(data instanceof JSONObject)) {
			Toast.makeText(activity, "群资料不存在", Toast.LENGTH_SHORT).show();
			hideDelayed(true);
			return;
		}

		JSONObject jsData = (JSONObject) data;
		groupId = jsData.optInt("group_id", 0);
		fromSearch = jsData.optBoolean("isSearch");

		loadGroupInfo(groupId);
		// Registered on every onShow and removed in onStop, so events are only handled while the
		// page is active.
		EventBus.getInstance().register(EventType.MESSAGE_GROUP_MEMBER_CHANGED, this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getInstance().unregister(EventType.MESSAGE_GROUP_MEMBER_CHANGED, this);
	}

	@Override
	protected void onBackClick() {
		// When another page sits above this one, this page is hidden as well before the default
		// back handling runs.
		if (activity.getPageManager().getTopPage() != this) {
			hide();
		}
		super.onBackClick();
	}

	/**
	 * A dialog with GroupInfoCancelListener opens before the fetch, and the result comes back through
	 * MemberLoadListener.
	 */
	void loadGroupInfo(int groupId) {
		AppUtils.openDialog(activity, null, new GroupInfoCancelListener(this));

		// The load listener holds this page; the fetched result is handled there, not here.
		CacheManager.getInstance().fetchGroup(session.userId, groupId, new MemberLoadListener(this), true);
	}

	/**
	 * A null argument keeps all previous fields. Missing string keys become empty strings and
	 * missing ints 0, except announcement, which falls back to a placeholder. For example
	 * {"only_guild_user":1} sets onlyGuildUser true, while 0 or an absent key leaves it false.
	 */
	void applyGroupInfo(JSONObject data) {
		if (data == null) {
			return;
		}

		groupData = data;

		groupName = groupData.optString("group_name");
		// 1 管理员 2 会长，3闲杂人等
		groupPrivilege = groupData.optInt("group_privilege");
		// 验证权限
		// 1 任何人，2 验证身份，3 不允许加入
		joinPermission = groupData.optInt("join_permission", 0);

		bizId = groupData.optInt("biz_id");
		gameName = groupData.optString("game_name");

		bizId = groupData.optInt("biz_id", 0);
		gameName = groupData.optString("game_name");
		logoUrl = groupData.optString("logo_url");
		nickName = groupData.optString("nick_name");
		totalUser = groupData.optInt("total_user");
		announcement = groupData.optString("announcement", "暂无公告信息");

		groupType = groupData.optInt("group_type");
		onlyGuildUser = groupData.optInt("only_guild_user") == 1 ? true : false;

		gagged = groupData.optInt("group_gaged") == 1 ? true : false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Each branch tests the type on its own, so one object triggers only the branch matching its
	 * class.
	 */
	@Override
	public void onMessage(Object data) {
		// 修改名称回调
		if (data != null && data instanceof String) {
			String newName = (String) data;
			setGroupName(newName);
		}

		// 修改验证权限回调
		// Only the permission codes 1 to 3 count: the gag and game pages hand back the group or
		// game id they were opened with.
		if (data != null && data instanceof Integer && (Integer) data >= 1 && (Integer) data <= 3) {
			int permission = (Integer) data;

			// An unchanged choice sends nothing; otherwise the server request goes out, and
			// joinPermission is not changed here.
			if (joinPermission != permission) {
				updateJoinPermission(permission);
			}
		}

		// 修改游戏绑定回调
		if (data != null && data instanceof GameItem) {
			GameItem info = (GameItem) data;
			// The game name is shown at once, before the server answers the binding request.
			setGameName(info.getName());
			updateGameBinding(info.getId(), info.getName());
		}
		// 修改群名片回调
		if (data != null && data instanceof SparseArray<?>) {
			@SuppressWarnings("unchecked")
			SparseArray<Object> sparseArray = (SparseArray<Object>) data;
			// Key 0 carries the card text and key 1 the user id; the card is only applied when it
			// is non-empty and belongs to the current user.
			String groupCard = (String) sparseArray.get(0);
			Integer userId = (Integer) sparseArray.get(1);
			if (!TextUtils.isEmpty(groupCard) && userId == session.userId) {
				setGroupCard(groupCard);
			}
		}
		// Loading to Refresh Layout回调
		if (data != null && data instanceof JSONObject) {
			groupData = (JSONObject) data;
			// A JSONObject replaces the whole state and redraws every row.
			applyGroupInfo(groupData);
			refreshViews();
		}
	}

	/**
	 * Expects applyGroupInfo to have filled the fields first. Name, card and game setters skip
	 * empty values, so a missing value keeps whatever text the view already had.
	 */
	final void refreshViews() {
		AppUtils.loadThumbnail(mPicture, logoUrl, R.drawable.ic_msg_group);
		mTvGroupId.setText("群号:" + groupId);
		setGroupName(groupName);
		setGroupCard(nickName);

		if (groupPrivilege == 1 || groupPrivilege == 2) {
			mTvGroupMember.setText("管理成员");
		} else {
			mTvGroupMember.setText("群成员");
		}

		// A count of 0 leaves the previous number on screen.
		if (totalUser > 0) {
			mTvGroupMemberNumber.setText(String.valueOf(totalUser));
		}

		// The guild-only row is shown only for group types 1 or 2, privilege 2, and data that
		// actually carries only_guild_user; otherwise it keeps its layout state.
		if ((groupType == 1 || groupType == 2)
				&& groupPrivilege == 2
				&& groupData.has("only_guild_user")) {
			mLayoutGroupGuildSetting.setVisibility(View.VISIBLE);
			mCbGuildGroupSetting.setChecked(onlyGuildUser);
		}

		refreshVerificationPrompt(joinPermission);
		setGameName(gameName);
		applyPrivilegeLayout(groupPrivilege);
		refreshQuitButton();
		refreshMsgSetting();
		refreshAnnouncement();
		refreshSendVisibility();
		refreshGagPrompt();
	}

	final void refreshGagPrompt() {
		if (gagged) {
			mTvGroupGagPrompt.setText("已开启");
		} else {
			mTvGroupGagPrompt.setText("未开启");
		}
	}

	/**
	 * Visible only when opened from search and the user is not privilege 3; for example fromSearch
	 * with privilege 1 shows it, while privilege 3 or a non-search open hides it.
	 */
	private void refreshSendVisibility() {
		if (fromSearch) {
			if (groupPrivilege != 3) {
				mlayoutSendChatMessage.setVisibility(View.VISIBLE);
				return;
			}

		}
		mlayoutSendChatMessage.setVisibility(View.GONE);
	}

	/**
	 * Codes other than 1 to 3 leave the prompt text unchanged.
	 */
	void refreshVerificationPrompt(int type) {
		if (type == 1) {
			mTVGroupVerificationPrompt.setText("允许任何人加入");
		} else if (type == 2) {
			mTVGroupVerificationPrompt.setText("需要身份验证");
		} else if (type == 3) {
			mTVGroupVerificationPrompt.setText("不允许任何人加入");
		}
	}

	private void refreshMsgSetting() {
		// The block key is "1" followed by the group id, so group 42 gives "142". An ignore value
		// of 1 wins over the blocked flag, and with neither set the default text is shown.
		String key = String.valueOf(1) + String.valueOf(groupData.optInt("group_id"));
		boolean shield = session.getGroupIgnore(groupData.optInt("group_id")) == 1;
		boolean canReceive = session.isBlocked(key);
		if (shield) {
			mTVGroupMsgSetting.setText("屏蔽群消息");
		} else if (canReceive) {
			mTVGroupMsgSetting.setText("仅接收消息不提醒");
		} else {
			mTVGroupMsgSetting.setText("接收消息并提醒");
		}
	}

	/**
	 * Only 0x10, 0x20 and 0x30 change the text; any other value leaves it as it was.
	 */
	void setMsgSettingState(int receivedType) {
		switch (receivedType) {
		case 0x10:
			mTVGroupMsgSetting.setText("接收消息并提醒");
			break;
		case 0x20:
			mTVGroupMsgSetting.setText("仅接收消息不提醒");
			break;
		case 0x30:
			mTVGroupMsgSetting.setText("屏蔽群消息");
			break;
		default:
			break;
		}
	}

	void setGameName(String name) {
		if (!TextUtils.isEmpty(name)) {
			mGameBindingName.setText(name);
		}
	}

	private void setGroupName(String name) {
		if (!TextUtils.isEmpty(name)) {
			mTvGroupName.setText(name);
		}
	}

	/**
	 * The trimmed text shown is also written back to nick_name in groupData, so pages later opened
	 * with groupData see the new card; a JSONException is only printed.
	 */
	private void setGroupCard(String groupCard) {
		if (!TextUtils.isEmpty(groupCard)) {
			mGroupCard.setText(groupCard);
			try {
				groupData.put("nick_name", mGroupCard.getText().toString().trim());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Any privilege other than 2 locks the name, verification, game-binding, announcement and gag
	 * rows; privilege 3 also hides the invite, message-setting, card, verification, announcement
	 * and clear-history views. For example, privilege 1 keeps invite visible but cannot edit the
	 * name. Privilege 2 re-enables only the name, announcement and gag rows.
	 */
	private void applyPrivilegeLayout(int privilege) {
		if (privilege != 2) {
			mLayoutGroupName.setEnabled(false);
			mIvEditGroup.setVisibility(View.GONE);
			mIndicatorGroupVerification.setVisibility(View.GONE);
			mLayoutGroupVerification.setEnabled(false);

			if (privilege == 3) {
				mLayoutGroupInvite.setVisibility(View.GONE);
				mIndicatorGroupInvite.setVisibility(View.GONE);
				mLayoutGroupInvite.setEnabled(false);
				mIndicatorGroupSetting.setVisibility(View.GONE);
				mLayoutGroupSetting.setEnabled(false);
				mLayoutGroupSetting.setVisibility(View.GONE);
				mLayoutCardSetRoot.setVisibility(View.GONE);
				mLayoutGroupCard.setEnabled(false);
				mIndicatorGroupCard.setVisibility(View.GONE);
				mLayoutGroupCard.setVisibility(View.GONE);
				mLayoutGroupVerification.setVisibility(View.GONE);
				mDividerMember.setVisibility(View.GONE);
				mDividerVerification.setVisibility(View.GONE);
				mLayoutAnnouncementRoot.setVisibility(View.GONE);
				mBtnClearChatHistory.setVisibility(View.GONE);
			}
			mIndicatorGroupGameBinding.setVisibility(View.GONE);
			mLayoutGroupGameBinding.setEnabled(false);

			mLayoutAnnouncement.setEnabled(false);
			mLayoutGroupGag.setEnabled(false);
			mIndicatorGroupGag.setVisibility(View.GONE);
		} else {
			mLayoutGroupName.setEnabled(true);
			mIvEditGroup.setVisibility(View.VISIBLE);
			mLayoutAnnouncement.setEnabled(true);
			mIvAnnouncement.setVisibility(View.VISIBLE);
			mLayoutGroupGag.setEnabled(true);
			mIndicatorGroupGag.setVisibility(View.VISIBLE);
		}
	}

	private void refreshAnnouncement() {
		// Empty is checked here as well, because optString returns an empty value when the key
		// exists with no text.
		mTvAnnouncement.setText(TextUtils.isEmpty(announcement) ? "暂无公告信息" : announcement);
	}

	private void refreshQuitButton() {
		// Privilege 3 turns the button into a join button, matching the branch in onClick.
		if (groupPrivilege == 3) {
			((Button) findView(R.id.btn_quit_group)).setText("加入群");
		} else {
			((Button) findView(R.id.btn_quit_group)).setText("退出群");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_comm_back:
			// The loading dialog is closed before the page hides, so it does not outlive the page.
			AppUtils.closeDialog(activity);
			hideAnimated(true);
			break;
		case R.id.layout_group_name:// 群名称
			if (groupPrivilege == 2) {
				activity.showPage(ModifyGroupInfoPage.class, true, groupData);
			}
			break;
		case R.id.layout_group_verification:// 设置验证权限
			if (groupPrivilege == 2) {
				PrivilegeVerificationPage verificationPage = new PrivilegeVerificationPage(activity);
				verificationPage.setTitle(activity.getString(R.string.privilege_verification_group));
				// The page starts from groupData's current join_permission; its chosen code comes
				// back as an Integer through onMessage.
				verificationPage.showWithData(
						groupData.optInt("join_permission", 0),
						true);
			}
			break;
		case R.id.layout_group_game_binding:// 游戏绑定
			if (groupPrivilege == 2) {
				GameListPage gameListPage = new GameListPage(activity);
				gameListPage.setSearchMode();
				// The current bizId marks the bound game; the choice returns as a GameItem through
				// onMessage.
				gameListPage.showWithData(bizId, true);
			}
			break;
		case R.id.iv_group_logo:
			if (!TextUtils.isEmpty(logoUrl)) {
				openLogoViewer(logoUrl);
			}
			break;
		case R.id.layout_group_person:// 群成员列表
			if (groupId != 0) {
				activity.showPage(GroupMemberListPage.class, true, groupData);
			}
			break;
		case R.id.layout_group_invite:// 邀请好友
			activity.showPage(FriendSelectPage.class, true, new MemberInviteListener(this));
			break;
		case R.id.layout_group_card:// 群名片
			new NameCardPage(activity).showWithData(groupData, true);
			break;
		case R.id.layout_group_setting:// 群设置
			if (groupData != null) {
				new GroupMessageSettingPage(activity, groupData).setOptionListener(new ApplyCountListener(this))
						.showWithData(null, true);
			}
			break;
		case R.id.layout_group_guild:// 公会群设置
			if (groupPrivilege == 2) {
				// The request is sent with the opposite of the current state, then the box is
				// flipped; that setChecked call is not a press, so onCheckedChanged sends nothing
				// further.
				updateGuildOnly(!mCbGuildGroupSetting.isChecked());
				mCbGuildGroupSetting.setChecked(!mCbGuildGroupSetting.isChecked());
			}
			break;
		case R.id.layout_group_gag:// 群禁言
			// The page gets the current gagged state and the group id; its result is handled
			// through ApplyFlagListener.
			new GagSettingPage(activity, gagged).setGagListener(new ApplyFlagListener(this))
					.showWithData(groupId, true);
			break;
		case R.id.layout_group_announcement:
			GuildAnnouncementPage announcement = new GuildAnnouncementPage(activity, true);
			announcement.showWithData(groupData, true);
			break;
		case R.id.btn_clear_chat_history:// 清空聊天记录
			// Type 1 is the same chat type used with KeyPair for this group's chat page elsewhere
			// in this class.
			int chatType = 1;
			int owner_id = groupData.optInt("group_id");
			AppUtils.showRemoveMemberDialog(activity, KeyPair.of(chatType, owner_id));
			break;
		case R.id.btn_quit_group:// 退出群
			// Privilege 3 users join directly with a request; members open the quit page instead.
			if (groupPrivilege == 3) {
				quitOrJoinGroup(groupData);
			} else {
				activity.showPage(GroupQuitPage.class, true, groupData);
			}
			break;
		case R.id.layout_send_chat_message:// 发送群聊天消息
			new ChatPage(activity, KeyPair.of(1, groupData.optInt("group_id")), groupData)
					.showWithData(null, true);
			break;
		default:
			break;
		}
	}

	private void openLogoViewer(String url) {
		if (!TextUtils.isEmpty(url)) {
			ImageViewerActivity.startViewer(activity, url);
		}
	}

	/**
	 * guild_id is sent as 0, a progress page is opened, and the original group JSON travels with
	 * the callback.
	 */
	private void quitOrJoinGroup(JSONObject data) {
		try {
			JSONObject dataObject = new JSONObject();
			dataObject.put("user_id", session.userId);
			dataObject.put("guild_id", 0);
			dataObject.put("group_id", data.optInt("group_id"));

			JSONObject jo = new JSONObject();
			jo.put("DATA", dataObject);
			jo.put("URL", "/chat/join");
			AppUtils.openPage(activity, "正在请求数据,请稍候...");

			ActionManager.getInstance().send(
					new JoinGroupCallback(this,
							6, jo, data));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * After the chat page opens, a local join notice stamped with the current time is sent through
	 * sendSilently with the group's name and logo.
	 */
	void joinChatGroup(JSONObject data) {
		new ChatPage(activity, KeyPair.of(1, data.optInt("group_id")),
				data.optString("group_name"),
				data.optString("logo_url")).showWithData(null, true);
		ChatMessage chatMessage = ChatMessage.create(1,
				data.optInt("group_id"),
				"你已经加入" + data.optString("group_name") + "聊天群，现在可以开始发言啦~",
				System.currentTimeMillis());
		ChatMessageManager.getInstance().sendSilently(
				chatMessage, data.optString("group_name"), data.optString("logo_url"));
	}

	/**
	 * 更新群的验证权限
	 */
	private void updateJoinPermission(final int permission) {
		// The dialog's dismiss listener holds this page; the chosen permission is passed on to the
		// callback.
		BackListener mOnDismissListener = new BackListener(this);

		try {
			JSONObject dataObject = new JSONObject();
			dataObject.put("user_id", session.userId);
			dataObject.put("group_id", groupId);
			dataObject.put("join_permission", permission);

			JSONObject jo = new JSONObject();
			jo.put("DATA", dataObject);
			jo.put("URL", "/chat/update");
			AppUtils.openDialog(activity, null, mOnDismissListener);

			ActionManager.getInstance().send(
					new JoinPermissionCallback(this,
							6, jo, permission));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新群的游戏绑定
	 */
	private void updateGameBinding(final int id, final String name) {

		DismissListener listener = new DismissListener(
				this);

		try {
			JSONObject dataObject = new JSONObject();
			dataObject.put("user_id", session.userId);
			dataObject.put("group_id", groupId);
			dataObject.put("game_id", id);
			dataObject.put("game_name", name);

			JSONObject jo = new JSONObject();
			jo.put("DATA", dataObject);
			jo.put("URL", "/chat/update");
			AppUtils.openDialog(activity, null, listener);

			ActionManager.getInstance().send(
					new BindGameCallback(this,
							6, jo, id, name));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 邀请成员加入群
	 */
	void inviteMembers(List<FriendItem> friends) {
		// A null or empty list only shows a toast; otherwise the ids are comma-joined and the
		// friend list is handed to the callback.
		try {
			if (friends == null || friends.size() == 0) {
				Toast.makeText(activity, "请选择邀请的好友", Toast.LENGTH_SHORT).show();
				return;
			}

			String userIds = joinUserIds(friends);

			JSONObject data = new JSONObject();
			data.put("user_id", session.userId); // 用户id
			data.put("group_id", groupData.optInt("group_id")); // 群id
			data.put("invite_userids", userIds); // 用户uid串，用逗号隔开

			JSONObject param = new JSONObject();
			param.put("DATA", data);
			param.put("URL", "/group/invite");
			ActionManager.getInstance().send(
					new InviteCallback(this, 6, param, friends));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新公会的群聊设置
	 */
	private void updateGuildOnly(boolean yes) {
		// The choice becomes 1 or 0 and is first reported locally through the database helper;
		// unlike the other updates, no dialog is opened.
		int checked = (yes ? 1 : 0);

		GongHuiApplication.getInstance()
				.getDbHelper()
				.reportQuietly("group_guild`" + checked + "``");

		try {
			JSONObject dataObject = new JSONObject();
			dataObject.put("user_id", session.userId);
			dataObject.put("group_id", groupId);
			dataObject.put("only_guild_user", (yes ? 1 : 0));

			JSONObject jo = new JSONObject();
			jo.put("DATA", dataObject);
			jo.put("URL", "/chat/update");

			ActionManager.getInstance().send(
					new GuildSettingCallback(this,
							6, jo, yes));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 确认移除非战队成员
	 */
	final void confirmRemoveMember() {
		// Returns silently when canRemoveMember is false; the confirmation dialog's listener takes
		// over when the user answers.
		if (!canRemoveMember()) {
			return;
		}

		QuestionAlertDialog alertDialog = new QuestionAlertDialog(activity, new GuildPageListener(this));
		alertDialog.setAlertText("确定移除非本战队成员？").show();
	}

	/**
	 * Only the owner (privilege 2) of a guild group (type 1 or 2) may remove the members who are
	 * not in the guild.
	 */
	final boolean canRemoveMember() {
		return (groupType == 1 || groupType == 2) && groupPrivilege == 2;
	}

	/**
	 * 移除非战队成员
	 */
	final void fireNotGuildMembers() {
		try {
			JSONObject data = new JSONObject();
			data.put("group_id", groupId);

			JSONObject jo = new JSONObject();
			jo.put("DATA", data);
			// Only the group id is sent; any exception while building the request is printed and
			// nothing is sent.
			jo.put("URL", "/ghcm/group.fireNotGuildMember");
			ActionManager.getInstance().send(new MemberRemoveCallback(this, 6, jo));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only groups with join permission 1 are updated: the new count is total_user plus the invited
	 * friends, for example 10 + 3 = 13. This page receives the same event and stores the count.
	 */
	void broadcastMemberChange(List<FriendItem> friends) {
		if (groupData == null) {
			return;
		}

		int permission = groupData.optInt("join_permission");
		// 任何人可加入时，邀请的好友直接成为成员
		if (permission == 1) {
			Bundle extra = new Bundle();
			extra.putInt("group_id", groupData.optInt("group_id"));
			extra.putInt("group_member_number", groupData.optInt("total_user") + friends.size());
			EventBus.getInstance().post(EventType.MESSAGE_GROUP_MEMBER_CHANGED, extra);
		}
	}

	/**
	 * For users 5, 9 and 12 this yields "5,9,12", with a comma only between ids.
	 */
	private String joinUserIds(List<FriendItem> friends) {
		int size = friends.size();
		if (size == 0) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < size; i++) {
			builder.append(friends.get(i).getUserId());
			if (size - 1 != i) {
				builder.append(",");
			}
		}
		return builder.toString();
	}

	/**
	 * The dialog only opens while this page is on top, so a page covered by others stays quiet.
	 */
	final void refreshIfTop() {
		if (activity.getPageManager().getTopPage() == this) {
			AnnouncementListener listener = new AnnouncementListener(this);

			AppUtils.openDialogWithListener(activity, null, listener);
		}
	}

	/**
	 * Same top-page check as refreshIfTop, but it opens a confirm dialog with a reload listener.
	 */
	final void reloadIfTop() {
		if (activity.getPageManager().getTopPage() == this) {
			ReloadListener listener = new ReloadListener(this);
			AppUtils.openConfirmDialog(activity, null, listener);
		}
	}

	@Override
	public void onEvent(Event event) {
		switch (event.type) {
		case MESSAGE_GROUP_MEMBER_CHANGED:
			onGroupMemberChanged(event);
			break;
		default:
			break;
		}
	}

	/**
	 * Null or non-Bundle data is ignored. The count is stored in the fields only when groupData
	 * exists, but the label is always updated, showing 0 when the key is missing.
	 */
	private void onGroupMemberChanged(Event event) {
		if (event.data == null) {
			return;
		}
		if (!(event.data instanceof Bundle)) {
			return;
		}

		Bundle bundle = (Bundle) event.data;

		try {
			if (groupData != null && bundle != null) {
				totalUser = bundle.getInt("group_member_number");
				groupData.put("total_user", totalUser);
			}
			mTvGroupMemberNumber.setText("" + bundle.getInt("group_member_number"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// isPressed separates a user's touch from setChecked calls made by refreshViews and
		// onClick, so redraws and row clicks never send a second update.
		if (buttonView.isPressed()) {
			updateGuildOnly(isChecked);
		}
	}
}

/*
 * Profile page for another user, opened with a member id (Integer) or a (member id, source id)
 * Pair. onShow sends a "/ghcm/user.info" request under a cancellable loading dialog. On success,
 * MemberInfoRequest calls applyMemberInfo, loadRelation and loadPrivileges, then starts a list
 * refresh; on failure it calls retryLoad. Posts under the header are paged through FeedLoader by
 * loadMore, and like events from EventBus update them in place. The settings menu is built from
 * isFriend, hasBlacklistOption, inBlacklist and canRemoveMember.
 */
package com.rallano.kk.pages.group;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.cache.KeyPair;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.common.ui.LoadState;
import com.rallano.kk.common.ui.OverScrollListViewContainer;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.PageLayout;
import com.rallano.kk.pages.blacklist.BlacklistHelper;
import com.rallano.kk.pages.chat.ChatPage;
import com.rallano.kk.pages.common.OptionButtonPage;
import com.rallano.kk.pages.common.QuestionAlertDialog;
import com.rallano.kk.pages.common.TitleBarPage;
import com.rallano.kk.pages.dynamic.adapter.PostAdapter;
import com.rallano.kk.pages.gamelist.HomeGamesPage;
import com.rallano.kk.pages.personal.feed.FeedLoader;
import com.rallano.kk.pages.remote.FriendActions;
import com.rallano.kk.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@PageLayout(value = R.layout.page_member_info)
public class MemberInfoPage extends TitleBarPage implements View.OnClickListener, EventListener {

	@BindView(id = R.id.layout_member_info_container)
	OverScrollListViewContainer mListViewContainer;
	@BindView(id = R.id.view_divider)
	View mDividerView;
	@BindView(id = R.id.layout_add_friend, listener = View.OnClickListener.class)
	View mAddFriend;
	@BindView(id = R.id.layout_send_chat_message, listener = View.OnClickListener.class)
	private View mSendMessage;
	@BindView(id = R.id.layout_add_friend_and_send_message)
	View mLayoutBottom;

	/**
	 * Full user.info response set by applyMemberInfo; it is null until the first successful load,
	 * and header clicks and onClick check it before use.
	 */
	JSONObject memberInfo;
	/**
	 * 0 until onShow receives an id; onRightClick, the add-friend click and loadRelation treat 0
	 * as not loaded.
	 */
	int memberId;
	/**
	 * Set only by the Pair form of onShow data and kept otherwise (initially 0); loadPrivileges
	 * receives it through MemberInfoRequest.
	 */
	int sourceId;
	int myPrivilege;
	int memberPrivilege;
	PostAdapter memberAdapter;
	private ListView listView;
	HomeGamesPage homeHeader;
	private View noActivitiesView;
	/**
	 * Last feed page requested; loadMore resets it to 1 on refresh and otherwise increments it.
	 */
	private int loadedPage;
	// 是不是好友
	boolean isFriend = false;
	// 加好友时的备注
	String addFriendRemark = null;
	private String statKey = null;
	private String chatDraft = null;
	boolean canRemoveMember;
	// 是否有加入黑名单选项
	boolean hasBlacklistOption = false;
	/**
	 * Chooses between the remove and add blacklist entries in the menu; AddFriendResultCallback
	 * sets it false when its blacklist call fails.
	 */
	boolean inBlacklist = false;

	public MemberInfoPage(PageActivity activity) {
		super(activity);
		initDefaultState();
		initListView();
		// onEvent handles these events by updating like state in the post list.
		EventBus.getInstance().register(EventType.MESSAGE_TOPIC_POST_A_LIKE, this);
	}

	private void initDefaultState() {
		setTitle("Ta");
		setRightText("设置");
		mLayoutBottom.setVisibility(View.GONE);
		mAddFriend.setVisibility(View.GONE);
		mDividerView.setVisibility(View.GONE);
		setRightVisibility(View.GONE);
	}

	@Override
	protected void onBackClick() {
		// Closes any loading dialog first, so backing out during the user.info request does not
		// leave the dialog open.
		AppUtils.closeDialog(activity);
		hideAnimated(true);
	}

	@Override
	protected void onRightClick() {
		// Ignored until onShow has set a member id.
		if (memberId == 0) {
			return;
		}
		showMemberMenu();
	}

	private void initListView() {
		View header = activity.getLayoutInflater().inflate(R.layout.page_member_info_header, null);
		noActivitiesView = header.findViewById(R.id.layout_no_activities);
		homeHeader = new HomeGamesPage(activity, (ViewGroup) header.findViewById(R.id.layout_home_header));
		homeHeader.setListener(new MemberInfoHeaderListener(this));
		listView = mListViewContainer.getOverScrollListView();
		listView.setSelectionAfterHeaderView();
		mListViewContainer.showPullToRefreshHeader();
		mListViewContainer.setOnRefreshListener(new LoadCallback(this));
		mListViewContainer.showPullToLoadMoreFooter();
		mListViewContainer.setOnLoadMoreListener(new RefreshCallback(this));
		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(header);
		// The list starts empty with room for 20 posts and is owned by the PostAdapter below.
		ArrayList activitiesList = new ArrayList<>(20);
		memberAdapter = new PostAdapter(activity, activitiesList);
		listView.setAdapter(memberAdapter);
		listView.setSelection(0);
		listView.setOnItemClickListener(new ProfileItemClickListener(this));
	}

	/**
	 * Invites memberId into the current user's own guild (currentUser.guildId) through
	 * "/guild/invite"; InviteRequestCallback handles the reply.
	 */
	final void inviteMember() {
		try {
			UserInfo currentUser = GongHuiApplication.getInstance().getCurrentUser();
			JSONObject dataObj = new JSONObject();
			dataObj.put("user_id", currentUser.userId);
			dataObj.put("invite_userid", memberId);
			dataObj.put("guild_id", currentUser.guildId);
			JSONObject request = new JSONObject();
			request.put("DATA", dataObj);
			request.put("URL", "/guild/invite");
			AppUtils.openPage(activity, "正在请求,请稍候...");
			ActionManager.getInstance().send(new InviteRequestCallback(this, 6, request));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onShow(Object data) {
		// Any other data type leaves memberId and sourceId unchanged and loads nothing, but
		// super.onShow still runs.
		if (data instanceof Integer) {
			memberId = (Integer) data;
			loadMemberInfo(memberId);
		} else if (data instanceof Pair) {
			// A Pair whose values are not Integers throws ClassCastException when these values are
			// unboxed.
			memberId = ((Pair<Integer, Integer>) data).first;
			sourceId = ((Pair<Integer, Integer>) data).second;
			loadMemberInfo(memberId);
		}
		super.onShow(data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_send_chat_message:
			// Needs both loaded info and an id; the response's nick_name and picture_url are
			// passed to the chat page.
			if (null != memberInfo && memberId != 0) {
				openChat(memberId, memberInfo.optString("nick_name"), memberInfo.optString("picture_url"));
			}
			break;
		case R.id.layout_add_friend:
			if (memberId == 0) {
				return;
			}
			if (statKey != null) {
				GongHuiApplication.getInstance().getDbHelper().reportQuietly(statKey);
			}
			// addFriendRemark may be null here; AddFriendHideCallback receives the outcome.
			FriendActions.addFriendWithListener(activity, memberId, addFriendRemark, new AddFriendHideCallback(this));
			break;
		default:
			break;
		}
	}

	void openChat(int memberId, String nickname, String portraitURL) {
		// If the current secondary session is already a type-2 chat with this member, the page
		// only closes instead of opening another ChatPage. Example: session (2, 1001) with
		// memberId 1001 leads to hideAnimated.
		KeyPair curChatSession = GongHuiApplication.getInstance().getSecondarySession();
		if (curChatSession != null && curChatSession.first == 2 && curChatSession.second == memberId) {
			hideAnimated(true);
			return;
		}
		KeyPair chatSession = KeyPair.of(2, memberId);
		ChatPage chatPage = new ChatPage(activity, chatSession, nickname, portraitURL);
		if (chatDraft != null) {
			chatPage.setDraftText(chatDraft);
		}
		chatPage.showWithData(null, true);
	}

	private void showMemberMenu() {
		OptionButtonPage optionButtonDialog = new OptionButtonPage(activity);
		// When removal is allowed the menu has only the remove option. Otherwise the friend and
		// blacklist entries follow the flags. Example: isFriend true, hasBlacklistOption true and
		// inBlacklist false give 删除好友 and 加入黑名单.
		if (canRemoveMember) {
			optionButtonDialog.addOption("移除成员");
			optionButtonDialog.setSelectListener(new RemoveMemberMenuCallback(this));
		} else {
			if (isFriend) {
				optionButtonDialog.addOption("删除好友");
			}
			if (hasBlacklistOption) {
				if (inBlacklist) {
					optionButtonDialog.addOption("移出黑名单");
				} else {
					optionButtonDialog.addOption("加入黑名单");
				}
			}
			optionButtonDialog.setSelectListener(new MenuActionCallback(this));
		}
		optionButtonDialog.showWithTag(null);
	}

	/**
	 * Shows the nickname in the question; ChatActionCallback carries the id, nickname and remark
	 * for the confirmed action.
	 */
	void confirmAddBlacklist(int memberId, String nickname, String remark) {
		QuestionAlertDialog dialog = new QuestionAlertDialog(activity);
		dialog.setCallback(new ChatActionCallback(this, memberId, nickname, remark));
		String questionText = String.format("确定把“%s”添加到黑名单吗？", nickname);
		String confirmText = activity.getString(R.string.btn_text_confirm);
		String cancelText = activity.getString(R.string.btn_text_cancel);
		dialog.showWithButtons(questionText, confirmText, cancelText);
	}

	/**
	 * The confirm path runs through AddFriendConfirmListener, which passes these values to
	 * BlacklistHelper.removeFromBlacklist.
	 */
	final void confirmAddFriend(int memberId, String nickname, String remark) {
		QuestionAlertDialog dialog = new QuestionAlertDialog(activity);
		dialog.setCallback(new AddFriendConfirmListener(this, memberId, nickname, remark));
		String questionText = String.format("是否要添加“%s”为好友？", nickname);
		String confirmText = activity.getString(R.string.btn_text_yes);
		String cancelText = activity.getString(R.string.btn_text_no);
		dialog.showWithButtons(questionText, confirmText, cancelText);
	}

	// 进入这个页面，先根据id去请求ta的最新信息
	void loadMemberInfo(int memberId) {
		try {
			JSONObject dataObj = new JSONObject();
			dataObj.put("user_id", memberId);
			JSONObject request = new JSONObject();
			request.put("DATA", dataObj);
			request.put("URL", "/ghcm/user.info");
			// The loading dialog is opened before sending, so MemberInfoRequest's closeDialog
			// calls have a dialog to dismiss; cancelling it closes this page through
			// MemberInfoCancelListener.
			AppUtils.openDialog(activity, null, new MemberInfoCancelListener(this));
			// The request keeps its own copy of memberId and uses it when applying the reply and
			// when retrying.
			ActionManager.getInstance().send(new MemberInfoRequest(this, 6, request, memberId));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * First caches only nick_name, plus picture_url stored under the key logo_url, for this member
	 * id in CacheManager, then keeps the whole response as memberInfo.
	 */
	void applyMemberInfo(int memberId, JSONObject jObj) {
		try {
			JSONObject memberData = new JSONObject();
			memberData.put("nick_name", jObj.optString("nick_name"));
			memberData.put("logo_url", jObj.optString("picture_url"));
			CacheManager.getInstance().putCache(memberId, memberData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		memberInfo = jObj;
		// 是不是自己，若是自己这里要隐藏右上角，和底部按钮
		if (memberId == GongHuiApplication.getInstance().getCurrentUser().userId) {
			setRightVisibility(View.GONE);
			mAddFriend.setVisibility(View.GONE);
			mDividerView.setVisibility(View.GONE);
		}
		try {
			// A UserInfo parse failure is only logged; the title, playing status, guild, album and
			// games below are still bound.
			UserInfo user = new UserInfo(jObj);
			homeHeader.bindUserInfo(user);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		setTitle(jObj.optString("nick_name"));
		JSONObject playing = jObj.optJSONObject("playing");
		// Playing status is loaded only when the response has a playing object.
		if (playing != null) {
			loadPlayingStatus(playing);
		}
		homeHeader.bindGuildInfo(jObj);
		homeHeader.bindAlbum(jObj.optJSONObject("recent_picture"));
		homeHeader.showGames(jObj.optJSONArray("recent_play_list"));
	}

	private void loadPlayingStatus(JSONObject playing) {
		UserInfo currentUser = GongHuiApplication.getInstance().getCurrentUser();
		if (currentUser != null) {
			// Fetches the current user's game package info; GameInstallCheck handles it together
			// with the member's playing object.
			GameInstallCheck gameInstallCheck = new GameInstallCheck(this, playing);
			CacheManager.getInstance().fetchGamePackageInfo(currentUser.userId, gameInstallCheck, false);
		}
	}

	void toggleBlacklist(int memberId) {
		// Does nothing for the user's own id; otherwise FriendStatusCallback receives the
		// blacklist check.
		if (memberId != GongHuiApplication.getInstance().getCurrentUser().userId) {
			BlacklistHelper.checkBlacklist(activity, memberId, new FriendStatusCallback(this));
		}
	}

	final void loadRelation(int memberId) {
		// The field this.memberId is tested for 0 or self here, not the parameter; the parameter
		// only goes to FriendListCallback.
		if (this.memberId == 0 || this.memberId == GongHuiApplication.getInstance().getCurrentUser().userId) {
			return;
		}
		int userId = GongHuiApplication.getInstance().getCurrentUser().userId;
		CacheManager.getInstance().fetchFriends(userId, new FriendListCallback(this, memberId), false);
	}

    /**
     * Linear scan of friend_id values; an empty array returns false. Example: friends
     * [{friend_id:5},{friend_id:9}] with memberId 9 returns true at index 1.
     */
    boolean containsFriend(JSONArray friends, int memberId) {
		for (int i = 0; i < friends.length(); i++) {
			if (memberId == friends.optJSONObject(i).optInt("friend_id")) {
				return true;
			}
		}
		return false;
	}

	final void retryLoad(int memberId) {
		// Acts only while this page is on top, so a failure that arrives after the user has left
		// opens no dialog.
		if (activity.getPageManager().getTopPage() != this) {
			return;
		}
		PrivilegeCallback privilegeCallback = new PrivilegeCallback(this, memberId);
		// PrivilegeCallback becomes the dialog's listener and carries memberId.
		AppUtils.openDialogWithListener(activity, null, privilegeCallback);
	}

	void loadPrivileges(int userId, int sourceId) {
		GroupPrivilegeCallback listener = new GroupPrivilegeCallback(this, sourceId);
		// Passes true as the last fetchGroup argument, unlike the false used for the friend and
		// game package fetches.
		CacheManager.getInstance().fetchGroup(userId, sourceId, listener, true);
	}

	/**
	 * Example: a refresh sets loadedPage to 1, and the next two load-mores request pages 2 and 3.
	 */
	void loadMore(boolean needRefresh) {
		if (needRefresh) {
			loadedPage = 1;
		} else {
			loadedPage++;
		}
		requestPage(needRefresh, memberId, loadedPage);
	}

	private void requestPage(boolean needRefresh, int guildId, int pageId) {
		// Posts are requested by memberId, passed in the guildId parameter, and page number;
		// PagedListCallback is told whether this was a refresh.
		FeedLoader.getInstance().loadPostList(guildId, pageId, new PagedListCallback(this, needRefresh));
	}

	void updateListState(boolean needRefresh, int memberCount) {
		// A refresh resets the container state to NONE, while a load-more calls refreshComplete. A
		// count of 0 then shows the no-activities view and turns refreshing off.
		if (needRefresh) {
			mListViewContainer.showState(LoadState.NONE);
		} else {
			mListViewContainer.refreshComplete();
		}
		if (memberCount == 0) {
			noActivitiesView.setVisibility(View.VISIBLE);
			mListViewContainer.setRefreshable(false);
		} else {
			noActivitiesView.setVisibility(View.GONE);
			mListViewContainer.setRefreshable(true);
		}
	}

	@Override
	public void onEvent(Event event) {
		switch (event.type) {
		case MESSAGE_TOPIC_POST_A_LIKE:
			// The event data must be a Pair of post id and like flag; the adapter updates that
			// post's like state.
			Pair<Long, Boolean> likePair = (Pair<Long, Boolean>) event.data;
			boolean like = likePair.second;
			long postId = likePair.first;
			memberAdapter.updateLikeState(postId, like);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The constructor registers this page; a page is built anew each time it opens.
		EventBus.getInstance().unregister(EventType.MESSAGE_TOPIC_POST_A_LIKE, this);
	}
}

/*
 * Shows another user's profile: a header with their details, games, guild and album, a paged list
 * of their posts, and a bottom bar to chat with or add them. onShow takes the user id and sends a
 * user-info request; its success path fills the header, then starts the friend-list and blacklist
 * checks, whose callbacks write isFriend, isBlacklisted, relationLoaded and source back onto this
 * page. Those fields decide which bottom entries and settings options appear. Post pages come
 * through loadPage, driven by the list's refresh and load-more listeners, and like events update
 * the list in place.
 */
package com.rallano.kk.pages.personal;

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
import com.rallano.kk.pages.chat.ChatPage;
import com.rallano.kk.pages.blacklist.BlacklistHelper;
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

@PageLayout(resId = R.layout.page_member_info)
public class MemberInfoPage extends TitleBarPage implements View.OnClickListener,EventListener {
	
	@BindView(value = R.id.layout_send_chat_message, listener = View.OnClickListener.class)
	private View mSendMessage;

	@BindView(R.id.layout_add_friend_and_send_message)
	View mLayoutBottom;

	@BindView(R.id.view_divider)
	View mDividerView;
	
	@BindView(value = R.id.layout_add_friend, listener = View.OnClickListener.class)
	View mAddFriend;

	@BindView(R.id.layout_member_info_container)
	OverScrollListViewContainer mListViewContainer;

	/**
	 * Set only by a fresh blacklist check; until then the settings menu leaves out the blacklist
	 * option.
	 */
	boolean relationLoaded = false;
	boolean isBlacklisted = false;
	/**
	 * Also decides whether the menu's first option is delete-friend, which shifts the meaning of
	 * indices in OperationMenuListener.
	 */
	boolean isFriend = false;
	/**
	 * Passed with the add-friend request; FriendListCallback replaces it with "stranger" when the
	 * user is not in the friend list.
	 */
	String source = null;
	/**
	 * When set, reported on each add-friend tap before the request is sent.
	 */
	private String addFriendTrackKey = null;
	private String chatSource = null;
	private ListView memberListView;
	/**
	 * Full user-info response; null until it loads, and chat, avatar, guild and menu actions read
	 * from it.
	 */
	JSONObject memberInfo;
    private View noActivitiesView;

    /**
     * Zero until onShow receives an id; several actions treat zero as no user shown yet.
     */
    int targetUserId;
	PostAdapter memberAdapter;
	HomeGamesPage headerView;
	private int pageIndex;

	public MemberInfoPage(PageActivity activity) {
		super(activity);
		this.initViews();
		this.initListView();
		EventBus.getInstance().register(EventType.MESSAGE_TOPIC_POST_A_LIKE, this);
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setAddFriendTrackKey(String addFriendTrackKey) {
		this.addFriendTrackKey = addFriendTrackKey;
	}

	public void setChatSource(String chatSource) {
		this.chatSource = chatSource;
	}

	private void initViews() {
		this.setTitle("Ta");
		this.setRightText("设置");
		this.mLayoutBottom.setVisibility(View.GONE);
		this.mAddFriend.setVisibility(View.GONE);
		this.mDividerView.setVisibility(View.GONE);
	}

	@Override
	protected void onBackClick() {
		AppUtils.closeDialog(this.activity);
		hideAnimated(true);
	}

	@Override
	protected void onRightClick() {
        if (targetUserId != 0){
            showMoreMenu();
        }
	}

    private void initListView() {
        // The header holds the profile views and the empty-posts notice; HomeGamesPage drives the
        // profile part and MemberInfoPageActions handles its clicks.
        View view = this.activity.getLayoutInflater().inflate(R.layout.page_member_info_header, null);
        this.noActivitiesView = view.findViewById(R.id.layout_no_activities);
        ViewGroup layout = (ViewGroup) view.findViewById(R.id.layout_home_header);
        this.headerView = new HomeGamesPage(this.activity, layout);
        this.headerView.setListener(new MemberInfoPageActions(this));

        memberListView = this.mListViewContainer.getOverScrollListView();
        this.memberListView.setSelectionAfterHeaderView();

        this.mListViewContainer.showPullToRefreshHeader();
        this.mListViewContainer.setOnRefreshListener(new PullToRefreshListener(this));
        this.mListViewContainer.showPullToLoadMoreFooter();
        this.mListViewContainer.setOnLoadMoreListener(new MemberInfoLoadMoreListener(this));
        // Added before setAdapter, which older Android ListView versions require for header views.
        this.memberListView.addHeaderView(view);

        ArrayList<Object> listViewData = new ArrayList<Object>(20);
        this.memberAdapter  = new PostAdapter(this.activity, listViewData);
        this.memberListView.setAdapter(memberAdapter);

        this.memberListView.setSelection(0);
        // The header occupies position 0 and has no item, which MemberItemClickListener skips.
        this.memberListView.setOnItemClickListener(new MemberItemClickListener(this));

    }

    final void inviteToGuild() {
        try
        {
            UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
            JSONObject data = new JSONObject();
            data.put("user_id", user.userId);
            data.put("invite_userid", this.targetUserId);
            data.put("guild_id", user.guildId);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("DATA", data);
            jsonObject.put("URL", "/guild/invite");
            // GuildInviteRequest.onStart calls AppUtils.closeDialog once the request starts.
            AppUtils.openPage(activity, "正在请求,请稍候...");
            ActionManager.getInstance().send(new GuildInviteRequest(this, 6, jsonObject));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

	// 显示界面时，接收到的“入口数据”将返回给该方法调用
	@Override
	public void onShow(Object arg) {
		// A null argument keeps the current targetUserId and sends no new request.
		if (arg != null) {
            this.targetUserId = (Integer)arg;
            this.loadUserInfo(this.targetUserId);
		}
		super.onShow(arg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_send_chat_message:
				// Chat needs the loaded nickname and picture, so it waits until memberInfo has
				// arrived.
				if (memberInfo != null && targetUserId != 0){
					this.openChat(targetUserId, memberInfo.optString("nick_name"), memberInfo.optString("picture_url"));
				}
				break;
			case R.id.layout_add_friend:
				if (targetUserId != 0){
					if (this.addFriendTrackKey != null){
						GongHuiApplication.getInstance().getDbHelper().reportQuietly(this.addFriendTrackKey);
					}
					FriendActions.addFriendWithListener(activity, this.targetUserId, this.source, new InviteDismissCallback(this));
				}
				break;
		}

	}

	private void openChat(int friendId, String name, String icon) {
		KeyPair secondarySession = GongHuiApplication.getInstance().getSecondarySession();
		// If the secondary session already is a category-2 chat with this user, the page just
		// closes instead of opening a second ChatPage.
		if ((secondarySession != null) && (secondarySession.first == 2) && (secondarySession.second == friendId))
		{
			this.hideAnimated(true);
		}
		else
		{
			KeyPair category_id = KeyPair.of(2, friendId);
			ChatPage page = new ChatPage(activity, category_id, name, icon);
			if (this.chatSource != null)
				page.setDraftText(this.chatSource);
			page.showWithData(null, true);
		}
	}

	/**
	 * Options are added in order, so indices shift: a friend with a loaded relation gets delete at
	 * 0 and blacklist at 1; a non-friend gets blacklist at 0.
	 */
	private void showMoreMenu() {
		OptionButtonPage optionPage = new OptionButtonPage(this.activity);
        if (this.isFriend)
        {
            optionPage.addOption("删除好友");
        }
		if (this.relationLoaded) {
			if (this.isBlacklisted)
				optionPage.addOption("移出黑名单");
			else {
				optionPage.addOption("加入黑名单");
			}
		}

		optionPage.setSelectListener(new OperationMenuListener(this));

		optionPage.showWithTag(null);
	}

	/**
	 * Confirmation dialog whose answer goes to a SetRemindAction built with the user's id, name
	 * and picture.
	 */
	void confirmAddBlacklist(int targetId, String userId, String pictureUrl){
		QuestionAlertDialog dialog = new QuestionAlertDialog(this.activity);
		dialog.setCallback(new SetRemindAction(this, targetId, userId, pictureUrl));
		dialog.showWithButtons(String.format("确定把“%s”添加到黑名单吗？", userId), this.activity.getString(R.string.btn_text_confirm), this.activity
				.getString(R.string.btn_text_cancel));
	}

	/**
	 * Reached from the menu when the user is blacklisted; the answer goes to a ClearRemindAction.
	 */
	final void confirmAddFriend(int userId, String friendName, String friendLogoUrl) {
		QuestionAlertDialog dialog = new QuestionAlertDialog(this.activity);

		dialog.setCallback(new ClearRemindAction(this, userId, friendName, friendLogoUrl));
		dialog.showWithButtons(String.format("是否要添加“%s”为好友？", friendName), this.activity.getString(R.string.btn_text_yes),this.activity.getString(R.string.btn_text_no));
	}

	/**
	 * Sends the user-info request for one user; UserInfoRequest handles success and failure, and
	 * RetryLoadCallback is attached to the loading dialog.
	 */
	void loadUserInfo(int userId) {
		try
		{
			JSONObject data = new JSONObject();
			data.put("user_id", userId);

			JSONObject parameters = new JSONObject();
			parameters.put("DATA", data);
			parameters.put("URL", "/ghcm/user.info");

			// Opened before the request is sent; each response, success and error handler in
			// UserInfoRequest closes it.
			AppUtils.openDialog(this.activity, null, new RetryLoadCallback(this));
			ActionManager.getInstance().send(new UserInfoRequest(this, 6, parameters, userId));
		}
		catch (JSONException e){
			e.printStackTrace();
		}
	}

	/**
	 * userInfo is the whole response object, so the fields below are read from its top level.
	 */
	void onUserInfoLoaded(int id, JSONObject userInfo) {
        try {
			// Caches name and picture under the user id; the picture is stored as logo_url.
			JSONObject cachedInfo = new JSONObject();
			cachedInfo.put("nick_name", userInfo.optString("nick_name"));
			cachedInfo.put("logo_url", userInfo.optString("picture_url"));
			CacheManager.getInstance().putCache(id, cachedInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.memberInfo = userInfo;
        // On one's own profile this hides the settings button and add-friend entry; both friend
        // checks skip this user, so nothing shows them again.
        if (id == GongHuiApplication.getInstance().getCurrentUser().userId){
            this.setRightVisibility(View.GONE);
            this.mAddFriend.setVisibility(View.GONE);
            mDividerView.setVisibility(View.GONE);
        }

        try {
            UserInfo item = new UserInfo(userInfo);
            headerView.bindUserInfo(item);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.setTitle(userInfo.optString("nick_name"));

        JSONObject playingGame = userInfo.optJSONObject("playing");
        if (playingGame != null)
            loadPlayingGame(playingGame);

        headerView.bindGuildInfo(userInfo);
	    headerView.bindAlbum(userInfo.optJSONObject("recent_picture"));
        headerView.showGames(userInfo.optJSONArray("recent_play_list"));

    }

    private void loadPlayingGame(JSONObject game) {
        UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
        if (user != null) {
            // The package map is fetched for the logged-in user's id; with no logged-in user the
            // playing status is never bound.
            CacheManager.getInstance().fetchGamePackageInfo(user.userId, new PlayingGameCallback(this, game), false);
        }
    }

	void checkFriendRelation(int userId) {
		if (this.targetUserId != GongHuiApplication.getInstance().getCurrentUser().userId)
			BlacklistHelper.checkBlacklist(this.activity, userId, new FriendRelationCallback(this));
	}

    final void loadFriendRelation() {
        // Fetches the logged-in user's friends and lets FriendListCallback look for the target
        // among them; skipped with no target or on one's own profile.
        if (targetUserId != 0 && targetUserId != GongHuiApplication.getInstance().getCurrentUser().userId){
			int userId = GongHuiApplication.getInstance().getCurrentUser().userId;
			CacheManager.getInstance().fetchFriends(userId, new FriendListCallback(this), false);
		}
	}
	
	/**
	 * Linear scan that stops at the first entry whose friend_id equals id; an entry without
	 * friend_id reads as 0.
	 */
	boolean containsFriend(JSONArray friends, int id) {
		boolean result = false;
		for(int i = 0; i < friends.length(); i++){
			JSONObject data = friends.optJSONObject(i);
			if ( id == data.optInt("friend_id")){
				result = true;
				break;
			}
		}
		return result;
	}

	void showRetryDialog(int userId) {
		// Only offered while this page is on top, so a failed load after the user left it stays
		// silent.
		if (this.activity.getPageManager().getTopPage() == this) {
			RetryDialogCallback callback = new RetryDialogCallback(this, userId);
			AppUtils.openDialogWithListener(this.activity, null, callback);
		}
	}

	void loadPage(boolean refresh) {
		// Example: a refresh sends page 1; two load-mores then send pages 2 and 3. Starting from
		// 0, a load-more before any refresh sends page 1.
		if (refresh){
		    pageIndex = 1;
        }else{
            pageIndex++;
        }
		this.requestMembers(refresh, this.targetUserId, this.pageIndex);
	}

	private void requestMembers(boolean refresh, int userId, int index) {
	    // MemberListCallback keeps refresh to decide whether results replace or extend the list.
	    FeedLoader.getInstance().loadPostList(userId, index, new MemberListCallback(this, refresh));
    }

	void updateListState(boolean refresh, int count) {
		if (refresh){
			this.mListViewContainer.showState(LoadState.NONE);
		}else{
			this.mListViewContainer.refreshComplete();
		}
		// Any zero count, including one from a later page or an error, shows the no-activities
		// notice and turns refreshing off; a non-zero count reverses both.
		if (count == 0){
			this.noActivitiesView.setVisibility(View.VISIBLE);
			this.mListViewContainer.setRefreshable(false);
		}else{
			this.noActivitiesView.setVisibility(View.GONE);
            this.mListViewContainer.setRefreshable(true);
		}
	}

	@Override
	public void onEvent(Event event) {
		switch (event.type){
			case MESSAGE_TOPIC_POST_A_LIKE:
				// The event data is a Pair of post id (boxed Long) and liked flag (boxed Boolean);
				// other types throw on these casts.
				Pair data = (Pair) event.data;
				boolean flag = (boolean) data.second;
				this.memberAdapter.updateLikeState((long) data.first, flag);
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

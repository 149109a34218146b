/*
 * Runs a radar-style search for players in a chosen game zone, and lets the user join or enter
 * that zone's official group. The game and zone pickers return a SortKey to applySearchState; a
 * change of game clears the zone, and a positive zone id starts a search. A search creates a paged
 * loader, refills the shared players list that the radar adapter reads, and schedules ShowUpTask
 * to reveal items one by one with a sound. Background music loops until onShowUpComplete ends the
 * sweep. The zone's official group is fetched alongside, and its join or enter button is driven by
 * has_join.
 */
package com.rallano.kk.pages.friendfinder.choosezone;

import android.media.MediaPlayer;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.cache.KeyPair;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PageCallback;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.PageLayout;
import com.rallano.kk.pages.chat.ChatPage;
import com.rallano.kk.pages.common.TitleBarPage;
import com.rallano.kk.pages.friendfinder.loader.FriendLoader;
import com.rallano.kk.pages.friendfinder.loader.ZoneApi;
import com.rallano.kk.pages.friendfinder.model.SortKey;
import com.rallano.kk.pages.friendfinder.view.OnItemClickListener;
import com.rallano.kk.pages.friendfinder.view.OnItemShowUpListener;
import com.rallano.kk.pages.friendfinder.view.RadarAdapterView;
import com.rallano.kk.pages.friendselect.adapter.FriendSimpleAdapter;
import com.rallano.kk.pages.personal.MemberInfoPage;
import com.rallano.kk.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找朋友结果页
 */
@PageLayout(layoutId = R.layout.page_friend_finder_result)
public class FriendFinderResultPage extends TitleBarPage implements View.OnClickListener, OnItemClickListener, OnItemShowUpListener {

	/**
	 * Request id given to JoinGroupRequest for the join action.
	 */
	protected static final int ACTION_REQ_JOIN_GROUP = 6;
	/**
	 * Current selection: index is the game id and key its name; order is the zone id and label its
	 * name. An order of zero or less means no zone, which keeps the search off and the music
	 * paused.
	 */
	private SortKey searchState = new SortKey();
	/**
	 * Paged loader for the current zone. Null means no search is active; showPlayers then drops
	 * incoming results and startRadar does nothing.
	 */
	private FriendLoader radarTask = null;
	/**
	 * The adapter built in onShow is given this list, so it is cleared and refilled in place,
	 * never replaced.
	 */
	private List/*[JSONObject]*/ players = new ArrayList/*[JSONObject]*/();
	private FriendSimpleAdapter adapter;
	private Random random = new Random();
	/**
	 * True while a radar sweep runs, so resumeMusic only restarts the loop during a search.
	 * onShowUpComplete sets it back to false.
	 */
	private boolean musicPlaying = false;
	/**
	 * Guards the official-group request so only one is in flight; GroupInfoCallback clears it
	 * whether the request succeeds or fails.
	 */
	boolean loadingRadar = false;
	/**
	 * The zone's group, stored only when its group_id is positive. Null means not yet loaded,
	 * which lets fetchGroupInfo ask again.
	 */
	private JSONObject groupInfo;
	/**
	 * Pending join action, kept so that cancelRequests can cancel it.
	 */
	private JoinGroupRequest joinRequest;
	
	@BindView(id = R.id.radar_adapter_view)			RadarAdapterView mRadarAdapterView; 
	@BindView(id = R.id.iv_avatar_mine)				ImageView mIvAvatarMine;
	@BindView(id = R.id.btn_find_zone, listener = View.OnClickListener.class)
													private View mBtnChooseZone;
	@BindView(id = R.id.btn_find_game, listener = View.OnClickListener.class)
													private View mBtnChooseGame;
	@BindView(id = R.id.tv_empty_list_notice)		private TextView mTvEmptyNotice;
	@BindView(id = R.id.btn_refresh, listener = View.OnClickListener.class)
													Button mBtnRefresh;
	@BindView(id = R.id.tv_find_game)				private TextView mTvChooseGame;
	@BindView(id = R.id.tv_find_zone)				private TextView mTvChooseZone;
	@BindView(id = R.id.tv_tips)					private TextView mTvTips;
	@BindView(id = R.id.tv_name_group)				private TextView mTvGroupName;
	@BindView(id = R.id.tv_info_group)				private TextView mTvGroupInfo;
	@BindView(id = R.id.iv_avatar_group)			private ImageView mIvAvatarGroup;
	@BindView(id = R.id.btn_action_group, listener = View.OnClickListener.class)
													private Button mBtnGroupAction;
	@BindView(id = R.id.group_container)			private ViewGroup mGroupContainer; 
	
	/**
	 * Both players are created in startMusic after the page is shown, and released in onDestroy.
	 * Either may be null before startMusic runs.
	 */
	private MediaPlayer bgmPlayer, showUpPlayer;
	/**
	 * One shared callback for the game picker and the zone picker.
	 */
	private PageCallback radarListener = new PageResultListener(this);
	/**
	 * A single instance, so removeCallbacks can cancel a pending reveal before a new one is
	 * posted.
	 */
	private Runnable showUpRunnable = new ShowUpTask(this);
	
	public FriendFinderResultPage(PageActivity activity) {
		super(activity);
		setTitle("找玩伴");
		setRightVisibility(View.VISIBLE);
		setRightText("我的区服");
		mRadarAdapterView.setOnItemClickListener(this);
		mRadarAdapterView.setOnItemShowUpListener(this);
		// The radar starts idle, and the zone button stays disabled until a positive game id is
		// set.
		mRadarAdapterView.stopRadar();
		mBtnChooseZone.setEnabled(false);
	}
	
	@Override
	public void onMessage(Object data) {
		super.onMessage(data);
		// Music resumes only when a zone is selected; resumeMusic additionally requires a sweep in
		// progress.
		if (searchState.order > 0) {
			resumeMusic();
		}
	}
	
	@Override
	public void onPause() {
		pauseMusic();
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (searchState.order > 0) {
			resumeMusic();
		}
	}
	
	@Override
	public void onDestroy() {
		releasePlayers();
		super.onDestroy();
	}

	@Override
	public void onStop() {
		pauseMusic();
		super.onStop();
	}

	/**
	 * Stops and then releases each player that exists. An IllegalStateException is logged instead
	 * of being thrown.
	 */
	private void releasePlayers() {
		try {
			if ( bgmPlayer != null ) {
				bgmPlayer.stop();
				bgmPlayer.release();
			}
			if ( showUpPlayer != null ) {
				showUpPlayer.stop();
				showUpPlayer.release();
			}
		} catch (IllegalStateException e) {
			Logger.warn("Exception on releasing players: " + e.getMessage());
		}		
	}

	private void resumeMusic() {
		try {
			// Looping is turned back on here because stopLooping may have switched it off at the
			// end of the previous sweep.
			if ( bgmPlayer != null && musicPlaying ) { 
				bgmPlayer.setLooping(true);
				bgmPlayer.start();
			}
		} catch (IllegalStateException e) {
			Logger.warn("Exception on resuming player: " + e.getMessage());
		}
	}

	/**
	 * Lets the current pass of the track finish instead of cutting it off. It runs when the reveal
	 * completes or when loading fails.
	 */
	final void stopLooping() {
		try {
			if ( bgmPlayer != null ) { 
				bgmPlayer.setLooping(false);
			}
		} catch (IllegalStateException e) {
			Logger.warn("Exception on pausing player: " + e.getMessage());
		}
	}

	private void pauseMusic() {
		try {
			if ( bgmPlayer != null ) { 
				bgmPlayer.pause();
			}
		} catch (IllegalStateException e) {
			Logger.warn("Exception on pausing player: " + e.getMessage());
		}
	}

	/**
	 * The game is applied before the zone because setGame resets order to -1. For example, moving
	 * from game 5 zone 12 to game 7 zone 12: setGame sets order to -1, so setZone sees 12 != -1
	 * and starts a search. Resending game 5 zone 12 changes nothing, but the search report is
	 * still logged.
	 */
	public void applySearchState(SortKey searchState) {
		if ( searchState != null ) {
			setGame(searchState.index, searchState.key);
			setZone(searchState.order, searchState.label);
			
			// 记录搜索动作
			GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_tq_cz``" +
					this.searchState.index + "`" + this.searchState.order);
		}
	}
	
	/**
	 * Does nothing when the game id is unchanged. Otherwise it also clears the zone, because a
	 * zone id belongs to one game.
	 */
	private void setGame(int gameId, String gameName) {
		if ( searchState.index != gameId ) {
			searchState.index = gameId;
			searchState.key = gameName;			

			// A game id of zero or less means no game, so zone picking is disabled.
			if ( gameId > 0 ) {
				mTvChooseGame.setText(gameName);
				mBtnChooseZone.setEnabled(true);
			} else {
				mTvChooseGame.setText("选择游戏");
				mBtnChooseZone.setEnabled(false);
			}
			
			searchState.order = -1;
			mTvChooseZone.setText("选择区服");
		}
	}

	/**
	 * Does nothing for the same zone id. A positive id registers the zone through
	 * requestCreateZone with no callback and starts a search; any other id returns the page to its
	 * empty state.
	 */
	private void setZone(int zoneId, String zoneName) {
		if ( searchState.order != zoneId ) {
			searchState.order = zoneId;
			
			if ( zoneId > 0 ) {
				mTvChooseZone.setText(zoneName);
				
				ZoneApi.requestCreateZone(zoneId, null);							
				startSearch();
			} else {
				mTvChooseZone.setText("选择区服");
				showEmptyState();
			}
		}
	}

	
	@Override
	protected void onRightClick() {
		super.onRightClick();
		// The server list page reports its choice through InitialStateListener, which applies it
		// the same way the pickers do.
		new ServerListPage(activity).setListener(new InitialStateListener(this)).showWithData(null, true);
	}
	
	@Override
	public void onShow(Object data) {
		super.onShow(data);

		// 设置自己的头像
		UserInfo loginUser = GongHuiApplication.getInstance().getCurrentUser();
		// 注册头像尺寸变更事件的监听
		mIvAvatarMine.getViewTreeObserver().addOnGlobalLayoutListener(new AvatarLayoutListener(this));
		// The listener registered just above centers this avatar once layout has measured it.
		AppUtils.loadThumbnail(mIvAvatarMine, loginUser.pictureUrl, R.drawable.user_default_avatar);
		
		adapter = new FriendSimpleAdapter(activity, players, "nick_name", "logo_url", "user_id", R.layout.list_item_game_zone);
		mRadarAdapterView.setAdapter(adapter);
		
		// Restarts a search kept from an earlier show, since startSearch does nothing while the
		// page is hidden.
		if ( searchState.index > 0 && searchState.order > 0 ) {
			startSearch();
		} else {
			showEmptyState();
		}
		
		// 启动背景音乐
		TaskRunner.postDelayed(200, new DelayedMusicStarter(this));
	}

	final void startMusic() {
		try {
			bgmPlayer = MediaPlayer.create(activity, R.raw.bg_friend_finder);
			bgmPlayer.setLooping(true);
			bgmPlayer.start();
			// When a search started before this delayed call, resumeMusic had no player to start,
			// so the music begins here. It keeps playing only if a zone is set.
			if ( searchState.order <= 0 ) {
				bgmPlayer.pause();
			}
		} catch (IllegalStateException e) {
			Logger.warn("Exception on creating music player: " + e.getMessage());
		}
		
		try {
			showUpPlayer = MediaPlayer.create(activity, R.raw.friend_finder_showup);
		} catch (IllegalStateException e) {
			Logger.warn("Exception on creating sound effect player: " + e.getMessage());
		}
		
	}
	
	@Override
	public void onClick(View view) {
		switch ( view.getId() ) {
		case R.id.btn_find_game:
			InstalledGamePage page = new InstalledGamePage(activity);
			page.setListener(radarListener);
			page.showWithData(null, true);
			break;
		// Passes the current game id and name so that the zone list belongs to that game.
		case R.id.btn_find_zone:
			ChooseZonePage zonePage = new ChooseZonePage(activity);
			zonePage.setSelectionListener(radarListener);
			zonePage.showWithData(Pair.create(searchState.index, searchState.key), true);
			break;
		case R.id.btn_action_group:
			joinOrEnterGroup();
			break;
		// Loads the loader's next page, and retries the group info if it is still missing;
		// fetchGroupInfo does nothing once the group is known.
		case R.id.btn_refresh:
			mBtnRefresh.setVisibility(View.GONE);
			startRadar();
			fetchGroupInfo();
			break;
		}
	}

	/**
	 * A has_join of 1 opens the group chat directly. Any other value logs the tap and sends a join
	 * request.
	 */
	private void joinOrEnterGroup() {
		if ( groupInfo != null ) {
			if ( groupInfo.optInt("has_join") == 1 ) {
				openChat(groupInfo);
			} else {
				GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_join``" +
						searchState.index + "`" + searchState.order);
				joinGroup(groupInfo);
			}
		}
	}

	/**
	 * Does nothing while the page is hidden; onShow restarts the search later. groupInfo is
	 * cleared so that fetchGroupInfo asks for the new zone's group.
	 */
	private void startSearch() {
		if ( !isShowing() ) {
			return;
		}
		hideResultViews();
		groupInfo = null;
		// Each search gets a fresh loader, so paging starts over for the new zone.
		radarTask = ZoneApi.newLoader(searchState.order, 3);
		
		startRadar();
		fetchGroupInfo();
	}


	/**
	 * Skipped while a request is pending or the group is already known. A failed or empty reply
	 * leaves groupInfo null, so the refresh button can retry.
	 */
	private void fetchGroupInfo() {
		if ( !loadingRadar && groupInfo == null ) {
			loadingRadar = true;
			ZoneApi.requestOfficialGroup(searchState.order, new GroupInfoCallback(this));
		}
	}

	/**
	 * Does nothing when no search is active or the loader has no more pages. Otherwise it clears
	 * the radar, loads the next page and restarts the music loop.
	 */
	private void startRadar() {
		if (radarTask == null || !radarTask.hasMore() ) {
			return;
		}
		// 如果开启了雷达, 说明已经开始了一次搜索, 则记录统计信息
		GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_find``" +
				searchState.index + "`" + searchState.order);
		
		mRadarAdapterView.startRadar();
		// Old players are cleared before loading, so the radar sweeps empty until
		// PlayerListCallback delivers the new list.
		players.clear();
		adapter.notifyDataSetChanged();
		radarTask.loadPage(new PlayerListCallback(this));
		musicPlaying = true;
		resumeMusic();
	}

	/**
	 * Only a group with a positive group_id is stored and shown. A null reply, or one without an
	 * id, hides the panel and leaves groupInfo null.
	 */
	void showGroupInfo(JSONObject group) {
		if ( group != null && group.optInt("group_id") > 0 ) {
			mTvGroupName.setText(group.optString("group_name"));
			String logoUrl = group.optString("logo_url");
			AppUtils.loadThumbnail(mIvAvatarGroup, logoUrl, R.drawable.ic_msg_group);
			if ( group.optInt("has_join") == 1 ) {
				mBtnGroupAction.setText("进入");
			} else {
				mBtnGroupAction.setText("加入");
			}
			// For example, user_count 25 shows "25人". A count of 0 or a missing count hides the
			// text but keeps its space.
			int userCount = group.optInt("user_count", 0);
			if ( userCount > 0 ) {
				mTvGroupInfo.setVisibility(View.VISIBLE);
				mTvGroupInfo.setText(userCount + "人");
			} else {
				mTvGroupInfo.setVisibility(View.INVISIBLE);
			}
			groupInfo = group;
			mGroupContainer.setVisibility(View.VISIBLE);
		} else {
			mGroupContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Results that arrive after showEmptyState has cleared radarTask are ignored.
	 */
	void showPlayers(List/*[JSONObject]*/ playerList) {
		if ( radarTask == null ) {
			return;
		}
		players.clear();
		players.addAll(playerList);
		notifyItemsChanged();
	}

	/**
	 * Any pending ShowUpTask is removed before posting, so only one reveal chain runs per list.
	 */
	private void notifyItemsChanged() {
		Logger.warn(">>> notifyAndShowUpItems ");
		adapter.notifyDataSetChanged();
		if ( adapter.getCount() > 0 ) {
			TaskRunner.removeCallbacks(showUpRunnable);
			// 延迟数秒后, 进行第一个条目的动态展示
			TaskRunner.postDelayed(randomShowUpDelay(), showUpRunnable);
		}
	}

	/**
	 * Returns a delay from 1000 to 3999 ms, since nextInt(3000) gives 0 to 2999.
	 */
	final long randomShowUpDelay() {
		return 1000 + random.nextInt(3000);
	}

	/**
	 * False for an empty list, or for a list holding just the current user. Two or more entries
	 * give true without checking any ids.
	 */
	private boolean hasOtherPlayers(List players) {
		if ( players.size() == 0 ) {
			return false;
		}
		return players.size() != 1 || 
				((JSONObject)players.get(0)).optInt("user_id") != GongHuiApplication.getInstance().getCurrentUser().userId;
	}

	/**
	 * Ends any search: it drops the loader, empties the radar, cancels pending reveals and shows
	 * the tips text.
	 */
	private void showEmptyState() {
		hideResultViews();
		pauseMusic();
		mTvTips.setVisibility(View.VISIBLE);
		radarTask = null;
		players.clear();
		adapter.notifyDataSetChanged();
		mRadarAdapterView.stopRadar();
		TaskRunner.removeCallbacks(showUpRunnable);
	}

	private void hideResultViews() {
		mTvTips.setVisibility(View.GONE);
		mBtnRefresh.setVisibility(View.GONE);
		mTvEmptyNotice.setVisibility(View.GONE);
		mGroupContainer.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(RadarAdapterView view, View selectedView, int index, long id) {
		// 自己不需要打开
		if ( GongHuiApplication.getInstance().getCurrentUser().userId != (int) id ) {
			// The item id is used as the user id. The tracking keys carry the current game id and
			// zone id.
			MemberInfoPage memberPage = new MemberInfoPage(activity);
			memberPage.setSource("findPlayer");
			memberPage.setAddFriendTrackKey("friend_add`tq_zl`" +
					searchState.index + "`" + searchState.order);
			// 点击聊天按钮时, 记录的动作KEY
			memberPage.setChatSource("friend_add`tq_lt`" +
					searchState.index + "`" + searchState.order);

			memberPage.showWithData((int)id, true);
		}
	}

	
	@Override
	public void onItemShownUp(RadarAdapterView adapterView, View childView, int index, long id) {
		// 播放声音
		if ( isShowing() ) {
			// The sound player is null until startMusic has created it.
			try {
				if ( showUpPlayer != null ) {
					showUpPlayer.start();
				}
			} catch (IllegalStateException e) {
				Logger.warn("Exception on playing show up sound: " + e.getMessage());
			}
		}
	}
	
	@Override
	public void onShowUpComplete(RadarAdapterView adapterView) {
		// 停止动态展示
		if ( hasOtherPlayers(players) || radarTask.getPage() > 1 ) {
			mTvEmptyNotice.setVisibility(View.GONE); 
			mBtnRefresh.setText("换一批");
			mBtnRefresh.setVisibility(radarTask.hasMore() ? View.VISIBLE : View.GONE);
		} else {
			mTvEmptyNotice.setVisibility(View.VISIBLE); 
			mBtnRefresh.setVisibility(View.GONE);
		}
		// Lets the music finish its pass and stops the sweep. Clearing musicPlaying keeps onResume
		// and onMessage from restarting the loop.
		stopLooping();
		mRadarAdapterView.stopRadar();
		musicPlaying = false;
	}
	
	/**
	 * Builds the chat key from the group_id and opens the chat with the group's name and logo.
	 */
	void openChat(JSONObject group) {
		ChatPage chatPage = new ChatPage(activity, 
				KeyPair.of(1, group.optInt("group_id")),
				group.optString("group_name"),
				group.optString("logo_url"));
		chatPage.showWithData(null, true);
	}

	/**
	 * Sends a join request to /chat/join with the user id, a guild_id of 0 and the group id. A
	 * JSONException returns before any dialog opens.
	 */
	private void joinGroup(JSONObject group) {
		int groupId = group.optInt("group_id");
		JSONObject jsonRequest;
		try {
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
			jsonBody.put("guild_id", 0);
			jsonBody.put("group_id", groupId);
			jsonRequest = new JSONObject();
			jsonRequest.put("DATA", jsonBody);
			jsonRequest.put("URL", "/chat/join");
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		
		// Cancelling the wait dialog drops the request through GroupJoinCallback; JoinGroupRequest
		// closes the dialog once the action starts.
		AppUtils.openDialog(activity, null, new GroupJoinCallback(this));
		
		joinRequest = new JoinGroupRequest(this, ACTION_REQ_JOIN_GROUP, jsonRequest, groupId, group);
		ActionManager.getInstance().send(joinRequest);
	}

	/**
	 * Called when the wait dialog is cancelled: a join still pending is dropped, so its reply is
	 * ignored.
	 */
	final void cancelRequests() {
		if (joinRequest != null) {
			ActionManager.getInstance().cancel(joinRequest.getStatus());
			joinRequest = null;
		}
	}

	final void markJoined() {
		// 更新信息
		if ( groupInfo != null ) {
			try {
				groupInfo.put("has_join", 1);
				// Updates the cached group so that the next tap opens the chat instead of joining.
				// The count is raised locally, e.g. 25 to 26, but only the button label is
				// refreshed on screen.
				int userCount = groupInfo.optInt("user_count", 0);
				groupInfo.put("user_count", userCount + 1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mBtnGroupAction.setText("进入");
			mBtnGroupAction.setVisibility(View.VISIBLE);
		}
	}

}

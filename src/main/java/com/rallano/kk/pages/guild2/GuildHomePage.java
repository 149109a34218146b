/*
 * Shows a guild's home page: a pull-to-refresh list whose header data comes from CacheManager and
 * whose body is driven by a GuildContentHelper and a ListSectionManager. onShow takes the guild id
 * and starts a refresh. The refresh listener calls onDataLoaded, which calls loadGuildInfo, and
 * GuildHomeLoadCallback then fills guildInfo, sets up the topic tab on the first load and loads
 * the sections. Posting is gated by the guild's topic permission, and guild events trigger
 * reloads. The lifecycle methods pass pause, resume, stop and destroy on to both the content
 * helper and the section manager.
 */
package com.rallano.kk.pages.guild2;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.activities.ImageViewerActivity;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.common.network.NetworkUtils;
import com.rallano.kk.common.ui.LoadState;
import com.rallano.kk.common.ui.OverScrollListViewContainer;
import com.rallano.kk.common.webapp.PageContextProvider;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.list.ListLoadListener;
import com.rallano.kk.lib.list.ListSectionManager;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.pages.comment.TopicService;
import com.rallano.kk.pages.common.OverScrollListPage;
import com.rallano.kk.pages.common.QuestionAlertDialog;
import com.rallano.kk.pages.main.guild.GuildHeaderView;
import com.rallano.kk.pages.main.guild2.GuildDetail;

@LayoutId(id = R.layout.page_my_guild_after_join)
public class GuildHomePage extends OverScrollListPage implements OnClickListener, EventListener,
		PageContextProvider, ListLoadListener {

	@BindView(id = R.id.btn_post, listener = OnClickListener.class)
	private Button mBtnPost;

	@BindView(id = R.id.tv_comm_title)
	private TextView mTvTitle;

	@BindView(id = R.id.list_view_container)
	private OverScrollListViewContainer mListViewContainer;

	/**
	 * PostWarnConfirmListener skips following the team when this is null.
	 */
	GuildHeaderView topicPostHelper;

	/**
	 * Set from the Integer argument of onShow and used by loadGuildInfo.
	 */
	int guildId;

	ListSectionManager sectionManager;

	GuildDetail guildInfo;

	private UserInfo userSession = GongHuiApplication.getInstance().getCurrentUser();

	/**
	 * Version reported with the last loaded result; set by GuildHomeLoadCallback.
	 */
	int version;

	/**
	 * Starts as a NullTeamListTab so list and lifecycle calls have a helper before the first load
	 * swaps in TeamTopicTab through switchContent.
	 */
	GuildContentHelper contentHelper = new NullTeamListTab(this);

	/**
	 * updateErrorView acts only while this is true; onDataLoaded resets it to false.
	 */
	boolean loaded = false;

	/**
	 * When true, updateErrorView skips the reload task and the error view on failure.
	 */
	boolean errorShown = false;

	public GuildHomePage(PageActivity activity) {
		super(activity);
		initViews();
		// Each of these events triggers a reload that bypasses the cache when the network is
		// available. onDestroy unregisters them.
		EventBus.getInstance().register(EventType.MESSAGE_REFRESH_GUILD_INFO, this);
		EventBus.getInstance().register(EventType.QUIT_GUILD, this);
		EventBus.getInstance().register(EventType.GUILD_SETTLED_GAME_LIST_CHANGED, this);
	}

	@Override
	public void onShow(Object arg) {
		if (arg instanceof Integer) {
			guildId = (Integer) arg;
		}
		// The refresh leads through GuildHomeRefreshListener to onDataLoaded and a guild load; the
		// sections stay paused until GuildHomeLoadCallback resumes them on the first load.
		getOverScrollListView().startRefresh(null);
		sectionManager.pauseAll();
	}

	private void initViews() {
		setBackVisible(true);
		setRightVisible(false);
		setTitle(activity.getString(R.string.manage));
		showPullToRefreshHeader();
		showPullToLoadMoreFooter();

		// sectionManager must exist before onShow, onCallback and the lifecycle methods use it.
		sectionManager = new ListSectionManager(getOverScrollListView());
		getOverScrollListView().setOnItemClickListener(new GuildHomeItemClickListener(this));
		mListViewContainer.setOnRefreshListener(new GuildHomeRefreshListener(this));
	}

	public OverScrollListView getOverScrollListView() {
		return mListViewContainer.getOverScrollListView();
	}

	@Override
	protected void onBackClick(View backButton) {
		hideAnimated(true);
	}

	@Override
	protected void onRightClick(View view) {
		activity.showPage(TeamManagePage.class, true, guildInfo);
	}

	@Override
	protected void onDataLoaded(OverScrollListView listView, Object data) {
		// A null payload is treated as a refresh, which bypasses the cache when the network is
		// available.
		loadGuildInfo(data == null);
		loaded = false;
	}


	@Override
	public ListView getListView() {
		return getOverScrollListView();
	}

	@Override
	protected void onLoadMore(OverScrollListView listView) {
		contentHelper.refresh(false);
	}

	@Override
	public void onMessage(Object data) {
		// A Boolean true message forces a refresh; false is ignored.
		if (data != null && data instanceof Boolean) {
			if ((Boolean) data) {
				loadGuildInfo(true);
			}
		}
		if (data != null && data instanceof String && data.equals("displayImage")) {
			if (guildInfo != null) {
				String imgUrl = guildInfo.logoUrl;
				// An empty logo url returns at once, so the content helper never gets this message
				// and the sections are not paused.
				if (imgUrl.isEmpty()) {
					return;
				} else {
					ImageViewerActivity.startViewer(activity, imgUrl);
				}

			}
		}
		// Every other message, including the ones handled above, also reaches the content helper.
		contentHelper.onPageData(data);
		sectionManager.pauseAll();
	}

	void loadGuildInfo(boolean fromRefresh) {
		// only bypass the cache when refreshing with a network connection
		boolean lockFetch = fromRefresh && NetworkUtils.isNetworkAvailable(activity);
		CacheManager.getInstance().fetchGuildBar(userSession.userId, guildId,
				new GuildHomeLoadCallback(this, lockFetch, fromRefresh), lockFetch);
	}

	void switchContent(GuildContentHelper content) {
		// Null and the already active helper are ignored, so setting the same tab again does not
		// pause and resume it.
		if (content == null || this.contentHelper == content) {
			return;
		}
		if (this.contentHelper != null) {
			this.contentHelper.onPause();
		}
		this.contentHelper = content;
		this.contentHelper.onResume();
	}

	void showGuildTitle() {
		if (guildInfo != null) {
			mTvTitle.setText(guildInfo.guildName);
			String id;
			// Prefers a non-empty alias; otherwise it uses the numeric guild id, so 1024 shows as
			// ID: 1024.
			if (guildInfo.alias != null && guildInfo.alias.length() > 0) {
				id = guildInfo.alias;
			} else {
				id = String.valueOf(guildInfo.guildId);
			}
			if (id != null && id.length() > 0) {
				((TextView) findViewById(R.id.tv_sub_title)).setText("ID: " + id);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_post:
			onPostClick();
			break;
		}
	}

	void onPostClick() {
		if (guildInfo == null) {
			return;
		}

		// Permission 1 allows managers and members, 2 only managers and 3 only the president;
		// anyone else gets a dialog, and other values do nothing. Only the level 1 dialog offers a
		// confirm button, which follows the team.
		if (guildInfo.barTopicPermission == 1) {
			if (guildInfo.isManager() || guildInfo.isMember()) {
				openPostEditor();
			} else {
				GongHuiApplication.getInstance().getDbHelper()
						.reportQuietly("team_posttopis_warn```");
				QuestionAlertDialog but = new QuestionAlertDialog(activity);
				but.setAlertText(activity.getString(R.string.alert_post_topic_need_follow_team));
				but.setConfirmText(activity.getString(R.string.immediately_follow));
				but.setCancelText(activity.getString(R.string.look_again));
				but.setCallback(new PostWarnConfirmListener(this));
				but.show();
			}
		} else if (guildInfo.barTopicPermission == 2) {
			if (guildInfo.isManager()) {
				openPostEditor();
			} else {
				GongHuiApplication.getInstance().getDbHelper()
						.reportQuietly("team_posttopis_warn```");
				QuestionAlertDialog but = new QuestionAlertDialog(activity);
				but.setAlertText(activity.getString(R.string.alert_topic_only_member_can_post));
				but.setCancelText(activity.getString(R.string.i_know));
				but.setConfirmVisible(false);
				but.show();
			}
		} else if (guildInfo.barTopicPermission == 3) {
			if (guildInfo.isPresident()) {
				openPostEditor();
			} else {
				GongHuiApplication.getInstance().getDbHelper()
						.reportQuietly("team_posttopis_warn```");
				QuestionAlertDialog but = new QuestionAlertDialog(activity);
				but.setAlertText(activity.getString(R.string.alert_topic_only_leader_can_post));
				but.setCancelText(activity.getString(R.string.i_know));
				but.setConfirmVisible(false);
				but.show();
			}
		}
	}


	void openPostEditor() {
		if (guildInfo == null) {
			Logger.warn("The guild info json is missing, something wrong on fetching data");
			return;
		}

		// PostErrorCallback refreshes the topic tab on confirm and shows the error banner on
		// cancel.
		TopicService.getInstance().showActionDialog(activity, guildInfo.barId,
				new PostErrorCallback(this));
	}

	@Override
	public void onEvent(Event event) {
		switch (event.type) {
		// All three events reload the guild with the refresh flag set.
		case MESSAGE_REFRESH_GUILD_INFO:
			loadGuildInfo(true);
			break;
		case QUIT_GUILD:
			loadGuildInfo(true);
			break;
		case GUILD_SETTLED_GAME_LIST_CHANGED:
			loadGuildInfo(true);
			break;
		}
	}

	@Override
	protected void onListItemClick(OverScrollListView listView, View itemView, int position, long id) {
		contentHelper.onItemClick(listView, itemView, position, id);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Activity results go only to the section loaders, not to the content helper.
		sectionManager.dispatchActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		contentHelper.onStart();
		sectionManager.resumeAll();
	}

	@Override
	public void onPause() {
		super.onPause();
		contentHelper.onStop();
		sectionManager.pauseAll();
	}

	@Override
	public void onStop() {
		super.onStop();
		contentHelper.onStop();
		// onStop destroys the sections; onDestroy later calls stopAll on the same manager.
		sectionManager.destroyAll();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		contentHelper.onDestroy();
		sectionManager.stopAll();
		// Matches the three registrations made in the constructor.
		EventBus.getInstance().unregister(EventType.MESSAGE_REFRESH_GUILD_INFO, this);
		EventBus.getInstance().unregister(EventType.QUIT_GUILD, this);
		EventBus.getInstance().unregister(EventType.GUILD_SETTLED_GAME_LIST_CHANGED, this);

	}

	@Override
	public void onAllLoaded(boolean success) {
		updateErrorView();
	}

	void updateErrorView() {
		// This acts only once loaded is set and the section manager reports it has finished. A
		// failure posts GuildHomeReloadTask to hide the sections and clear the content, then shows
		// the error view; otherwise the status view is cleared.
		if (loaded && sectionManager.isFinished()) {
			if (sectionManager.hasFailed() && !errorShown) {
				TaskRunner.post(new GuildHomeReloadTask(this));
				showMessage(LoadState.ERROR_VIEW, null);
			} else {
				showMessage(LoadState.NONE, null);
			}
		}
	}

	@Override
	public PageActivity getPageContext() {
		return activity;
	}

	/**
	 * Banner created on the first cancel by PostErrorCallback and reused afterwards.
	 */
	View errorView;
}

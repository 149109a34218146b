/*
 * Hosts the app's page stack after start-up. If the application has not been marked started, it
 * sends the user to the guide activity instead. Otherwise it shows the main page, or a register,
 * login or login-choice page depending on the session, and schedules a refresh task after two
 * seconds. The "target_page" and "fromNotif" extras of the launch intent and of later intents
 * decide which page opens, and KeepAlivePoller is offered notification intents first. The static
 * isActive flag is raised once the page stack is built and cleared when the activity finishes;
 * UserGuideActivity reads it.
 */
package com.rallano.kk.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;

import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.network.NetworkType;
import com.rallano.kk.common.network.NetworkUtils;
import com.rallano.kk.common.webapp.PageContextProvider;
import com.rallano.kk.cache.KeyPair;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.chat.ChatPage;
import com.rallano.kk.pages.chat.join.ChatRoomJoiner;
import com.rallano.kk.pages.chat.room.RoomListPage;
import com.rallano.kk.pages.common.MessageAlertBuilder;
import com.rallano.kk.pages.friendfinder.choosezone.ChooseZonePage;
import com.rallano.kk.pages.gift.detail.GiftDetailPage;
import com.rallano.kk.pages.gift.detail.GiftDetailPage2;
import com.rallano.kk.pages.gift.detail.GuildGiftDetailPage;
import com.rallano.kk.pages.gift.detail.ThirdKaDetailPage;
import com.rallano.kk.pages.guildad.helper.GuildAdHelper;
import com.rallano.kk.pages.login.ChooseLoginPage;
import com.rallano.kk.pages.login.LoginMode;
import com.rallano.kk.pages.login.LoginPage;
import com.rallano.kk.pages.login.PhoneNoPage;
import com.rallano.kk.pages.main.MainPage;
import com.rallano.kk.pages.main.VerificationMsgPage;
import com.rallano.kk.pages.operate.detail.OperateActivityDetailPage;
import com.rallano.kk.service.poll.KeepAlivePoller;
import com.rallano.kk.service.poll.MessagePollService;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.DeviceInfo;
import com.rallano.kk.utils.InputMethodHelper;
import com.rallano.kk.utils.InputVolumeUtil;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements PageContextProvider {

	private GongHuiApplication app;
	private UserInfo session;
	/**
	 * Shared with UserGuideActivity: it is true from a completed onCreate until onPause sees the
	 * activity finishing.
	 */
	public static boolean isActive = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Reported on every creation, before the guide check, so a launch that immediately
		// redirects is still counted.
		GongHuiApplication.getInstance().getDbHelper().reportQuietly("start_app`"+DeviceInfo.getImei(this)+"`1`");
		//判断之前是否已调出 引导页
		if(!GongHuiApplication.isStarted) {
			// isStarted is set by UserGuideActivity, so a cold start goes guide first, and this
			// instance closes without building any page.
			startActivity(new Intent(this, UserGuideActivity.class));
			finish();
		} else {
			
			// Raised before routing so that a guide activity started later sees a main activity
			// already running.
			isActive = true;
			app = GongHuiApplication.getInstance();
			session = app.getCurrentUser();
			
			routeStartPage();
			startSplashTimer();
		}
	}
	
	private void startSplashTimer() {
		// MainRefreshTask receives this activity and runs 2000 ms later on the TaskRunner.
		TaskRunner.postDelayed(2000, new MainRefreshTask(this));
	}
	
	final void syncUserInfo() {
		// Guild ads are loaded only for a logged-in session, using its guild and user ids, with a
		// MainListLoader as the callback.
		if(session != null && session.loggedIn) {
			GuildAdHelper.loadGuildAds(session.guildId, session.userId,
					new MainListLoader(this), false);
		}
	}
	
	/** 根据当前登录状况，跳到不同的首页 */
	private void routeStartPage() {
		// Only the logged-in branch decodes the launch intent's target. A null session picks the
		// register flow when the "register" extra is true and the plain login page otherwise. A
		// session that exists but is logged out gets ChooseLoginPage.
		if(session != null && session.loggedIn) {
			//首页
			MainPage mainPage = new MainPage(this);
			mainPage.showWithData(null, false);
			handleIntent(this.getIntent());
		} else {
			if(session == null) {
				if(getIntent().getBooleanExtra("register", false)) {
					new PhoneNoPage(this, LoginMode.FOR_REGISTER).showWithData(null, true);
				} else {
					new LoginPage(this).showWithData(null, true);
				}
			} else {
				new ChooseLoginPage(this).showWithData(null, true);
			}
		}
		
		//处理通知启动的 intent
		KeepAlivePoller.handleNotificationIntent(getIntent(), this);
	}
	
	final void showNetworkWarning() {
		NetworkType type = NetworkUtils.getNetworkType(this);
		
		// Only WAP 2G and 3G access points trigger the dialog. Confirm runs ApnSettingsAction, and
		// cancel is wired by bindCancel.
		if(type == NetworkType.WAP_2G || type == NetworkType.WAP_3G) {
			new MessageAlertBuilder(this)
				.setTitle("更换接入点提示")
				.setAlertText("目前网络接入点可能导致KK语音无法正常联网,请切换至NET接入点.")
				.setCancelVisible(true)
				.setCancelText("取消")
				.setConfirmVisible(true)
				.setConfirmText("去设置")
				.bindCancel()
				.setConfirmListener(new ApnSettingsAction(this))
				.build()
				.show();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// An intent that KeepAlivePoller reports as handled is not decoded again; any other intent
		// goes through the normal target routing.
		if(!KeepAlivePoller.handleNotificationIntent(intent, this)) {
			handleIntent(intent);
		}
	}
	
	private void handleIntent(Intent intent) {
		if(intent == null) {
			return;
		}
		
		// -1 means no target. Any target, or the notification flag, first brings MainPage forward
		// on its first tab so the opened page sits above it.
		final int pageIndex = intent.getIntExtra("target_page", -1);
		final boolean fromNotif = intent.getBooleanExtra("fromNotif", false);
		if(pageIndex != -1 || fromNotif) {
			//Jump to the main tab first
			this.resetMainTab();
		}
		
		if(fromNotif) {
			//handle target from notice
			switch(pageIndex) {
			// With fromNotif set, 5 joins a chat room and 6 opens the room list. Every other
			// value, including -1, goes to handleNotification, which reads msgCategory instead.
			case 5:
				this.openChatRoom(intent);
				break;
			case 6:
				this.openChatList();
				break;
			default:
				this.handleNotification(intent);
				break;
			}
			
		} else {
			//Normal intent
			switch(pageIndex) {
			// Cases 1 to 4 return right after opening their page. Other values, for example 0,
			// reach the warning below.
			case 4:
				this.openFriendFinder(intent);
				return;
			case 3:
				this.openGiftPage(intent);
				return;
			case 2:
				this.openSceneDetail(intent);
				return;
			case 1:
				this.openUserProfile(intent);
				return;
			case 1024:
				this.handleNoOp(intent);
				break;
			}
			
			Logger.warn("Unknown page index: " + pageIndex);
		}
	}
	
	/** 跳转 聊天室房间 */
	private void openChatRoom(final Intent intent) {
		if(session == null || !session.loggedIn) {
			return;
		}
		
		AppUtils.clearPending();
		// Pending state is cleared before joining. A missing room_id extra arrives as -1.
		final int roomId = intent.getIntExtra("room_id", -1);
		ChatRoomJoiner.joinRoomById(this, roomId, null);
	}
	
	/** 选中首界面，第一个 tab */
	private void resetMainTab() {
		// The page manager is asked to show MainPage, and the instanceof check guards the tab
		// selection in case the current page is something else after that call.
		getPageManager().showPage(MainPage.class, false, false);
		AnimatedPage page = getPageManager().getCurrentPage();
		if(page instanceof MainPage) {
			((MainPage)page).selectTab(0);
		}
	}
	
	/** 跳转 房间列表 */
	private void openChatList() {
		if(session == null || !session.loggedIn) {
			return;
		}
		
		AppUtils.clearPending();
		this.showPage(RoomListPage.class, true, 1);
	}
	
	/** 跳转 选区页面 */
	private void openFriendFinder(final Intent intent) {
		// Missing extras give a gameId of -1 and a null name, and both reach ChooseZonePage as a
		// Pair. The zone choice goes to FriendFinderCallback, and the game id is reported.
		final int gameId = intent.getIntExtra("game_id", -1);
		final String gameName = intent.getStringExtra("game_name");
		ChooseZonePage page = new ChooseZonePage(this);
		page.setSelectionListener(new FriendFinderCallback(this));
		page.showWithData(Pair.create(gameId, gameName), true);
		GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_message`zwb`"+gameId+"`");
	}
	
	/**
	 * Handle the startup-intent without special operations
	 * @param intent The startup intent
	 */
	private void handleNoOp(final Intent intent) {
		//Do nothing
	}
	
	/** 按 id 和 uid 打开详情页面 */
	private void openUserProfile(final Intent intent) {
		final long conversationId = intent.getLongExtra("id", -1);
		final int userId = intent.getIntExtra("uid", -1);
		// Both ids must be non-negative; absent extras default to -1, so nothing opens.
		if(conversationId >= 0 && userId >= 0) {
			new OperateActivityDetailPage(this).showWithData(
					new Pair<Long, Integer>(conversationId, userId), false);
		}
	}
	
	/**跳转 礼物页面  */
	private void openGiftPage(final Intent intent) {
		
		long kaId = intent.getLongExtra("ka_id", -1);
		int guildId = intent.getIntExtra("guild_id", -1);
		int giftType = intent.getIntExtra("gift_type", -1);
		String giftterJson = intent.getStringExtra("gift_info_json");
		JSONObject giftInfo = null;
		try {
			// A missing or malformed gift_info_json leaves giftInfo null, because the exception is
			// only printed. That rules out types 2 and 3 below.
			giftInfo = new JSONObject(giftterJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//公会礼物
		if(giftType ==1 && kaId !=0 &&guildId!=0) {
			Bundle bd = new Bundle();
			bd.putInt("guild_id", guildId);
			bd.putLong("ka_id", kaId);
			showPage(GuildGiftDetailPage.class, true, bd);
		}
		else if(giftType ==2 && giftInfo != null ) {
			showPage(GiftDetailPage.class, true, giftInfo);
		}
		else if(giftType ==3 && giftInfo != null ) {
			showPage(ThirdKaDetailPage.class, true, giftInfo);
		}
		else if(giftType ==4 && kaId !=0 ) {
			showPage(GiftDetailPage2.class, true, kaId);
		}
		
		
	}
	
	/** 跳转 场景详情 页面  */
	private void openSceneDetail(final Intent intent) {
		final long sceneId = intent.getLongExtra("scene_id", -1);
		// A scene id of 0 or more is shown in GiftDetailPage2; an absent extra gives -1, so
		// nothing opens.
		if(sceneId >= 0) {
			final GiftDetailPage2 page = new GiftDetailPage2(this);
			page.showWithData(sceneId, false);
		}
	}
	
	/** 处理通知点击，跳转对应页面 */
	private void handleNotification(Intent intent) {
		//Notification click?
		if(intent.getBooleanExtra("fromNotif", false)) {
			//Login user
			if(session != null && session.loggedIn) {
				// Only logged-in sessions react. Category 6 opens the verification page. Any other
				// positive category opens a ChatPage keyed by (msgCategory, targetId) with the
				// title and sender icon extras. A category of 0 or less does nothing. Each page
				// opened is reported with its key.
				int category = intent.getIntExtra("msgCategory", 0);
				if(category == 6) {
					//Verification page
					VerificationMsgPage verifyPage = new VerificationMsgPage(this);
					verifyPage.show();
					GongHuiApplication.getInstance().getDbHelper().reportQuietly("notify_click`6`0`");
				} else if(category > 0) {
					//Other messages based pages
					KeyPair keyPair = KeyPair.of(
							intent.getIntExtra("msgCategory", 0),
							intent.getIntExtra("targetId", 0));
					
					ChatPage chatPage = new ChatPage(this, keyPair, intent.getStringExtra("title"),
							intent.getStringExtra("senderIcon"));
					chatPage.showWithData(false, false);
					GongHuiApplication.getInstance().getDbHelper().reportQuietly("notify_click`"+keyPair.first+"`"+keyPair.second+"`");
				}
			}
		}
	}
	
	//*****************Override Activity*****************
	
	@Override
	protected void onPause() {
		super.onPause();
		//刷新当前用户的 session
		session = GongHuiApplication.getInstance().getCurrentUser();
		// Polling stops only when finishing and the user is logged out or has message
		// notifications off; otherwise it keeps polling.
		if(session != null && isFinishing()
				&& (!session.loggedIn || !session.isNotifyOn())) {
			//Stop polling
			MessagePollService.cancelOnlinePolling(this);
		}

		// Cleared only when finishing, so pausing for another screen keeps isActive true for
		// UserGuideActivity.
		if(isFinishing()) {
			isActive = false;
		}	
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Memory is released on every stop, including a plain move to the background.
		GongHuiApplication.getInstance().releaseMemory();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//隐藏输入法
		InputMethodHelper.hideSoftInput(getApplicationContext(), getWindow().getDecorView().getWindowToken());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When InputVolumeUtil reports the key as handled, returning true stops the default key
		// handling.
		if(InputVolumeUtil.handleVolumeKey(getApplicationContext(), keyCode, false)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public PageActivity getPageContext() {
		// Pages that need a PageActivity get this activity itself.
		return this;
	}
}

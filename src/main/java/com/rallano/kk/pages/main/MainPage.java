package com.rallano.kk.pages.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.cache2.PreferenceStore;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.common.network.NetworkType;
import com.rallano.kk.common.network.NetworkUtils;
import com.rallano.kk.common.webapp.CookieSessionManager;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.page.BasePage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PageLifecycle;
import com.rallano.kk.lib.page.SimplePage;
import com.rallano.kk.lib.page.annotation.ContainerId;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.pages.login.ChooseLoginPage;
import com.rallano.kk.pages.main.friendlist.DiscoverPage;
import com.rallano.kk.pages.main.friendlist.MessageHomePage;
import com.rallano.kk.pages.main.friendlist.VideoTabPage;
import com.rallano.kk.pages.main.match.MatchHomePage;
import com.rallano.kk.pages.miuihelp.MiuiPermissionGuide;
import com.rallano.kk.pages.personal.PersonalCenterPage;
import com.rallano.kk.stat.client.StatServiceClient;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the five bottom tabs. Only the message tab is built up front; the other tabs are built on
 * first click.
 */
@ContainerId(value = R.id.fl_container)
@LayoutId(value = R.layout.page_main)
public class MainPage extends BasePage implements View.OnClickListener, EventListener, PageLifecycle {

	private StatServiceClient eventTracker;
	private UserInfo currentUser;
    /**
     * 消息首页
     */
    private MessageHomePage messagePage;
    /**
     * 游戏大厅页面
     */
    private SimplePage gameHallPage;
    /**
     * 约战首页
     */
    private MatchHomePage matchPage = null;
    /**
     * 发现页面
     */
    private DiscoverPage discoPage;
    /**
     * 个人中心页面
     */
    private PersonalCenterPage myPage;
    private RadioGroup bottomNav;
    private TextView msgCountView;
    private View statusIndicator, contactsIndicator;

	public MainPage(PageActivity activity) {
		super(activity);

        EventBus eventBus = EventBus.getInstance();
        // Registered for the page's lifetime; onEvent handles each of these types.
        eventBus.register(EventType.SESSION_TIMEOUT, this);
    	eventBus.register(EventType.SET_MESSAGE_UNREAD_COUNT, this);
        eventBus.register(EventType.SET_OPACTIVITY_UNREAD_COUNT, this);
    	eventBus.register(EventType.UPDATE_MESSAGE_UNREAD_COUNT, this);

        eventBus.register(EventType.RECEIVE_UNREAD_STATUS_MY_POST_UPDATE, this);
        eventBus.register(EventType.RECEIVE_UNREAD_STATUS_LIKED_ME_UPDATE, this);
        eventBus.register(EventType.RECEIVE_UNREAD_STATUS_MY_TAKE_PART_UPDATE, this);
        eventBus.register(EventType.CLEAR_UNREAD_STATUS_STATE, this);

        eventBus.register(EventType.RECEIVE_NEW_PLAYMATE_MESSAGE, this);
    	
		eventTracker = GongHuiApplication.getInstance().getDbHelper();
		currentUser = GongHuiApplication.getInstance().getCurrentUser();

		bottomNav = (RadioGroup) findViewById(R.id.rg_bottom_nav);
        findViewById(R.id.rb_bottom_bar_btn1).setOnClickListener(this);
        findViewById(R.id.rb_bottom_bar_btn2).setOnClickListener(this);
        findViewById(R.id.rb_bottom_bar_btn3).setOnClickListener(this);
        findViewById(R.id.rb_bottom_bar_btn4).setOnClickListener(this);
        findViewById(R.id.rb_bottom_bar_btn5).setOnClickListener(this);
		msgCountView = (TextView) bottomNav.findViewById(R.id.tv_msg_count);
        statusIndicator = bottomNav.findViewById(R.id.indicator_status);
        contactsIndicator = bottomNav.findViewById(R.id.indicator_contacts);
        messagePage = new MessageHomePage(this.activity);

        //启动定时任务，检测版本更新
        TaskRunner.postDelayed(5000L, new UpgradeCheckTask(this, activity));

        showStatusIndicator();
        autoJoinGuild();
	}

    private void autoJoinGuild() {
        String channelId = AppUtils.getChannelId(activity);
        // Only installs whose channel id starts with "KK_" try to join a guild automatically.
        if (!TextUtils.isEmpty(channelId) && channelId.startsWith("KK_")) {
            SharedPreferences preferences = GongHuiApplication.getInstance().getPreferences();
            if (!preferences.getBoolean("pref_key_performed_auto_join_guild", false)) {
                // Written before the request goes out, so this method sends the request at most
                // once while the flag is stored. The callback also receives the preferences.
                preferences.edit().putBoolean("pref_key_performed_auto_join_guild", true).commit();

                try {
                    JSONObject param = new JSONObject();
                    param.put("user_id", this.currentUser.userId);
                    param.put("channel_code", channelId);

                    JSONObject data = new JSONObject();
                    data.put("DATA", param);
                    data.put("URL", "/ghcm/guild.joinFromChannel");
                    AutoJoinGuildCallback callback = new AutoJoinGuildCallback(this, 6, data,
                            preferences);
                    ActionManager.getInstance().send(callback);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    private void showStatusIndicator() {
        PreferenceStore store = PreferenceStore.getInstance();
        // Shows the dot if any of the three unread counters is positive. This method never hides
        // it.
        if (store.getInt("status_unread_count_my_post")
                + store.getInt("status_unread_count_my_take_part")
                + store.getInt("status_unread_count_liked_list") > 0) {
            statusIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
	public void onShow(Object args) {
        SharedPreferences share = GongHuiApplication.getInstance().getPreferences();
        // One-shot start flag. Opening the match tab removes it, so later starts open the message
        // tab.
        if (share.getBoolean("pref_key_jump_to_match_page_on_start", false)) {
            bottomNav.check(R.id.rb_bottom_bar_btn3);
            // Kept in matchPage so later tab 3 clicks reuse this instance.
            matchPage = new MatchHomePage(activity);
            showPage(matchPage, null);

            //启动时定位到约战tab时，将相关的preference key删除
            share.edit().remove("pref_key_jump_to_match_page_on_start").commit();
        } else {
            bottomNav.check(R.id.rb_bottom_bar_btn1);
            showPage(messagePage, null);
        }

        // Any non-null stored value shows the contacts dot.
        if (share.getString("pref_friend_presenter_new_data", null) != null) {
            contactsIndicator.setVisibility(View.VISIBLE);
        }

        CookieSessionManager.getInstance(activity).syncSessionCookies();
	}

	@Override
	public void onResume() {
		super.onResume();
		MiuiPermissionGuide.showGuideDialogIfNeeded(activity, this, false);
	}

	/**
	 * Posted from the constructor with a 5000 delay. It returns early when offline without
	 * touching the timestamp, and otherwise checks at most once per hour (1*60*60*1000 = 3,600,000
	 * ms). A missing timestamp reads as 0, so the first run always checks.
	 */
	void checkForUpgrade(final PageActivity activity) {
		if(NetworkUtils.getNetworkType(this.activity) == NetworkType.UNAVAILABLE){
			return;
		}
		
		SharedPreferences sharedData = activity.getSharedPreferences(
				"GongHui", Context.MODE_PRIVATE);
		long lastCheckTime = sharedData.getLong(
				"last_check_for_upgrade_timestamp", 0L);
		long now = System.currentTimeMillis();
		if (now - lastCheckTime > 1 * 60 * 60 * 1000L) {
			AppUtils.checkUpgrade(activity, false);
			sharedData.edit()
					.putLong("last_check_for_upgrade_timestamp", now)
					.commit();
		}
	}

	@Override
	public void onClick(View v) {
		// Each tab acts only if it isn't already current, so reselecting a tab neither reshows its
		// page nor reports a stat. Pages other than messages are created on first click and then
		// reused.
		switch (v.getId()) {
        case R.id.rb_bottom_bar_btn1:
            if (getCurrentPage() != messagePage) {
				bottomNav.check(R.id.rb_bottom_bar_btn1);
                showPage(messagePage, null);
                eventTracker.reportQuietly("tab_msg```");
            }
			break;
        case R.id.rb_bottom_bar_btn2:
            if (getCurrentPage() != gameHallPage) {
                bottomNav.check(R.id.rb_bottom_bar_btn2);
                if (gameHallPage == null) {
                    gameHallPage = new VideoTabPage(activity);
                }
                showPage(gameHallPage, null);
                eventTracker.reportQuietly("game_video_hall_tab_click```");
            }
            break;
        case R.id.rb_bottom_bar_btn3:
            if (getCurrentPage() != matchPage) {
                bottomNav.check(R.id.rb_bottom_bar_btn3);
                if (matchPage == null) {
                    matchPage = new MatchHomePage(activity);
                }
                showPage(matchPage, null);
                eventTracker.reportQuietly("match_tab_click```");
            }
            break;
        case R.id.rb_bottom_bar_btn4:
            if (getCurrentPage() != discoPage) {
				bottomNav.check(R.id.rb_bottom_bar_btn4);
                if (discoPage == null) {
                    discoPage = new DiscoverPage(activity);
                }
                showPage(discoPage, null);
                eventTracker.reportQuietly("disco_tab_click```");
            }
			break;
        case R.id.rb_bottom_bar_btn5:
            if (getCurrentPage() != myPage) {
				bottomNav.check(R.id.rb_bottom_bar_btn5);
                if (myPage == null) {
                    myPage = new PersonalCenterPage(activity);
                }
                showPage(myPage, null);
                eventTracker.reportQuietly("tab_my```");
            }
			break;
		}
	}

	@Override
	public void onEvent(Event event) {
		switch (event.type) {
		case SESSION_TIMEOUT:
			Toast.makeText(activity, "会话过期，请重新登陆。",
					Toast.LENGTH_SHORT).show();
			// Unwinds to this page's depth before showing the login. Any exception is printed and
			// swallowed, so the handler returns normally.
			try {
				activity.getPageManager().popToPage(
						this, true, true);
				new ChooseLoginPage(activity).relogin(currentUser,
						true, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case SET_MESSAGE_UNREAD_COUNT: {
			// The tag holds the exact count so later deltas can be applied to it; the badge text
			// is capped at "99+".
			int unreadCount = (Integer) event.data;
			if (unreadCount > 0) {
				msgCountView.setTag(unreadCount);
				if (unreadCount > 99) {
					msgCountView.setText("99+");
				} else {
					msgCountView.setText(String.valueOf(unreadCount));
				}
				msgCountView.setVisibility(View.VISIBLE);
			} else {
				msgCountView.setVisibility(View.GONE);
			}
			break;
		}

		case UPDATE_MESSAGE_UNREAD_COUNT:
        	// Applies a delta to the count in the tag, treating an unset tag as 0. For example,
        	// tag 98 plus 3 gives 101 and shows "99+". A result of 0 or less resets the tag to 0
        	// and hides the badge.
        	int delUnreadCount = (Integer) event.data;
        	Integer oldCountObj = (Integer) msgCountView.getTag();
        	if (oldCountObj == null) {
        		oldCountObj = 0;
        	}
			int newCount = oldCountObj + delUnreadCount;
			if(newCount > 0){
				msgCountView.setTag(newCount);
				// When logged out, the count is kept but the badge stays hidden.
				if (!currentUser.loggedIn) {
					msgCountView.setVisibility(View.GONE);
				} else {
					if(newCount > 99){
						msgCountView.setText("99+");
					}else{
						msgCountView.setText("" + newCount);
					}
					msgCountView.setVisibility(View.VISIBLE);
				}
			} else {
				msgCountView.setTag(0);
				msgCountView.setVisibility(View.GONE);
			}
			break;
        case RECEIVE_UNREAD_STATUS_MY_TAKE_PART_UPDATE:
        case RECEIVE_UNREAD_STATUS_MY_POST_UPDATE:
        case RECEIVE_UNREAD_STATUS_LIKED_ME_UPDATE:
            statusIndicator.setVisibility(View.VISIBLE);
            break;

        case CLEAR_UNREAD_STATUS_STATE:
            statusIndicator.setVisibility(View.GONE);
            break;

        case RECEIVE_NEW_PLAYMATE_MESSAGE:
            // Not shown while the discover tab is current.
            if (getCurrentPage() != discoPage
                    && contactsIndicator.getVisibility() == View.GONE) {
                contactsIndicator.setVisibility(View.VISIBLE);
            }
		}
	}

	@Override
	public void onEnter(Object args) {
		if(args != null && args instanceof Integer){
			// Indices 0–4 map to the five tabs; other values are ignored. The tab is selected
			// before the current tab page is told.
			int gotoTabPosition = (Integer)args;
			selectTab(gotoTabPosition);
		}
		if (getCurrentPage() instanceof PageLifecycle) ((PageLifecycle) getCurrentPage()).onEnter(args);
	}
	
	public void selectTab(int index){
		switch(index){
		case 0:
			// performClick goes through onClick, so its guards, lazy creation and stat reports all
			// apply.
			findViewById(R.id.rb_bottom_bar_btn1).performClick();
			break;
		case 1:
			findViewById(R.id.rb_bottom_bar_btn2).performClick();
			break;
		case 2:
			findViewById(R.id.rb_bottom_bar_btn3).performClick();
			break;
		case 3:
			findViewById(R.id.rb_bottom_bar_btn4).performClick();
			break;
		case 4:
			findViewById(R.id.rb_bottom_bar_btn5).performClick();
			break;
		}
	}
}

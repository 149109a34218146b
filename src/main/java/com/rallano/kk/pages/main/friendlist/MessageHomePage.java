/*
 * Two-tab message home built on a view pager; two header radio buttons switch tabs. The adapter
 * fills the shared pages array lazily with a recent-messages page and a friend-list page. Each
 * lifecycle callback first re-evaluates the voice-room tip from the room state, then forwards to
 * every child page already created. The plus button opens an add menu; its create-group choice
 * runs friend picker, group page, then chat. A playmate-message event subscription drives the
 * badge on the right tab.
 */
package com.rallano.kk.pages.main.friendlist;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PageLifecycle;
import com.rallano.kk.lib.page.SimplePage;
import com.rallano.kk.lib.page.ViewPagerPage;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.page.annotation.ViewPageId;
import com.rallano.kk.pages.chat.join.RoomState;
import com.rallano.kk.pages.chat.room.VoiceRoomPage;
import com.rallano.kk.pages.common.OptionButtonPage;
import com.rallano.kk.pages.contacts.FriendSelectPage;

/**
 * 消息主页，分两个tab：消息、玩伴
 */
@LayoutId(id = R.layout.page_message_home)
@ViewPageId(id = R.id.view_pager)
public class MessageHomePage extends ViewPagerPage implements View.OnClickListener, EventListener, PageLifecycle {

	@BindView(id = R.id.radio_btn_left, listener = View.OnClickListener.class)
	private RadioButton mRbLeft;
	@BindView(id = R.id.radio_btn_right, listener = View.OnClickListener.class)
	private RadioButton mRbRight;
	@BindView(id = R.id.header_radiogroup)
	private RadioGroup mRgHeader;
	@BindView(id = R.id.tv_open_room_tip, listener = View.OnClickListener.class)
	private TextView mTvInVoice;
	@BindView(id = R.id.btn_comm_right, listener = View.OnClickListener.class)
	private TextView mCommRight;
	/**
	 * Child pages indexed by tab position. The field is null until the adapter builds the first
	 * child, and a slot stays null until its tab is created.
	 */
	SimplePage[] pages;

	public MessageHomePage(PageActivity activity) {
		super(activity);
		
		// setupPager uses mRgHeader, so the annotated views must already be bound when super
		// returns.
		setupPager();
		// Subscribes to new playmate messages, which are handled in onEvent.
		EventBus.getInstance().register(EventType.RECEIVE_NEW_PLAYMATE_MESSAGE, this);
	}

	private void setupPager() {
		MessagePagerAdapter adapter = new MessagePagerAdapter(this);
		getViewPager().setAdapter(adapter);
		// Starts with the left radio checked to match pager item 0.
		mRgHeader.check(R.id.radio_btn_left);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.radio_btn_left:
			// Records the click through the db helper. It then moves the pager and checks the
			// radio so that header and pager agree.
			GongHuiApplication.getInstance().getDbHelper()
					.reportQuietly("msg_msg_tab_click```");
			getViewPager().setCurrentItem(0);
			mRgHeader.check(R.id.radio_btn_left);
			break;
		case R.id.radio_btn_right:
			GongHuiApplication.getInstance().getDbHelper()
					.reportQuietly("msg_playmate_tab_click```");
			getViewPager().setCurrentItem(1);
			mRgHeader.check(R.id.radio_btn_right);
			// Choosing the playmate tab clears its badge.
			findViewById(R.id.iv_badge_player).setVisibility(View.GONE);
			break;
		case R.id.tv_open_room_tip: {
			// Reopens the voice room in the mode the shared room state holds. The tip is only
			// visible while that state reports isDismissed.
			VoiceRoomPage page = new VoiceRoomPage(mActivity, RoomState.getInstance()
					.getMode());
			page.showWithData(null, true);
			break;
		}
		case R.id.btn_comm_right:
			GongHuiApplication.getInstance().getDbHelper()
					.reportQuietly("msg_plus_btn_click```");
			showAddFriendMenu();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The tip is visible only when the room state is dismissed, and each lifecycle method
		// re-evaluates this.
		mTvInVoice.setVisibility(RoomState.getInstance().isDismissed() ? View.VISIBLE : View.GONE);
		// Both the array and each slot can be null, because children exist only after the adapter
		// has created them.
		if (null != pages) {
			SimplePage[] childPages = pages;
			int count = childPages.length;
			for (int i = 0; i < count; i++) {
				SimplePage sp = childPages[i];
				if (null != sp) {
					sp.onResume();
				}
			}
		}
	}

	@Override
	public void onShow(Object arguments) {
		// Passes the same arguments on to each created child.
		super.onShow(arguments);
		mTvInVoice.setVisibility(RoomState.getInstance().isDismissed() ? View.VISIBLE : View.GONE);
		if (null != pages) {
			SimplePage[] childPages = pages;
			int count = childPages.length;
			for (int i = 0; i < count; i++) {
				SimplePage sp = childPages[i];
				if (null != sp) {
					sp.onShow(arguments);
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mTvInVoice.setVisibility(RoomState.getInstance().isDismissed() ? View.VISIBLE : View.GONE);
		if (null != pages) {
			SimplePage[] childPages = pages;
			int count = childPages.length;
			for (int i = 0; i < count; i++) {
				SimplePage sp = childPages[i];
				if (null != sp) {
					sp.onPause();
				}
			}
		}
	}

	/**
	 * Calls no super method. It forwards only to children that implement PageLifecycle.
	 */
	@Override
	public void onEnter(Object arguments) {
		mTvInVoice.setVisibility(RoomState.getInstance().isDismissed() ? View.VISIBLE : View.GONE);
		if (null != pages) {
			SimplePage[] childPages = pages;
			int count = childPages.length;
			for (int i = 0; i < count; i++) {
				SimplePage sp = childPages[i];
				if (null != sp) {
					if (sp instanceof PageLifecycle) ((PageLifecycle) sp).onEnter(arguments);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mTvInVoice.setVisibility(RoomState.getInstance().isDismissed() ? View.VISIBLE : View.GONE);
		if (null != pages) {
			SimplePage[] childPages = pages;
			int count = childPages.length;
			for (int i = 0; i < count; i++) {
				SimplePage sp = childPages[i];
				if (null != sp) {
					sp.onDestroy();
				}
			}
		}
	}

	/**
	 * The order of addOption fixes the positions MessageHomeMenuListener switches on: 0 add
	 * friend, 1 create group, 2 join group.
	 */
	private void showAddFriendMenu() {
		OptionButtonPage menu = new OptionButtonPage(mActivity);
		menu.addOption("添加好友");
		menu.addOption("创建群");
		menu.addOption("加入群");
		menu.setTitleText("添加");
		menu.setSelectListener(new MessageHomeMenuListener(this));
		menu.showWithTag(null);
	}

	/**
	 * The friend picker receives CreateGroupCallback as its data, and that callback later opens
	 * the group page with the chosen list.
	 */
	final void openCreateGroup() {
		FriendSelectPage page = new FriendSelectPage(mActivity);
		page.showWithData(new CreateGroupCallback(this), true);
	}

	@Override
	public void onEvent(Event event) {
		switch (event.type) {
		case RECEIVE_NEW_PLAYMATE_MESSAGE:
			// The badge is turned on only when it is hidden and the right radio is checked;
			// otherwise the event changes nothing.
			if (findViewById(R.id.iv_badge_player).getVisibility() == View.GONE && mRbRight.isChecked()) {
				findViewById(R.id.iv_badge_player).setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

}

/*
 * Recent-conversation list backed by the shared RecentMessageManager, with a game-entrance header
 * row. Construction builds the list, registers and fills its adapter, posts the unread count, and
 * schedules polling if the service is not running. A tap routes by the entry's mode: modes 0 and 6
 * open a verification page, a room join or a chat depending on roomId. Modes 3, 4 and 5 open
 * grouped pages whose refresh actions delete the entry and hide its notice. A long press opens the
 * manager's menu.
 */
package com.rallano.kk.pages.main.friendlist;

import android.view.View;
import android.widget.AdapterView;

import com.rallano.kk.R;
import com.rallano.kk.account.RoomInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.cache.KeyPair;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.common.message.BlockedMessageList;
import com.rallano.kk.common.message.GamePublicMessageList;
import com.rallano.kk.common.message.RecentMessageManager;
import com.rallano.kk.common.message.StrangerMessageList;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.SimplePage;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.pages.chat.ChatPage;
import com.rallano.kk.pages.chat.join.ChatRoomJoiner;
import com.rallano.kk.pages.main.GroupingMessagePage;
import com.rallano.kk.pages.main.VerificationMsgPage;
import com.rallano.kk.pages.main.message.RecentMessageAdapter;
import com.rallano.kk.pages.main.message.RecentMessageViewHolder;
import com.rallano.kk.service.poll.MessagePollService;
import com.rallano.kk.utils.CommonUtils;

/**
 * 最近消息列表页
 */
@LayoutId(id = R.layout.page_recent_messages)
public class RecentMessagesPage extends SimplePage implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	private OverScrollListView listView;
	private RecentMessageAdapter adapter;
	/**
	 * Package-visible so the delete tasks in this package can reach the shared manager.
	 */
	RecentMessageManager recentMessageManager;

	public RecentMessagesPage(PageActivity activity) {
		super(activity);
		// Must run first, because it creates the adapter that is registered and filled next.
		initListView();

		recentMessageManager = RecentMessageManager.getInstance();
		recentMessageManager.addAdapter(adapter);
		adapter.setItems(recentMessageManager.getMessages());
		
		// Publishes the current unread count once, at construction.
		EventBus.getInstance().post(EventType.SET_MESSAGE_UNREAD_COUNT,
				recentMessageManager.getUnreadCount());
		// Polling is scheduled only when the service is not running. The first run is 5 * 60 *
		// 1000 = 300000 ms from now, then every 300000 ms.
		if (!CommonUtils.isServiceRunning(mActivity, MessagePollService.class.getName()))
			MessagePollService.scheduleOnlinePolling(mActivity, System.currentTimeMillis() + 5 * 60 * 1000,
					5 * 60 * 1000, true);

		showLoginBonusIfNeeded();
	}

	private void showLoginBonusIfNeeded() {
		// Only for version codes above 302 is an entry with id 1 removed; an index of -1 means it
		// is absent.
		if (CommonUtils.getVersionCode(GongHuiApplication.getInstance()) > 302) {
			RecentMessageManager manager = RecentMessageManager.getInstance();
			int index = manager.indexOfId(1);
			if (-1 != index) {
				manager.removeMessage(index);
			}
		}
	}

	private void initListView() {
		listView = (OverScrollListView) findViewById(R.id.lv_recent_messages);

		View gameEntrance = View.inflate(mActivity, R.layout.view_head_recent_message_game_entrance, null);
		gameEntrance.setOnClickListener(new GameEntranceClickListener(this));

		// On older Android versions a header must be added before setAdapter. Positions in the
		// click callbacks include this header row.
		listView.addHeaderView(gameEntrance);

		adapter = new RecentMessageAdapter(mActivity);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	private void openConversation(RoomInfo item) {
		ChatPage chatPage = new ChatPage(mActivity, KeyPair.of(item.roomId, item.channelId), item.title,
				item.notice);

		chatPage.showWithData(null, true);

		// A muted entry with a slot other than -1 gets the notify-me alert. Otherwise a room with
		// more than 99 members, for example 100, gets the alert tip.
		if (item.muted && item.slot != -1) {
			chatPage.showNotifyMeAlert(item.slot, item.password);
		} else {
			if (item.memberCount > 99)
				chatPage.showAlertTip();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The null check skips rows with no RoomInfo, such as a header added with no data.
		RoomInfo item = (RoomInfo) parent.getItemAtPosition(position);
		if (null != item) {
			switch (item.mode) {
			case 0:
			case 6:
				// In modes 0 and 6, roomId 6 opens verification and hides the row's count. roomId
				// 9 joins by channel id with a callback that cleans up on failure. Any other
				// roomId opens the chat.
				if (item.roomId == 6) {
					new VerificationMsgPage(mActivity).showWithData(null, true);
					((RecentMessageViewHolder) view.getTag()).msgCount.setVisibility(View.GONE);
				} else if (item.roomId == 9) {
					ChatRoomJoiner.joinRoomById(mActivity, item.channelId,
							new RecentMessageJoinCallback(this, item));
				} else {
					openConversation(item);
				}
				break;
			// Grouped pages receive the tapped row's view so their refresh action can hide its
			// notice.
			case 3:
				new GroupingMessagePage(mActivity, StrangerMessageList.getInstance())
						.setTitle2("陌生人消息")
						.setRefreshAction(new StrangerMessageDeleteTask(this, item, view))
						.showWithData(null, true);
				break;
			case 4:
				new GroupingMessagePage(mActivity, BlockedMessageList.getInstance())
						.setTitle2("群助手")
						.setRefreshAction(new GroupAssistantDeleteTask(this, item, view))
						.showWithData(null, true);
				break;
			case 5:
				new GroupingMessagePage(mActivity, GamePublicMessageList.getInstance())
						.setTitle2(mActivity.getString(R.string.interval_type_name_game_public))
						.setRefreshAction(new PublicGameDeleteTask(this, item, view))
						.showWithData(null, true);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		RoomInfo item = (RoomInfo) listView.getItemAtPosition(position);
		// The manager gets the index in its own list. With one header, a long press on position 3
		// passes 2. Returning true consumes the press.
		recentMessageManager.showMessageMenu(mActivity, item,
				position - listView.getHeaderViewsCount());
		return true;
	}

}

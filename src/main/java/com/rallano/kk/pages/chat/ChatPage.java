/*
 * Runs a chat screen for one conversation, keyed by a KeyPair whose first value is a kind number
 * and whose second is an id. The constructor sets up the toolbar for that kind, wires every
 * adapter listener, asks storage for the message count and starts voice setup. Older history
 * arrives in pages: loadHistoryPage reads a slice from storage, and onFinished swaps the page's
 * messages list into the adapter while holding the scroll position. Outgoing messages are built
 * with ChatMessage.fromRecord, sent through ChatMessageManager and shown by appendMessage. Live
 * updates come from EventBus events registered in onShow and handled in onEvent.
 */
package com.rallano.kk.pages.chat;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.cache2.PreferenceStore;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventPayload;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.common.webapp.PageContextProvider;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PanelHostPage;
import com.rallano.kk.lib.page.SimplePage;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.page.annotation.ToolbarId;
import com.rallano.kk.lib.ui.DataCallback;
import com.rallano.kk.lib.ui.OnSizeChangedListener;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.lib.ui.ResizeRelativeLayout;
import com.rallano.kk.message.ChatMessageManager;
import com.rallano.kk.cache.ChatMessageStorageManager;
import com.rallano.kk.cache.KeyPair;
import com.rallano.kk.pages.chat.bubble.BubbleItem;
import com.rallano.kk.pages.chat.bubble.AccountCardItem;
import com.rallano.kk.pages.chat.bubble.ChatItem;
import com.rallano.kk.pages.chat.bubble.ContentCardMessage;
import com.rallano.kk.pages.chat.bubble.EmptyMessage;
import com.rallano.kk.pages.chat.bubble.AccountListItem;
import com.rallano.kk.pages.chat.bubble.AnnouncementItem;
import com.rallano.kk.pages.chat.bubble.ImageMessage;
import com.rallano.kk.pages.chat.bubble.SentImageMessage;
import com.rallano.kk.pages.chat.bubble.MentionKeyListener;
import com.rallano.kk.pages.chat.bubble.LinkTextMessage;
import com.rallano.kk.pages.chat.bubble.TextMessageItem;
import com.rallano.kk.pages.chat.bubble.RankMessage;
import com.rallano.kk.pages.chat.bubble.ImageCaptionItem;
import com.rallano.kk.pages.chat.bubble.RankItem;
import com.rallano.kk.pages.chat.bubble.TextImageItem;
import com.rallano.kk.pages.chat.bubble.UserCardItem;
import com.rallano.kk.pages.chat.bubble.TitleItem;
import com.rallano.kk.pages.chat.bubble.RoomSendMessage;
import com.rallano.kk.pages.chat.bubble.ShareMessage;
import com.rallano.kk.pages.chat.bubble.SystemMessage;
import com.rallano.kk.pages.chat.bubble.TextMessage;
import com.rallano.kk.pages.chat.bubble.UserCardMessage;
import com.rallano.kk.pages.chat.bubble.VoiceMessage;
import com.rallano.kk.pages.chat.bubble.VoiceRecordMessage;
import com.rallano.kk.pages.chat.phrase.ChatExMenuPage;
import com.rallano.kk.pages.chat.phrase.EmotionPage;
import com.rallano.kk.pages.chat.relation.RelationActionPanel;
import com.rallano.kk.pages.chat.join.RoomState;
import com.rallano.kk.pages.chat.room.BlackListPage;
import com.rallano.kk.pages.chat.room.VoiceRoomPage;
import com.rallano.kk.pages.chat.voice.VoiceFileListener;
import com.rallano.kk.pages.chat.voice.VoicePlayer;
import com.rallano.kk.pages.chat.voice.VoiceRecordController;
import com.rallano.kk.pages.chat.voice.ui.ContinuousButton;
import com.rallano.kk.pages.common.QuestionAlertDialog;
import com.rallano.kk.pages.common.WebBrowserPage;
import com.rallano.kk.pages.contacts.FriendItem;
import com.rallano.kk.pages.follow.GameDetailPage;
import com.rallano.kk.pages.gift.detail.GiftDetailPage;
import com.rallano.kk.pages.gift.detail.GiftDetailPage2;
import com.rallano.kk.pages.gift.detail.GuildGiftDetailPage;
import com.rallano.kk.pages.gift.detail.ThirdKaDetailPage;
import com.rallano.kk.pages.gift.GiftTabsPage;
import com.rallano.kk.pages.group.GroupInfoPage;
import com.rallano.kk.pages.guild.GuildSpeakerPage;
import com.rallano.kk.pages.personal.MemberInfoPage;
import com.rallano.kk.pages.remote.FriendActions;
import com.rallano.kk.pages.remote.GroupActions;
import com.rallano.kk.pages.search2.SearchPage;
import com.rallano.kk.service.floatwindow.ui.helper.ChatRoomSettings;
import com.rallano.kk.service.floatwindow.group.GroupInfo;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.CommonUtils;
import com.rallano.kk.utils.InputVolumeUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page is its own click, touch, long-click, editor, event, resize, voice-file and data
 * callback. Each BindView annotation names the listener interface its view is paired with, and
 * onClick and onTouch switch on those view ids.
 */
@ToolbarId(value = R.id.ll_toolbar_container)
@LayoutId(value = R.layout.page_chat)
public class ChatPage extends PanelHostPage implements View.OnClickListener,
		View.OnTouchListener, AdapterView.OnItemLongClickListener,
		TextView.OnEditorActionListener, EventListener, PageContextProvider,
		DataCallback, OnSizeChangedListener, VoiceFileListener {

	/**
	 * Gates onItemLongClick: while it is false, every long press returns false and no copy popup
	 * appears.
	 */
	boolean longPressEnabled;
	/**
	 * touchX and touchY become the popup anchor in onItemLongClick, together with the list's right
	 * edge.
	 */
	float touchX;
	float touchY;
	/**
	 * Set in onPause from isAtBottom and consumed once in onResume, so a user who left while
	 * reading the newest message comes back to the bottom.
	 */
	private boolean scrollToBottomPending;

	/**
	 * Storage offset passed to loadHistoryPage by onSuccess, which then resets it; -1 asks for the
	 * 20 messages just before historyOffset.
	 */
	int pendingHistoryPosition = -1;
	/**
	 * loadHistoryPage resets this to -1, and onFinished only pushes the messages list into the
	 * adapter when it holds some other value.
	 */
	int pendingSelection = -1;
	/**
	 * Storage index of the oldest message loaded so far; each page moves it lower, and it never
	 * goes below 0.
	 */
	int historyOffset;
	/**
	 * Stored message count; when it is 0, loadHistoryPage only stops the refresh indicator and
	 * reads nothing.
	 */
	int historyTotal;
	/**
	 * When true, onFinished replaces the adapter contents, clears this flag and scrolls via
	 * ScrollToTopTask instead of keeping the current row.
	 */
	boolean keepSelection;
	/**
	 * Set before each storage read so a second pull cannot start an overlapping read while one is
	 * still pending.
	 */
	boolean loadingHistory;
	@BindView(id = R.id.view_listview_transparent_mask, listener = View.OnTouchListener.class)
	private View mListViewTransparentMask;
	protected @BindView(id = R.id.et_chat_message, listener = TextView.OnEditorActionListener.class)
	EditText mEtChatMessage;
	@BindView(id = R.id.btn_send_chat_message, listener = View.OnClickListener.class)
	Button mBtnMsgSend;
	protected @BindView(id = R.id.btn_comm_right, listener = View.OnClickListener.class)
	TextView mCommRight;
	/**
	 * Raw list of history items; onFinished compares its size with the list's row count to work
	 * out how many rows were added above.
	 */
	List messages;

	protected @BindView(id = R.id.btn_comm_back, listener = View.OnClickListener.class)
	TextView mCommBack;
	protected @BindView(id = R.id.lv_chat_history)
	OverScrollListView mLvChatHistory;
	/**
	 * Checked for null in onStop because initVoice prepares voice input on a background task.
	 */
	VoiceRecordController voiceController;
	/**
	 * Created in initChatList, which the constructor runs before loadMessageHistory, so history
	 * callbacks always find an adapter.
	 */
	ChatHistoryAdapter chatAdapter;
	@BindView(id = R.id.btn_talking)
	ContinuousButton mBtnTalking;

	/**
	 * Also forwarded to friendNotice as its track tag whenever that panel exists.
	 */
	private String draftText = null;
	@BindView(id = R.id.tv_comm_title)
	private TextView mCommTitle;
	@BindView(id = R.id.tv_open_room_tip, listener = View.OnClickListener.class)
	private TextView mTvInVoice;
	@BindView(id = R.id.btn_room_list, listener = View.OnClickListener.class)
	private TextView mTvRoomList;

	@BindView(id = R.id.iv_emotion, listener = View.OnClickListener.class)
	private ImageView mIvEmotion;
	protected @BindView(id = R.id.iv_switch, listener = View.OnClickListener.class)
	ImageView mIvSwitch;
	/**
	 * Read once at construction; its userId is the sender of every message this page builds and is
	 * checked by onNewMessage for type 18.
	 */
	protected UserInfo currentUser;
	@BindView(id = R.id.iv_extension, listener = View.OnClickListener.class)
	ImageView mIvExtension;
	/**
	 * first chooses the toolbar buttons, listeners and click targets; second is the id that
	 * incoming and sent messages must match.
	 */
	protected KeyPair chatTarget;
	String groupName;
	String logoUrl;
	CacheManager chatRepository;
	private EventBus eventManager;
	private ChatExMenuPage extensionPanel;
	private EmotionPage emotionPanel;
	private ChatMessageStorageManager historyLoader;
	@BindView(id = R.id.listview_wrapper)
	ViewGroup mListViewWrapper;
	/**
	 * Either the JSON passed to the second constructor or the JSON built lazily by
	 * getGroupInfoJson; it is reused for group info pages and the anti-harassment tip.
	 */
	private JSONObject extraParams;
	/**
	 * Passed to ChatInfoPage when the right toolbar button is tapped for kind 2.
	 */
	boolean isFriend;
	/**
	 * Hidden by a MESSAGE_BECOME_FRIEND event for this target and given draftText as its track
	 * tag.
	 */
	RelationActionPanel friendNotice;

	/**
	 * Needs a target whose kind drives the setup below; groupname becomes the title and, with
	 * logourl, the sender context for outgoing messages.
	 */
	public ChatPage(PageActivity parent, KeyPair target, String groupname,
			String logourl) {
		super(parent);
		currentUser = GongHuiApplication.getInstance().getCurrentUser();
		chatTarget = target;
		groupName = groupname;
		logoUrl = logourl;
		chatRepository = CacheManager.getInstance();
		eventManager = EventBus.getInstance();
		historyLoader = ChatMessageStorageManager.getInstance();
		// Hidden by default and shown again only for kinds 1, 2 and 4 below.
		mCommRight.setVisibility(View.GONE);
		// Kind 1 gets the room list button, a group-tag icon, the voice room tip, a one-time
		// guide, a gag check and a saved float-window entry.
		if (chatTarget.first == 1) {
			mTvRoomList.setVisibility(View.VISIBLE);
			mCommRight.setVisibility(View.VISIBLE);
			Drawable rightDrawable = activity.getResources().getDrawable(
					R.drawable.btn_group_tag_selector);
			mCommRight.setCompoundDrawablesWithIntrinsicBounds(null, null,
					rightDrawable, null);
			if (RoomState.getInstance().isDismissed()) {
				mTvInVoice.setVisibility(View.VISIBLE);
			}
			showVoiceGuide();
			loadGroupStatus();
			// Errors while saving the float window or the room settings are swallowed, so
			// construction still goes on to the list and history setup.
			try {
				GroupInfo roomFloatWindow = new GroupInfo();
				roomFloatWindow.id = chatTarget.second;
				roomFloatWindow.name = groupname;
				roomFloatWindow.logoUrl = logourl;
				RoomState.getInstance().setFloatWindow(roomFloatWindow);
				ChatRoomSettings cManager = ChatRoomSettings
						.getInstance(activity);
				// All three writes use the same section key, so the target id, name and avatar URL
				// are stored together.
				cManager.saveChatRoom("所有游戏", 1, chatTarget.second);
				cManager.putValue("所有游戏", "TargetName", groupname);
				cManager.putValue("所有游戏", "TargetAvatarUrl", logourl);
			} catch (Exception e) {
			}
		} else if (chatTarget.first == 2) {
			mCommRight.setVisibility(View.VISIBLE);
			Drawable rightDrawable = activity.getResources().getDrawable(
					R.drawable.btn_chat_profile_selector);
			mCommRight.setCompoundDrawablesWithIntrinsicBounds(null, null,
					rightDrawable, null);
			loadFriendState();
		} else if (chatTarget.first == 4) {
			mCommRight.setVisibility(View.VISIBLE);
			Drawable rightDrawable = activity.getResources().getDrawable(
					R.drawable.btn_chat_profile_selector);
			mCommRight.setCompoundDrawablesWithIntrinsicBounds(null, null,
					rightDrawable, null);
		}
		mCommTitle.setText(groupname);
		// Kinds 3 and 6 have no send bar at all, so those conversations can only be read.
		if ((target.first == 3)
				|| target.first == 6) {
			findView(R.id.rl_send_msg_bar).setVisibility(View.GONE);
		}
		((ResizeRelativeLayout) findView(R.id.listview_wrapper))
				.setOnResizeListener(this);
		mLvChatHistory.setOnItemLongClickListener(this);
		mLvChatHistory.setOnRefreshListener(this);
		// The pull-to-refresh header is inflated with no parent because the list view takes
		// ownership of it.
		View header = parent.getLayoutInflater().inflate(
				R.layout.pull_to_refresh_header, null);
		mLvChatHistory.setPullToRefreshHeaderView(header);
		// The input field gets a touch listener, a text watcher that reacts to typed content, and
		// a key listener bound to this same EditText.
		mEtChatMessage
				.setOnTouchListener(new InputTouchListener(ChatPage.this));
		mEtChatMessage.addTextChangedListener(new InputTextWatcher(this));
		MentionKeyListener listener = new MentionKeyListener(mEtChatMessage);
		mEtChatMessage.setOnKeyListener(listener);
		// Order matters: the adapter must exist before the count query can lead to history being
		// shown, and voice setup comes last.
		initChatList();
		loadMessageHistory();
		initVoice();
	}

	/**
	 * optString gives an empty string for a missing key; extraParams is set after the main
	 * constructor, so getGroupInfoJson returns the caller's JSON rather than building one.
	 */
	public ChatPage(PageActivity parent, KeyPair person, JSONObject params) {
		this(parent, person, params.optString("group_name"), params
				.optString("logo_url"));
		extraParams = params;
	}

	/**
	 * Fetches the current user's friend list; ChatTopViewCallback receives the result for this
	 * page.
	 */
	private void loadFriendState() {
		CacheManager.getInstance().fetchFriends(
				GongHuiApplication.getInstance().getCurrentUser().userId,
				new ChatTopViewCallback(this), false);
	}

	/**
	 * Shows the voice guide only once: the flag is committed before the ViewStub is inflated, and
	 * the guide hides itself on tap.
	 */
	private void showVoiceGuide() {
		SharedPreferences sp = PreferenceStore.getInstance().getPreferences();
		boolean hasShown = sp.getBoolean("voice_chat_guild", false);
		if (!hasShown) {
			PreferenceStore.getInstance().getPreferences().edit()
					.putBoolean("voice_chat_guild", true).commit();
			((ViewStub) findView(R.id.view_voice_guild)).inflate()
					.setOnClickListener(new HideOnClickListener(this));
		}
	}

	/**
	 * Asks whether the group is gagged; ChatStateCallback receives the answer, and a
	 * GROUP_GAGED_STATE event updates the state later.
	 */
	private void loadGroupStatus() {
		GroupActions.checkGroupGag(chatTarget.second,
				new ChatStateCallback(this));
	}

	/**
	 * Blocks input only for a gagged non-admin: with gag true and isAdmin true the overlay stays
	 * hidden and the normal hint returns. While blocked, the overlay consumes touches and the hint
	 * is cleared.
	 */
	void updateGagState(boolean gag, boolean isAdmin) {
		if (gag && !isAdmin) {
			findView(R.id.tv_gag_view).setVisibility(View.VISIBLE);
			mEtChatMessage.setHint("");
			findView(R.id.tv_gag_view).setOnTouchListener(
					new ConsumeTouchListener(this));
		} else {
			findView(R.id.tv_gag_view).setVisibility(View.GONE);
			mEtChatMessage.setHint(activity
					.getString(R.string.chat_input_hint));
			findView(R.id.tv_gag_view).setOnTouchListener(null);
		}
	}

	/**
	 * Linear scan of the friend array for a matching friend_id; an empty array gives false. Each
	 * element must be a JSON object, because optJSONObject is dereferenced directly.
	 */
	boolean containsFriend(JSONArray array, int userId) {
		boolean found = false;
		for (int index = 0; index < array.length(); ++index) {
			if (userId == array.optJSONObject(index).optInt("friend_id")) {
				found = true;
				break;
			}
		}
		return found;
	}

	public void setDraftText(String text) {
		draftText = text;
		if (friendNotice != null) {
			friendNotice.setTrackTag(draftText);
		}
	}

	/**
	 * Every listener is attached to the adapter before the adapter is set on the list, so the
	 * first rows already have their handlers.
	 */
	private void initChatList() {
		chatAdapter = new ChatHistoryAdapter(activity);
		setupHeaderListener();
		setupItemClick();
		setupRetryClick();
		setupResendClick();
		setupMenuClick();
		setupGroupClick();
		setupAvatarClick();
		mLvChatHistory.setAdapter(chatAdapter);
	}

	/**
	 * Touches on message content go to TouchPositionListener.
	 */
	private void setupItemClick() {
		chatAdapter.setContentTouchListener(new TouchPositionListener(this));
	}

	/**
	 * Taps on message items go to MessageItemClickListener.
	 */
	private void setupHeaderListener() {
		chatAdapter
				.setMessageClickListener(new MessageItemClickListener(this));
	}

	/**
	 * Picks a gift detail page from gift_type. Type 1 needs nonzero ka_id and guild_id and passes
	 * them in a Bundle. Types 2 and 3 need gift_info_json to parse, and guild_id is copied into
	 * it. Type 4 passes ka_id alone. Any other type, or a failed check, opens nothing.
	 */
	void openGiftMessage(ChatMessage msg) {
		long kaId = msg.contentJson.optLong("ka_id");
		int guildId = msg.contentJson.optInt("guild_id");
		int type = msg.contentJson.optInt("gift_type");
		String jsonString = msg.contentJson.optString("gift_info_json");
		JSONObject info = null;
		try {
			info = new JSONObject(jsonString);
			info.put("guild_id", guildId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if ((type == 1) && (kaId != 0) && (guildId != 0)) {
			Bundle bundle = new Bundle();
			bundle.putInt("guild_id", guildId);
			bundle.putLong("ka_id", kaId);
			activity.showPage(GuildGiftDetailPage.class, true, bundle);
		} else if ((type == 2) && (info != null)) {
			activity.showPage(GiftDetailPage.class, true, info);
		} else if ((type == 3) && (info != null)) {
			activity.showPage(ThirdKaDetailPage.class, true, info);
		} else if ((type == 4) && (kaId != 0)) {
			activity.showPage(GiftDetailPage2.class, true, kaId);
		}
	}

	/**
	 * The adapter's add-stranger action goes to StrangerLinkClickListener.
	 */
	private void setupRetryClick() {
		chatAdapter
				.setAddStrangerClickListener(new StrangerLinkClickListener(this));
	}

	/**
	 * Taps on images inside content go to MessageImageClickListener.
	 */
	private void setupResendClick() {
		chatAdapter
				.setContentImageClickListener(new MessageImageClickListener(this));
	}

	/**
	 * The adapter's resend action goes to RetrySendClickListener.
	 */
	private void setupAvatarClick() {
		chatAdapter
				.setResendClickListener(new RetrySendClickListener(this));
	}

	/**
	 * Loads this conversation's messages through ChatDataScheduler; ImagePreviewCallback gets them
	 * together with the tapped message.
	 */
	void fetchMessageDetail(ChatMessage msg) {
		ChatDataScheduler.getInstance().loadMessages(chatTarget,
				new ImagePreviewCallback(this, msg));
	}

	/**
	 * Avatar taps go to AvatarClickListener.
	 */
	private void setupMenuClick() {
		chatAdapter.setAvatarClickListener(new AvatarClickListener(this));
	}

	/**
	 * Long-pressing an avatar is wired only for kinds 1 and 9; other kinds leave it without a
	 * handler.
	 */
	private void setupGroupClick() {
		if ((chatTarget.first == 1)
				|| (chatTarget.first == 9)) {
			chatAdapter.setAvatarLongClickListener(new MentionLongClickListener(
					this));
		}
	}

	/**
	 * Clears the stored share uid before fetching sender info for this target, starting from 0;
	 * GameBarCallback handles the result.
	 */
	final void openMemberList() {
		AppUtils.putShareUid(activity, null);
		chatRepository.fetchSenderInfo(chatTarget.first, chatTarget.second, 0,
				new GameBarCallback(this), false);
	}

	/**
	 * The voice/text switch stays disabled while VoiceInitRunnable runs on TaskRunner off the UI
	 * thread.
	 */
	private void initVoice() {
		mIvSwitch.setEnabled(false);
		TaskRunner.execute(new VoiceInitRunnable(this));
	}

	/**
	 * A finished recording becomes a type 2 message, is sent as a file message, and is shown at
	 * once through appendMessage as a VoiceRecordMessage.
	 */
	@Override
	public void onVoiceFileReady(String path) {
		ChatMessage message = ChatMessage.fromRecord(chatTarget, currentUser.userId, path,
				2);
		ChatMessageManager.getInstance().sendFileMessage(message, groupName,
				logoUrl, false);
		appendMessage(message);
	}

	/**
	 * Posted so the jump runs after the list has laid out any rows just added.
	 */
	private void scrollToBottom() {
		mLvChatHistory.post(new ScrollToBottomRunnable(this));
	}

	/**
	 * Starts history loading by counting stored messages; ChatPageIndexCallback continues from
	 * there.
	 */
	private void loadMessageHistory() {
		historyLoader.queryCount(chatTarget, new ChatPageIndexCallback(this));
	}

	/**
	 * page -1 means the 20 messages before historyOffset; any other value is an absolute start
	 * offset. The slice always ends at the old offset, so pages never overlap.
	 */
	void loadHistoryPage(int page) {
		pendingSelection = -1;
		if (!loadingHistory) {
			if (historyTotal == 0) {
				mLvChatHistory.stopRefresh();
			} else {
				loadingHistory = true;
				int end = historyOffset;
				if (page == -1) {
					historyOffset = end - 20;
				} else {
					historyOffset = page;
				}
				if (historyOffset < 0) {
					historyOffset = 0;
				}
				// The page runs from the new historyOffset up to the oldest message already
				// loaded. With 57 stored and page -1, offset 37 and size 20, then 17 and 20 on the
				// next pull. With 8 stored the offset clamps from -12 to 0 and size is 8.
				int pageSize = end - historyOffset;
				ChatMessageStorageManager.getInstance().readMessages(chatTarget,
						historyOffset, pageSize, new ChatMessageListener(this));
			}
		}
	}

	@Override
	public void onSuccess(Object data) {
		// Runs the pending page request first, then resets it to -1 so later pulls step back by
		// 20.
		loadHistoryPage(pendingHistoryPosition);
		pendingHistoryPosition = -1;
	}

	/**
	 * Applies a loaded page. Without keepSelection it keeps the row the user was looking at: with
	 * 40 messages against 20 rows before the swap, first visible 0 and one header, the selection
	 * is 20 + 0 + 1 = 21, placed 6 dp from the top.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public void onFinished() {
		if (pendingSelection != -1) {
			if (!keepSelection) {
				int total = messages.size();
				int delta = total - mLvChatHistory.getAdapter().getCount();
				int offset = mLvChatHistory.getFirstVisiblePosition();
				int header = mLvChatHistory.getHeaderViewsCount();
				int selection = delta + offset + header;
				chatAdapter.setMessages(messages);
				int paddingTopPx = CommonUtils.dpToPx(activity, 6.0F);
				mLvChatHistory.setSelectionFromTop(selection, paddingTopPx);
			} else {
				chatAdapter.setMessages(messages);
				keepSelection = false;
				mLvChatHistory.post(new ScrollToTopTask(this));
			}
		}
	}

	/**
	 * Does nothing when index is past the end of the messages list or the platform is older than
	 * HONEYCOMB_MR1; otherwise HighlightItemTask runs after layout.
	 */
	void scrollToMessage(int index) {
		if (index < messages.size()
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			mLvChatHistory.post(new HighlightItemTask(this, index));
		}
	}

	/**
	 * Only kind 1 targets get the anti-harassment check, and it uses the same group JSON as the
	 * group info page.
	 */
	public void showAlertTip() {
		View targetView = findView(R.id.tv_alert_view);
		if ((targetView != null) && (chatTarget != null)
				&& chatTarget.first == 1) {
			new AntiHarassmentTip(activity, chatTarget, targetView)
					.checkAndShowTip(getGroupInfoJson());
		}
	}

	/**
	 * Shows the banner with text, schedules FadeOutScheduler after 1000 ms, and lets a tap jump to
	 * position.
	 */
	public void showNotifyMeAlert(int position, String text) {
		View view = findView(R.id.layout_notify_me_alert_view);
		TextView textView = (TextView) view
				.findViewById(R.id.tv_notify_me_alert_view);
		textView.setText(text);
		view.setVisibility(View.VISIBLE);
		mLvChatHistory.postDelayed(new FadeOutScheduler(this, view), 1000L);
		view.setOnClickListener(new JumpToMessageClickListener(this, position,
				view));
	}

	/**
	 * Both sessions are set here. onPause clears only the primary one and onResume
	 * restores it; onStop clears both.
	 */
	@Override
	public void onShow(Object data) {
		GongHuiApplication.getInstance().setPrimarySession(chatTarget);
		GongHuiApplication.getInstance().setSecondarySession(chatTarget);
		VoicePlayer.getInstance().bind(mLvChatHistory, chatAdapter);
		// Clears this conversation's unread count as soon as it is shown; onResume and onMessage
		// post the same event again.
		eventManager.post(EventType.ZERO_OUT_RECENT_MESSAGE_UNREAD_COUNT, chatTarget);
		eventManager.register(EventType.RECEIVE_NEW_MESSAGE, this);
		eventManager.register(EventType.SEND_CHAT_MSG_SUCCEED, this);
		eventManager.register(EventType.SEND_CHAT_MSG_FAILED, this);
		eventManager.register(EventType.ON_CHAT_MESSAGE_LINK_CLICKED, this);
		eventManager.register(EventType.QUIT_GROUP_PASSIVE, this);
		eventManager.register(EventType.CHANGED_GROUP_NAME, this);
		eventManager.register(EventType.CLEAR_CHAT_HISTORY, this);
		eventManager.register(
				EventType.SEND_CHAT_MESSAGE_FROM_PLACES_OTHER_THAN_CHAT_PAGE,
				this);
		eventManager.register(EventType.NOTIFY_CHAT_PAGE_ITEM_DATA_CHANGED, this);
		eventManager.register(EventType.MESSAGE_BECOME_FRIEND, this);
		eventManager.register(EventType.MESSAGE_CLICK_CHAT_NUMBER_SEARCH, this);
		eventManager.register(EventType.GROUP_GAGED_STATE, this);
	}

	/**
	 * Undoes onShow: clears both sessions, stops and unbinds voice playback, shuts down the
	 * recorder if it exists, and drops the listed event registrations.
	 */
	@Override
	public void onStop() {
		super.onStop();
		GongHuiApplication.getInstance().setPrimarySession((KeyPair) null);
		GongHuiApplication.getInstance().setSecondarySession(null);
		VoicePlayer.getInstance().stopPlayback();
		VoicePlayer.getInstance().unbind();
		if (voiceController != null) {
			voiceController.shutdown();
		}
		eventManager.unregister(EventType.SEND_CHAT_MSG_SUCCEED, this);
		eventManager.unregister(EventType.SEND_CHAT_MSG_FAILED, this);
		eventManager.unregister(EventType.ON_CHAT_MESSAGE_LINK_CLICKED, this);
		eventManager.unregister(EventType.QUIT_GROUP_PASSIVE, this);
		eventManager.unregister(EventType.CHANGED_GROUP_NAME, this);
		eventManager.unregister(EventType.CLEAR_CHAT_HISTORY, this);
		eventManager
				.unregister(EventType.SEND_CHAT_MESSAGE_FROM_PLACES_OTHER_THAN_CHAT_PAGE,
						this);
		eventManager.unregister(EventType.NOTIFY_CHAT_PAGE_ITEM_DATA_CHANGED, this);
		eventManager.unregister(EventType.MESSAGE_BECOME_FRIEND, this);
		eventManager.unregister(EventType.MESSAGE_CLICK_CHAT_NUMBER_SEARCH, this);
		eventManager.unregister(EventType.GROUP_GAGED_STATE, this);
	}

	@Override
	public void onPause() {
		super.onPause();
		VoicePlayer.getInstance().stopPlayback();
		GongHuiApplication.getInstance().setPrimarySession((KeyPair) null);
		// Captured before leaving, because the list can receive messages while hidden.
		scrollToBottomPending = isAtBottom();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restores the primary session cleared in onPause and clears unread messages that arrived
		// meanwhile.
		GongHuiApplication.getInstance().setPrimarySession(chatTarget);
		eventManager.post(EventType.ZERO_OUT_RECENT_MESSAGE_UNREAD_COUNT, chatTarget);
		if (scrollToBottomPending) {
			scrollToBottomPending = false;
			scrollToBottom();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		VoicePlayer.getInstance().stopPlayback();
		GongHuiApplication.getInstance().setPrimarySession((KeyPair) null);
	}

	/**
	 * Handles results sent back to this page: a SparseArrayHolder carries text or an image path,
	 * and a FriendItem starts card sending. The voice room tip is then refreshed from RoomState.
	 */
	@Override
	public void onMessage(Object data) {
		super.onMessage(data);
		GongHuiApplication.getInstance().setPrimarySession(chatTarget);
		eventManager.post(EventType.ZERO_OUT_RECENT_MESSAGE_UNREAD_COUNT, chatTarget);
		if (data instanceof SparseArrayHolder) {
			handleSparseHolder((SparseArrayHolder) data);
		}
		if (data instanceof FriendItem) {
			confirmSendCard((FriendItem) data);
		}
		mTvInVoice.setVisibility(RoomState.getInstance().isDismissed() ? View.VISIBLE
				: View.GONE);
	}

	/**
	 * Asks for confirmation first; ChatActionCallback receives the chosen FriendItem.
	 */
	private void confirmSendCard(final FriendItem item) {
		QuestionAlertDialog dialog = new QuestionAlertDialog(activity);
		dialog.setAlertText(activity.getString(R.string.send_card_alert_text,
				item.getName()));
		dialog.setConfirmText(activity.getString(R.string.send));
		dialog.setCallback(new ChatActionCallback(this, item));
		dialog.showWithData(null, false);
	}

	/**
	 * A card is a type 13 message whose content is JSON with logo_url, user_name and user_id;
	 * appendMessage shows it as a UserCardMessage.
	 */
	void sendCard(FriendItem item) {
		JSONObject json = new JSONObject();
		try {
			json.putOpt("logo_url", item.getAvatarUrl());
			json.putOpt("user_name", item.getName());
			json.putOpt("user_id", item.getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ChatMessage message = ChatMessage.fromRecord(chatTarget, currentUser.userId, json
				.toString(), 13);
		ChatMessageManager.getInstance().sendMessage(message, groupName,
				logoUrl, false);
		appendMessage(message);
	}

	/**
	 * Key 279555 holds text, which is appended to the input after switching to text mode; key
	 * 279554 holds a file path, sent as a type 3 message. Other keys are skipped.
	 */
	private void handleSparseHolder(SparseArrayHolder holder) {
		int count = holder.values.size();
		for (int index = 0; index < count; ++index) {
			int key = holder.values.keyAt(index);
			Object value = holder.values.get(key, null);
			switch (key) {
			case 279555:
				showTextInput();
				String content = (String) value;
				mEtChatMessage.append(content);
				break;
			case 279554:
				String path = (String) value;
				ChatMessage message = ChatMessage.fromRecord(chatTarget,
						currentUser.userId, path,
						3);
				ChatMessageManager.getInstance().sendFileMessage(message,
						groupName, logoUrl, false);
				appendMessage(message);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Shows the page's own outgoing messages. Only type 3 is also handed to ChatDataScheduler.
	 * Types not listed add no row, but the list still scrolls to the bottom.
	 */
	private void appendMessage(ChatMessage message) {
		switch (message.getType()) {
		case 1:
			chatAdapter.addMessage(new LinkTextMessage(activity,
					chatTarget.first, message), true);
			break;
		case 2:
			chatAdapter.addMessage(new VoiceRecordMessage(activity,
					chatTarget.first, message), true);
			break;
		case 3:
			chatAdapter.addMessage(new SentImageMessage(activity,
					chatTarget.first, message), true);
			ChatDataScheduler.getInstance().saveMessage(message);
			break;
		case 6:
		case 8:
		case 9:
		case 22:
		case 23:
			chatAdapter.addMessage(
					new ShareMessage(activity, chatTarget.first, message),
					true);
			break;
		case 10:
			chatAdapter.addMessage(new ContentCardMessage(activity,
					chatTarget.first, message), true);
			break;
		case 11:
			chatAdapter.addMessage(
					new RankMessage(activity, chatTarget.first, message),
					true);
			break;
		case 13:
			chatAdapter.addMessage(new UserCardMessage(activity,
					chatTarget.first, message), true);
			break;
		default:
			break;
		}
		scrollToBottom();
	}

	@Override
	public boolean onBackPressed() {
		boolean retVal;
		// Back first closes an open panel when canHidePanel allows it; only then does the page
		// handle back normally.
		if (getCurrentPanel() != null && canHidePanel(getCurrentPanel())) {
			hidePanel();
			retVal = true;
		} else {
			retVal = super.onBackPressed();
		}
		return retVal;
	}

	/**
	 * A tap on the transparent mask closes the panel, hides the mask and the keyboard; returning
	 * false lets the touch continue to the views below.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (view.getId()) {
		case R.id.view_listview_transparent_mask:
			if (event.getAction() == MotionEvent.ACTION_DOWN
					&& canHidePanel(getCurrentPanel())) {
				hidePanel();
				mListViewTransparentMask.setVisibility(View.GONE);
				hideKeyboard();
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Hook for subclasses; here every panel may be hidden.
	 */
	protected boolean canHidePanel(SimplePage page) {
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_comm_back:
			hideKeyboard();
			hideAnimated(true);
			break;
		case R.id.btn_send_chat_message:
			sendInputText();
			break;
		case R.id.btn_comm_right:
			hideKeyboard();
			if (chatTarget.first == 1) {
				activity.showPage(GroupInfoPage.class, true, getGroupInfoJson());
			} else if (chatTarget.first == 2) {
				// No info page opens when the conversation target is the current user.
				if (chatTarget.second != GongHuiApplication.getInstance()
						.getCurrentUser().userId) {
					new ChatInfoPage(activity, chatTarget.second, groupName,
							logoUrl).showWithData(isFriend, true);
				}
			} else if (chatTarget.first == 4) {
				openMemberList();
			}
			break;
		case R.id.btn_room_list:
			// Records the click with the group id embedded in the report string before opening
			// BlackListPage for this group.
			GongHuiApplication
					.getInstance()
					.getDbHelper()
					.reportQuietly("btn_group_open_room_list`" + chatTarget.second
							+ "``");
			new BlackListPage(activity).showWithData(chatTarget.second,
					true);
			break;
		case R.id.iv_emotion:
			toggleEmotionPanel();
			break;
		case R.id.iv_switch:
			toggleVoiceInput();
			hidePanel();
			break;
		// Opening the extension panel also switches back from voice mode to the text field,
		// without showing the keyboard, and scrolls to the last row.
		case R.id.iv_extension:
			toggleExtensionPanel();
			mListViewTransparentMask.setVisibility(View.VISIBLE);
			hideKeyboard();
			mLvChatHistory.smoothScrollToPosition(mLvChatHistory.getCount());
			if (mBtnTalking.getVisibility() == View.VISIBLE) {
				mIvSwitch.setImageResource(R.drawable.inputbar_voice_button_selector);
				mBtnTalking.setVisibility(View.GONE);
				mEtChatMessage.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tv_open_room_tip:
			new VoiceRoomPage(activity, RoomState.getInstance()
					.getMode()).showWithData(null, true);
			break;
		default:
			break;
		}
	}

	/**
	 * Built once and cached in extraParams, so later calls return the same object even if
	 * groupName changes.
	 */
	protected JSONObject getGroupInfoJson() {
		if (extraParams == null) {
			JSONObject params = new JSONObject();
			try {
				params.put("group_id", chatTarget.second);
				params.put("group_name", groupName);
				params.put("logo_url", logoUrl);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			extraParams = params;
		}
		return extraParams;
	}

	/**
	 * Switching to text shows the send button only if the field has content: with 5 characters,
	 * send shows and the extension icon hides, and the cursor goes to position 5. Switching to
	 * voice always hides the keyboard and the field.
	 */
	private void toggleVoiceInput() {
		if (mBtnTalking.getVisibility() == View.VISIBLE) {
			mIvSwitch.setImageResource(R.drawable.inputbar_voice_button_selector);
			mBtnTalking.setVisibility(View.GONE);
			mEtChatMessage.setVisibility(View.VISIBLE);
			int inputVis = mEtChatMessage.length();
			if (inputVis > 0) {
				mBtnMsgSend.setVisibility(View.VISIBLE);
				mIvExtension.setVisibility(View.INVISIBLE);
			} else {
				mBtnMsgSend.setVisibility(View.INVISIBLE);
				mIvExtension.setVisibility(View.VISIBLE);
			}
			mEtChatMessage.requestFocus();
			mEtChatMessage.setSelection(inputVis);
			InputVolumeUtil.showKeyboard(activity);
		} else {
			mIvSwitch.setImageResource(R.drawable.inputbar_text_button_selector);
			mBtnTalking.setVisibility(View.VISIBLE);
			mBtnMsgSend.setVisibility(View.INVISIBLE);
			mIvExtension.setVisibility(View.VISIBLE);
			mEtChatMessage.setVisibility(View.GONE);
			hideKeyboard();
		}
	}

	protected void hideKeyboard() {
		InputVolumeUtil.hideKeyboard(activity,
				mEtChatMessage.getWindowToken());
	}

	/**
	 * Does nothing when the field is already visible. Otherwise it shows the field with the send
	 * button instead of the extension icon, whatever the field holds.
	 */
	protected void showTextInput() {
		if (mEtChatMessage.getVisibility() != View.VISIBLE) {
			mIvSwitch.setImageResource(R.drawable.inputbar_voice_button_selector);
			mBtnTalking.setVisibility(View.GONE);
			mEtChatMessage.setVisibility(View.VISIBLE);
			mBtnMsgSend.setVisibility(View.VISIBLE);
			mIvExtension.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The extension panel is created on first use and reused; tapping again while it is the
	 * current panel hides it.
	 */
	private void toggleExtensionPanel() {
		SimplePage track = getCurrentPanel();
		if (track != null && track == extensionPanel) {
			hidePanel();
		} else {
			if (extensionPanel == null) {
				extensionPanel = new ChatExMenuPage(
						ChatPage.this.activity, getPageContainer(),
						chatTarget, groupName, logoUrl);
			}
			showPanel(extensionPanel, null);
		}
	}

	/**
	 * The emotion panel is reset before hiding. On each show it is bound to the input again, the
	 * keyboard is hidden and text mode is forced.
	 */
	private void toggleEmotionPanel() {
		SimplePage track = getCurrentPanel();
		if (track != null && track == emotionPanel) {
			emotionPanel.reset();
			hidePanel();
		} else {
			if (emotionPanel == null) {
				emotionPanel = new EmotionPage(activity);
				emotionPanel.setEmotionListener(new InsertTextCallback(this));
			}
			emotionPanel.bindEditText(mEtChatMessage);
			showPanel(emotionPanel, null);
			hideKeyboard();
			showTextInput();
		}
	}

	/**
	 * Rejects empty or blank text and anything over 5000 characters (exactly 5000 is allowed);
	 * longer text goes through the chunk loop below.
	 */
	final void sendInputText() {
		String content = mEtChatMessage.getText().toString();
		final int total = content.length();
		if (total == 0 || CommonUtils.isBlank(content)) {
			Toast.makeText(activity, "消息内容不能为空.", Toast.LENGTH_SHORT).show();
		} else {
			if (total > 5000) {
				Toast.makeText(activity, "消息长度不能超过5000个字符.",
						Toast.LENGTH_SHORT).show();
			} else {
				if (total > 1000) {
					// long text is sent as several messages of at most 1000 characters
					int index = 0;
					// For 2500 characters the chunks are 0–1000, 1000–2000 and 2000–2500: three
					// messages. The loop ends once endIndex reaches total, so 2000 characters give
					// exactly two.
					for (;;) {
						int endIndex = index + 1000;
						sendText(content.substring(index,
								Math.min(endIndex, total)));
						index += 1000;
						if (endIndex >= total) {
							break;
						}
					}
				} else {
					sendText(content);
				}
			}
		}
	}

	/**
	 * Each chunk is a type 1 message, so appendMessage shows it as a LinkTextMessage. The input is
	 * cleared after every chunk, but content was already copied, so later chunks are unaffected.
	 */
	private void sendText(String content) {
		ChatMessage message = ChatMessage.fromRecord(chatTarget, currentUser.userId,
				content, 1);
		ChatMessageManager.getInstance().sendMessage(message, groupName, logoUrl,
				false);
		mEtChatMessage.setText("");
		appendMessage(message);
	}

	/**
	 * Returning false lets the keyboard also apply its default handling after the send.
	 */
	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEND) {
			sendInputText();
		}
		return false;
	}

	/**
	 * Offers a copy popup only for items whose isSendable is true, placed at the last recorded
	 * touch point; other items return false.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		boolean retVal;
		if (!longPressEnabled) {
			retVal = false;
		} else {
			ChatItem item = (ChatItem) parent.getItemAtPosition(position);
			if (item.isSendable()) {
				CopyPopupPage popup = new CopyPopupPage(activity,
						item.getContent());
				float[] coordinates = { touchX, touchY,
						parent.getRight() };
				popup.showWithData(coordinates, false);
				retVal = true;
			} else {
				retVal = false;
			}
		}
		return retVal;
	}

	/**
	 * When top is less than bottom, jumps to the last row and shows the mask, so a tap on the list
	 * can close panels and the keyboard.
	 */
	public void onSizeChanged(int left, int top, int right, int bottom) {
		if (top < bottom) {
			mLvChatHistory.setSelection(mLvChatHistory.getCount());
			mListViewTransparentMask.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onEvent(Event event) {
		switch (event.type) {
		case RECEIVE_NEW_MESSAGE:
			onNewMessage((ChatMessage) event.data);
			break;
		// Messages sent from other screens are shown only when both their type and target id match
		// this conversation.
		case SEND_CHAT_MESSAGE_FROM_PLACES_OTHER_THAN_CHAT_PAGE:
			ChatMessage message = (ChatMessage) event.data;
			if (message != null && message.msgType == chatTarget.first
					&& message.targetId == chatTarget.second) {
				appendMessage(message);
			}
			break;
		case SEND_CHAT_MSG_SUCCEED:
		case SEND_CHAT_MSG_FAILED:
			onSendStatus((ChatMessage) event.data);
			break;
		case ON_CHAT_MESSAGE_LINK_CLICKED:
			handleLink((Uri) event.data);
			break;
		case QUIT_GROUP_PASSIVE:
			// Closes the top page when this group is the one that was left.
			Integer quitTargetId = (Integer) event.data;
			if (chatTarget.first == 1
					&& quitTargetId == chatTarget.second) {
				getPageManager().removePage(getPageManager().getPageCount() - 1, true, true);
			}
			break;
		case CHANGED_GROUP_NAME: {
			// payloads[0] is the group id and payloads[1] the new title.
			Object[] payloads = (Object[]) event.data;
			if ((chatTarget.first == 1)
					&& (chatTarget.second == ((Integer) payloads[0])
							.intValue())) {
				mCommTitle.setText((String) payloads[1]);
				break;
			} else {
				break;
			}
		}
		case CLEAR_CHAT_HISTORY:
			chatAdapter.getMessages().clear();
			chatAdapter.notifyDataSetChanged();
			break;
		case NOTIFY_CHAT_PAGE_ITEM_DATA_CHANGED:
			chatAdapter.notifyDataSetChanged();
			break;
		// The event data must be a digits-only id equal to this target's id before the friend
		// notice hides.
		case MESSAGE_BECOME_FRIEND:
			if (friendNotice != null && chatTarget != null
					&& event.data != null) {
				String eventData = event.data.toString();
				if (TextUtils.isDigitsOnly(eventData)) {
					int feventid = Integer.parseInt(eventData);
					if (chatTarget.second == feventid) {
						friendNotice.getView().setVisibility(View.GONE);
					}
				}
			}
			break;
		case MESSAGE_CLICK_CHAT_NUMBER_SEARCH:
			if (event.data instanceof String) {
				new SearchPage().showSearchMenu((String) event.data,
						activity);
			}
			break;
		case GROUP_GAGED_STATE:
			// key is the group id; value is a Pair of gag flag and admin flag, passed in that
			// order to updateGagState.
			EventPayload eventPayload = (EventPayload) event.data;
			if (chatTarget.second == ((Integer) eventPayload.key)
					.intValue()) {
				updateGagState(
						((Boolean) ((Pair<?, ?>) eventPayload.value).first)
								.booleanValue(),
						((Boolean) ((Pair<?, ?>) eventPayload.value).second)
								.booleanValue());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Ignores messages for other conversations. wasBottom is read before the row is added, so the
	 * list follows new messages only if the user was already at the bottom. Type 18 from the
	 * current user adds no row, a revoked type 21 uses RoomSendMessage, and unknown types are only
	 * logged.
	 */
	private void onNewMessage(ChatMessage message) {
		if ((message.msgType == chatTarget.first)
				&& (message.targetId == chatTarget.second)) {
			boolean wasBottom = isAtBottom();
			int type = message.getType();
			switch (type) {
			case 1:
			case 4:
				chatAdapter.addMessage(new TextMessage(activity,
						chatTarget.first, message, logoUrl), true);
				break;
			case 5:
				chatAdapter.addMessage(
						new TextMessageItem(activity, chatTarget.first, message),
						true);
				break;
			case 3:
				chatAdapter.addMessage(new ImageMessage(activity,
						chatTarget.first, message), true);
				break;
			case 2:
				chatAdapter.addMessage(new VoiceMessage(activity,
						chatTarget.first, message), true);
				break;
			case 6:
			case 8:
			case 9:
			case 22:
			case 23:
			case 20:
				chatAdapter.addMessage(new TextImageItem(activity,
						chatTarget.first, message), true);
				break;
			case 7:
			case 12:
				chatAdapter.addMessage(new SystemMessage(activity,
						chatTarget.first, message), true);
				break;
			case 18:
				if (message.uid != currentUser.userId) {
					chatAdapter.addMessage(new SystemMessage(
							activity, chatTarget.first, message), true);
				}
				break;
			case 10:
				chatAdapter.addMessage(new ImageCaptionItem(activity,
						chatTarget.first, message), true);
				break;
			case 11:
				chatAdapter.addMessage(new RankItem(activity,
						chatTarget.first, message), true);
				break;
			case 13:
				chatAdapter.addMessage(new UserCardItem(activity,
						chatTarget.first, message), true);
				break;
			case 14:
				chatAdapter.addMessage(new AccountListItem(activity,
						chatTarget.first, message), true);
				break;
			case 15:
				chatAdapter.addMessage(new AccountCardItem(activity,
						chatTarget.first, message), true);
				break;
			case 17:
				chatAdapter.addMessage(new AnnouncementItem(activity,
						chatTarget.first, message), true);
				break;
			case 19:
				chatAdapter.addMessage(new EmptyMessage(activity,
						chatTarget.first, message), true);
				break;
			// A revoked type 21 message uses RoomSendMessage; otherwise TitleItem is used.
			case 21:
				if (message.isRevoked()) {
					chatAdapter.addMessage(new RoomSendMessage(
							activity, chatTarget.first, message), true);
				} else {
					chatAdapter.addMessage(new TitleItem(activity,
							chatTarget.first, message), true);
				}
				break;
			default:
				Logger.warn("message content type not recognized: " + type);
				break;
			}
			if (wasBottom) {
				scrollToBottom();
			}
		}
	}

	/**
	 * True only when the last row is visible and its bottom edge fits inside the list: with 10
	 * rows, last visible 9, bottom 800 and height 800, it is true. An empty list gives false.
	 */
	private boolean isAtBottom() {
		boolean result = false;
		int visible = mLvChatHistory.getChildCount();
		if (visible > 0) {
			int lastPosition = mLvChatHistory.getLastVisiblePosition();
			if (lastPosition == mLvChatHistory.getCount() - 1) {
				View lastView = mLvChatHistory
						.getChildAt(visible - 1);
				int lastBottom = lastView.getBottom();
				if (lastBottom <= mLvChatHistory.getHeight()) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Status 768 shows a toast. For this target, visible rows are scanned from one above the last
	 * visible row up to the first, and the first bubble with the same channel gets the new status.
	 */
	private void onSendStatus(ChatMessage message) {
		if (message.getStatus() == 768) {
			Toast.makeText(activity, "消息发送失败.", Toast.LENGTH_SHORT).show();
		}
		if (message.targetId == chatTarget.second) {
			int last = mLvChatHistory.getLastVisiblePosition() - 1;
			int first = mLvChatHistory.getFirstVisiblePosition();
			for (int index = last; index >= first; --index) {
				ChatItem item = (ChatItem) chatAdapter.getItem(index);
				if ((item instanceof BubbleItem)
						&& (item.getMessage().channel == message.channel)) {
					item.getMessage().setStatus(message.getStatus());
					((BubbleItem) item).updateStatusView();
					break;
				}
			}
		}
	}

	/**
	 * Only gh, kk and http schemes are acted on; any other scheme does nothing. For gh links, the
	 * type query value picks the action, and an unknown type shows a toast.
	 */
	private void handleLink(Uri uri) {
		String protocol = uri.getScheme();

		if ("gh".equals(protocol)) {
			String link = uri.getQueryParameter("type");
			if ("goto_xiaolaba".equals(link)) {
				HashMap<String, String> params = new HashMap<>();
				params.put("text", uri.getQueryParameter("text"));
				// a speaker link without a gift pack sends only its text
				if (uri.getQueryParameter("gift_pack_id") != null) {
					params.put("gift_pack_id",
							uri.getQueryParameter("gift_pack_id"));
				}
				activity.showPage(GuildSpeakerPage.class, true, params);
			} else if ("goto_gift_pack".equals(link)) {
				Bundle kaPack = new Bundle();
				// The guild id comes from the current user, not from the link; only ka_id is read
				// from the link.
				kaPack.putInt("guild_id", GongHuiApplication.getInstance()
						.getCurrentUser().guildId);
				kaPack.putLong("ka_id",
						Long.valueOf(uri.getQueryParameter("gift_pack_id")));
				activity.showPage(GuildGiftDetailPage.class, true, kaPack);
				GongHuiApplication.getInstance().getDbHelper()
						.reportQuietly("gift_pack_receive`msg``");
			} else if ("rob_gift_pack".equals(link)) {
				GiftDetailPage2 page = new GiftDetailPage2(
						activity);
				page.setOperType(Integer.valueOf(
						uri.getQueryParameter("oper_type")).intValue());
				page.showWithData(
						Long.valueOf(uri.getQueryParameter("scene_id")), true);
				GongHuiApplication.getInstance().getDbHelper()
						.reportQuietly("gift_pack_receive`msg``");
			} else if ("my_gift".equals(link)) {
				activity.showPage(GiftTabsPage.class, true);
				GongHuiApplication.getInstance().getDbHelper()
						.reportQuietly("gift_pack_receive`msg``");
			} else if ("share_gift_pack".equals(link)) {
				// Failed number parsing is logged and leaves extras partly filled; a missing
				// gift_type defaults to 1, and the share page still opens.
				String sBizId = uri.getQueryParameter("biz_id");
				String sGuildId = uri.getQueryParameter("guild_id");
				String sKaId = uri.getQueryParameter("ka_id");
				String sTitle = uri.getQueryParameter("title");
				String sContent = uri.getQueryParameter("content");
				String sLogoUrl = uri.getQueryParameter("logo_url");
				String sGiftType = uri.getQueryParameter("gift_type");
				JSONObject extras = new JSONObject();
				try {
					extras.put("biz_id", Long.valueOf(sBizId));
					extras.put("guild_id", Integer.valueOf(sGuildId));
					extras.put("ka_id", Long.valueOf(sKaId));
					extras.put("gift_type",
							sGiftType != null ? Integer.valueOf(sGiftType)
									: 1);
				} catch (Exception e) {
					Logger.warn("JSONException: " + e.getMessage());
				}
				AppUtils.openSharePage(activity, this, "分享礼包",
						8, extras, sTitle, sContent,
						sLogoUrl);
			} else if ("goto_member_home_page".equals(link)) {
				// A missing or non-numeric uid opens nothing.
				String uidStr = uri.getQueryParameter("uid");
				if (uidStr != null) {
					try {
						int uid = Integer.parseInt(uidStr);
						new MemberInfoPage(activity).showWithData(uid,
								true);
					} catch (NumberFormatException e) {
					}
				}
			} else if ("goto_game_bar".equals(link)) {
				String gidStr = uri.getQueryParameter("gid");
				if (gidStr != null) {
					try {
						int gid = Integer.parseInt(gidStr);
						new GameDetailPage(activity).showWithData(
								gid, true);
						GongHuiApplication.getInstance().getDbHelper()
								.reportQuietly("btn_game_bar`1``");
					} catch (NumberFormatException e) {
					}
				}
			} else if ("goto_add_friend".equals(link)) {
				GongHuiApplication.getInstance().getDbHelper()
						.reportQuietly("btn_stranger_link```");
				String userID = uri.getQueryParameter("friend_id");
				try {
					FriendActions.addFriendDefault(activity,
							Integer.parseInt(userID), "linkChat");
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(activity, "需要升级新版本才能使用此功能.",
						Toast.LENGTH_SHORT).show();
			}
		} else if ("kk".equals(protocol)) {
			// kk links are handed to the application router with this page as context.
			GongHuiApplication.getInstance().getRouter().route(this,
					uri.toString());
		} else if ("http".equals(protocol)) {
			Bundle params = new Bundle();
			params.putString("url", uri.toString());
			activity.showPage(WebBrowserPage.class, true, params);
		}
	}

	/**
	 * The hosting activity serves as this page's context.
	 */
	@Override
	public PageActivity getPageContext() {
		return activity;
	}


}

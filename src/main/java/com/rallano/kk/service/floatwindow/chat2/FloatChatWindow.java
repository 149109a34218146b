/*
 * Runs a floating chat window inside a FloatWindowService. On populateContent it reads the session
 * properties (storage key, target name and avatar, game package) and uses the category stored for
 * that package to inflate one of three layouts: the text and voice group chat, the four-seat voice
 * room, or a tip asking the user to choose a chat. Each show re-reads the session, restores any
 * draft, loads history backwards from ChatMessageStorageManager in pages of at most 20, registers
 * for holder callbacks, and warns on 2G/3G while a room is joined. onMessage first offers data to
 * handleWindowMessage, then renders received messages as bubbles by content type, refreshes send
 * status, and reacts to network and gag changes. Hiding saves the draft, clears the session,
 * releases the voice player and callback, and drops every stub and inflated view reference; small
 * listener and task classes receive this window and call its package-private members.
 */
package com.rallano.kk.service.floatwindow.chat2;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.rallano.kk.R;
import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventPayload;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.common.network.NetworkType;
import com.rallano.kk.common.network.NetworkUtils;
import com.rallano.kk.cache.ChatMessageStorageManager;
import com.rallano.kk.cache.KeyPair;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.standout.StandOutWindowManager;
import com.rallano.kk.lib.ui.CircleImageView;
import com.rallano.kk.lib.ui.DataCallback;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.pages.chat.ChatHistoryAdapter;
import com.rallano.kk.pages.chat.bubble.BubbleItem;
import com.rallano.kk.pages.chat.bubble.ChatItem;
import com.rallano.kk.pages.chat.bubble.ImageCaptionItem;
import com.rallano.kk.pages.chat.bubble.TextMessageItem;
import com.rallano.kk.pages.chat.bubble.UserCardItem;
import com.rallano.kk.pages.chat.bubble.ImageMessage;
import com.rallano.kk.pages.chat.bubble.SentImageMessage;
import com.rallano.kk.pages.chat.bubble.MentionKeyListener;
import com.rallano.kk.pages.chat.bubble.LinkTextMessage;
import com.rallano.kk.pages.chat.bubble.TitleItem;
import com.rallano.kk.pages.chat.bubble.RoomSendMessage;
import com.rallano.kk.pages.chat.bubble.SystemMessage;
import com.rallano.kk.pages.chat.bubble.TextMessage;
import com.rallano.kk.pages.chat.bubble.TextImageItem;
import com.rallano.kk.pages.chat.bubble.AnnouncementItem;
import com.rallano.kk.pages.chat.bubble.VoiceMessage;
import com.rallano.kk.pages.chat.bubble.VoiceRecordMessage;
import com.rallano.kk.pages.chat.dispatch.RoomInfo;
import com.rallano.kk.pages.chat.dispatch.ServerEndpoint;
import com.rallano.kk.pages.chat.join.ChatRoomService;
import com.rallano.kk.pages.chat.join.RoomState;
import com.rallano.kk.pages.chat.voice.VoiceFileListener;
import com.rallano.kk.pages.chat.voice.VoicePlayer;
import com.rallano.kk.pages.chat.voice.VoiceRecordController;
import com.rallano.kk.pages.chat.voice.ui.ContinuousButton;
import com.rallano.kk.pages.remote.GroupActions;
import com.rallano.kk.service.floatwindow.FloatWindowService;
import com.rallano.kk.service.floatwindow.LayoutFloatWindow;
import com.rallano.kk.service.floatwindow.messaging.MessageCallback;
import com.rallano.kk.service.floatwindow.messaging.MessageType;
import com.rallano.kk.service.floatwindow.group.GroupInfo;
import com.rallano.kk.service.floatwindow.ui.helper.ChatRoomSettings;
import com.rallano.kk.service.floatwindow.popup.ChatCopyPopup;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.CommonUtils;
import com.rallano.kk.utils.InputVolumeUtil;
import com.rallano.kk.utils.RichTextBuilder;

import java.util.ArrayList;
import java.util.List;
import com.rallano.kk.lib.standout.ui.WindowView;

public class FloatChatWindow extends LayoutFloatWindow implements
        View.OnClickListener, View.OnTouchListener, AdapterView.OnItemLongClickListener,
        TextView.OnEditorActionListener, DataCallback, VoiceFileListener,
        MessageCallback {

    /**
     * Target name seen at the previous show; onWindowShow restores draftText only when the new
     * targetName equals this value.
     */
    private String lastTargetName;
    
    /**
     * Window layout inflated into the frame by populateContent and searched by the init methods.
     */
    private View rootView;

    private TextView titleView;

    /**
     * Shown and wired only in the voice room layout, with the same click listener as the exit
     * button.
     */
    private TextView leftButtonView;

    /**
     * Visible and clickable only for chat type 1; chat type 2 hides it.
     */
    private TextView rightButtonView;

    /**
     * Stub for the tip shown in group layouts when RoomState reports dismissed; onWindowHide nulls
     * it, and showVoiceRoomTip then does nothing until initGroupChat looks the stub up again.
     */
    private ViewStub voiceRoomTipStub;

    /**
     * for voice room
     */
    View voiceRoomTipView;

    /**
     * Looked up in initChatView only when a game package is set, so showNetworkWarning shows
     * nothing for sessions without one.
     */
    private ViewStub nonWifiWarningStub;

    /**
     * Inflated at most once while its stub reference lasts; reused and just made visible on later
     * warnings.
     */
    View nonWifiWarningView;

    private ViewStub groupChatStub;

    /**
     * Null means the group layout has not been inflated since the last hide: initGroupChat then
     * inflates and wires it, otherwise it only makes it visible. updateGagState does nothing while
     * it is null.
     */
    private View groupChatView;

    private ViewStub voiceChatStub;

    /**
     * Same null-means-not-inflated rule as groupChatView, applied by initVoiceChat.
     */
    private View voiceChatView;

    private ViewStub noChatTipStub;

    /**
     * Inflated by initNoChatTip when no session or no game package is available; its button gets a
     * ShowChatClickListener.
     */
    private View noChatTipView;

    /**
     * Pull-to-refresh history list; setupListView passes this window as its refresh listener and
     * installs the chat adapter.
     */
    OverScrollListView historyListView;

    /**
     * for voice room
     */
    TextView roomTipView;

    /**
     * Shares a slot with sendButton: visible when the input is empty or voice input is active,
     * invisible otherwise.
     */
    ImageView extensionButton;
    
    /**
     * Opened and closed by toggleExtensionPanel; openRoom hides it before it checks room state.
     */
    View extensionPanel;

    ViewGroup listWrapper;
    
    /**
     * Touching it (ACTION_DOWN) hides it and the soft keyboard, see onTouch.
     */
    private View transparentMaskView;
    
    /**
     * for text message
     */
    Button sendButton;

    /**
     * Starts disabled when the group layout is inflated; resetVoiceSwitchDelayed disables it again
     * before queuing a VoicePlayerInitTask.
     */
    Button voiceSwitchButton;

    /**
     * Sends on the IME send action; its text is saved as draftText on hide and appended to by
     * emoji messages in handleWindowMessage.
     */
    EditText inputEditText;

    /**
     * Wired to the toolbar click listener in initGroupChat.
     */
    private Button emotionButton;

    /**
     * Looked up from the whole layout rather than groupChatView; toggleVoiceInput swaps its
     * visibility with inputEditText.
     */
    ContinuousButton talkingButton;

    /**
     * Records touch-down coordinates (downX, downY), which onItemLongClick uses to place the copy
     * popup.
     */
    private TouchDragHelper touchHelper;

    private Button exitRoomButton;

    /**
     * for voice room
     */
    private ToggleButton roomMuteToggle;

    /**
     * Checked at inflation only when RoomState has a pending join for the same room id as
     * msgStorage.second.
     */
    private ToggleButton roomSilenceToggle;

    /**
     * Shows the current user, not a room member; refreshVoiceRoomUI fills and disables it.
     */
    private CircleImageView creatorAvatarView;

    ImageView creatorMuteView;

    private TextView creatorNameView;

    /**
     * 成员1号位的头像
     */
    private CircleImageView memberOneAvatarView;

    /**
     * 成员1号位的口型图片
     */
    private ImageView memberOneSpeakFlagView;

    /**
     * 成员1号位的昵称
     */
    private TextView memberOneNameView;

    /**
     * 成员2号位的头像
     */
    private CircleImageView memberTwoAvatarView;

    /**
     * 成员2号位的口型图片
     */
    private ImageView memberTwoSpeakFlagView;

    /**
     * 成员2号位的昵称
     */
    private TextView memberTwoNameView;

    /**
     * 成员3号位的头像
     */
    private CircleImageView memberThreeAvatarView;

    /**
     * 成员3号位的口型图片
     */
    private ImageView memberThreeSpeakFlagView;

    /**
     * 成员3号位的昵称
     */
    private TextView memberThreeNameView;

    /**
     * 成员4号位的头像
     */
    private CircleImageView memberFourAvatarView;

    /**
     * 成员4号位的口型图
     */
    private ImageView memberFourSpeakFlagView;

    /**
     * 成员4号位的昵称
     */
    private TextView memberFourNameView;
    
    /**
     * 消息队列的主键和消息队列类型
     */
    KeyPair msgStorage;

    /**
     * 记录会话对象的头像
     */
    String targetAvatarUrl;

    /**
     * 记录会话对象的名称
     */
    private String targetName;

    /**
     * 是否为开黑房间模式
     */
    private boolean voiceRoomMode;

    /**
     * 记录当前的网络状态
     */
    private NetworkType networkType;

    /**
     * 记录当前请求历史消息的范围
     */
    int historyStartIndex;

    /**
     * Exclusive upper bound of the next history page to read; loadHistory treats 0 as no older
     * messages left and only completes the refresh.
     */
    int historyEndIndex;

    /**
     * Set when loadHistory starts a page read; while it stays true, further loadHistory calls
     * return at once.
     */
    boolean loadingHistory;

    /**
     * -1 means no pending re-anchor; loadHistory resets it to -1, and onFinished re-anchors the
     * list only when it differs.
     */
    int pendingScrollPosition;

    /**
     * Voice room members in seat order; refreshVoiceRoomUI draws entry i into seat i + 1 and
     * leaves later seats empty.
     */
    ArrayList memberUsers;

    /**
     * Seat-ordered avatar views filled by bindMemberViews; index 0 is seat 1, index 3 is seat 4.
     */
    ArrayList memberAvatarViews;

    /**
     * Seat-ordered mouth-shape views; refreshVoiceRoomUI hides every non-null entry.
     */
    private ArrayList memberSpeakFlagViews;

    /**
     * Seat-ordered nickname views, parallel to memberAvatarViews.
     */
    private ArrayList memberNameViews;

    /**
     * 当前登录用户
     */
    UserInfo selfUser;

    /**
     * Shut down in onWindowHide whenever it is non-null.
     */
    VoiceRecordController voiceRoomController;

    /**
     * 聊天界面ListAdapter
     */
    ChatHistoryAdapter chatAdapter;

    /**
     * Input text captured on hide; the next show restores it only for chat types 1 and 2 with an
     * unchanged target name, and clears it in every other case.
     */
    private String draftText;

    /**
     * Full message list that onFinished compares with the adapter count to find how many older
     * items were prepended.
     */
    List messageList;

    private String gamePkgName;

    /**
     * Category read from ChatRoomSettings key "MsgCategory": 1 and 2 select the group chat layout,
     * 9 the voice room layout, and any other value inflates no chat layout.
     */
    private int chatType;

    /**
     * CacheManager singleton, fetched once here.
     */
    CacheManager commonConfig;

    /**
     * Capacity 4 matches the four member seats; the window is set not to dismiss on touch and to
     * dismiss on leave.
     */
    public FloatChatWindow(StandOutWindowManager manager, Integer id) {
        super(manager, id);
        commonConfig = CacheManager.getInstance();
        pendingScrollPosition = -1;
        memberUsers = new ArrayList(4);
        memberAvatarViews = new ArrayList(4);
        memberNameViews = new ArrayList(4);
        memberSpeakFlagViews = new ArrayList(4);
        selfUser = GongHuiApplication.getInstance().getCurrentUser();
        gamePkgName = null;

        setDismissOnTouch(false);
        setDismissOnLeave(true);
    }

    /**
     * Exposes the StandOut window id held by the base class.
     */
    public int getWindowId() {
        return id;
    }

    /**
     * Passing frame as the parent attaches the inflated layout to it, so the returned root is what
     * initChatView searches.
     */
    @Override
    public void populateContent(FrameLayout frame) {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_floating_chat_window, frame);
        initChatView(rootView);
    }

    /**
     * Three outcomes: no storage key or no game package shows the no-chat tip; otherwise the
     * stored category picks the layout. For example, key present, package set and category 9 gives
     * the voice room.
     */
    private void initChatView(View view) {
        msgStorage = (KeyPair) ((FloatWindowService) context).getProperty(
                "MsgStorage_Key");
        if (msgStorage != null) {
            targetAvatarUrl = (String) ((FloatWindowService) context).getProperty(
                    "TargetAvatarUrl");
            // Blank values are stored as "" so later code sees a non-null avatar URL and name.
            if (targetAvatarUrl == null || targetAvatarUrl.length() == 0) {
                targetAvatarUrl = "";
            }
            
            targetName = (String) ((FloatWindowService) context).getProperty(
                    "TargetName");
            if (targetName == null || targetName.length() == 0) {
                targetName = "";
            }
            
            gamePkgName = (String) ((FloatWindowService) context).getProperty(
                    "GamePkgName");

            // The game package keys the per-game settings that hold the category, so without it no
            // chat layout can be chosen.
            if (gamePkgName != null && gamePkgName.length() > 0) {
                final ChatRoomSettings config = ChatRoomSettings
                        .getInstance(context);
                this.chatType = config.getIntValue(gamePkgName, "MsgCategory");

                // Title, top-bar buttons and the non-wifi stub are looked up before the switch
                // because both chat layouts use them.
                titleView = (TextView) view.findViewById(R.id.tv_title);
                leftButtonView = (TextView) view
                        .findViewById(R.id.top_bar_left);
                rightButtonView = (TextView) view
                        .findViewById(R.id.top_bar_right);
                nonWifiWarningStub = (ViewStub) view
                        .findViewById(R.id.vs_non_wifi_warning);
                switch (chatType) {
                    case 1:
                    case 2:
                        voiceRoomMode = false;
                        initGroupChat(view);
                        break;
                    case 9:
                        voiceRoomMode = true;
                        initVoiceChat(view);
                        break;
                    // For an unknown category the title and buttons are found but nothing is
                    // inflated, and voiceRoomMode keeps its previous value.
                    default:
                        break;
                }
            } else {
                initNoChatTip(view);
            }
        } else {
            initNoChatTip(view);
        }
    }

    /**
     * The stub is looked up on every call, but inflation happens only while noChatTipView is null,
     * which onWindowHide restores.
     */
    private void initNoChatTip(View view) {
        noChatTipStub = (ViewStub) view.findViewById(R.id.vs_no_chating_tip);
        if (noChatTipView == null) {
            noChatTipView = noChatTipStub.inflate();
            ShowChatClickListener clicker = new ShowChatClickListener(this);
            noChatTipView.findViewById(R.id.btn_choose_chat)
                    .setOnClickListener(clicker);
        } else {
            noChatTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-reads the target name because initChatView may have stored "" for it; the title changes
     * only for a non-empty name.
     */
    private void initGroupChat(View view) {
        targetName = (String) ((FloatWindowService) context).getProperty(
                "TargetName");
        if (targetName != null && targetName.length() > 0) {
            titleView.setText(targetName);
        }
        groupChatStub = (ViewStub) view.findViewById(R.id.vs_group_chat);
        // Every view and listener below is set up only on first inflation; later calls in the same
        // shown lifetime just make the layout visible again.
        if (groupChatView == null) {
            groupChatView = groupChatStub.inflate();
            ChatToolbarClickListener clicker = new ChatToolbarClickListener(this);
            historyListView = (OverScrollListView) groupChatView
                    .findViewById(R.id.lv_chat_history);
            // The adapter must exist before the long-click and message handlers below can reach
            // chatAdapter.
            setupListView();
            historyListView.setOnItemLongClickListener(this);
            /* For Voice */
            voiceSwitchButton = (Button) groupChatView
                    .findViewById(R.id.iv_switch);
            voiceSwitchButton.setOnClickListener(clicker);
            // Voice input starts unavailable; no code in this file enables this button.
            voiceSwitchButton.setEnabled(false);
            /* For Text */
            sendButton = (Button) groupChatView
                    .findViewById(R.id.btn_send_chat_message);
            sendButton.setOnClickListener(clicker);
            // Chat type 2 has no right top-bar action; every other group category wires it to the
            // toolbar listener.
            if (chatType == 2) {
                rightButtonView.setVisibility(View.GONE);
            } else {
                rightButtonView.setVisibility(View.VISIBLE);
                rightButtonView.setOnClickListener(clicker);
            }
            extensionButton = (ImageView) groupChatView
                    .findViewById(R.id.iv_extension);
            extensionButton.setOnClickListener(clicker);
            inputEditText = (EditText) groupChatView
                    .findViewById(R.id.et_chat_message);
            // Single-line text with IME_ACTION_SEND lets the keyboard send button reach
            // onEditorAction.
            inputEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);
            inputEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            inputEditText.setOnEditorActionListener(this);
            inputEditText.setOnTouchListener(new InputTouchListener(this));
            inputEditText.addTextChangedListener(new InputTextWatcher(this));
            // A key listener built on the input field, replacing any default key listener.
            final MentionKeyListener inputListener = new MentionKeyListener(
                    inputEditText);
            inputEditText.setOnKeyListener(inputListener);
            inputEditText
                    .setOnFocusChangeListener(new InputFocusListener(this));
            emotionButton = (Button) groupChatView
                    .findViewById(R.id.btn_emotion_editor);
            emotionButton.setOnClickListener(clicker);
            extensionPanel = (ViewGroup) groupChatView
                    .findViewById(R.id.ex_group);
            groupChatView.findViewById(R.id.iv_open_room).setOnClickListener(clicker);
            // Searched in the root view, so the talk button may sit outside groupChatView.
            talkingButton = (ContinuousButton) view
                    .findViewById(R.id.btn_talking);
            /* For Voice Room */
            roomTipView = (TextView) groupChatView
                    .findViewById(R.id.tv_chat_room_tips);
            roomTipView.setOnClickListener(clicker);
            listWrapper = (ViewGroup) groupChatView.findViewById(R.id.listview_wrapper);
            transparentMaskView = groupChatView.findViewById(R.id.view_listview_transparent_mask);
            // This window handles the mask's touches itself in onTouch.
            transparentMaskView.setOnTouchListener(this);
            voiceRoomTipStub = (ViewStub) view
                    .findViewById(R.id.vs_in_voice_room);
            // Attaching the helper lets later long-clicks read the last touch-down position.
            touchHelper = new TouchDragHelper(this);
            touchHelper.attachTouchListener();
        } else {
            groupChatView.setVisibility(View.VISIBLE);
        }
        // Only storage keys whose first element is 1 ask GroupActions for the gag state of group
        // msgStorage.second; MuteStateCallback receives the answer.
        if (msgStorage.first == 1) {
            /**
             * 检查用户是否被群禁言
             */
            GroupActions.checkGroupGag(msgStorage.second,
                    new MuteStateCallback(this));
        }
    }

    /**
     * The overlay blocks input only when the user is gagged and not the owner; for example
     * gaged=true, isOwner=true hides the overlay and restores the normal hint.
     */
    void updateGagState(boolean gaged, boolean isOwner) {
        if (groupChatView != null) {
            if (gaged && !isOwner) {
                groupChatView.findViewById(R.id.tv_gag_view).setVisibility(
                        View.VISIBLE);
                inputEditText.setHint("");
                groupChatView.findViewById(R.id.tv_gag_view).setOnTouchListener(
                        new ConsumeTouchListener(this));
            } else {
                groupChatView.findViewById(R.id.tv_gag_view)
                        .setVisibility(View.GONE);
                inputEditText.setHint(context
                        .getString(R.string.chat_input_hint));
                groupChatView.findViewById(R.id.tv_gag_view)
                        .setOnTouchListener(null);
            }
        }
    }

    /**
     * Builds the voice room layout: the current user in the creator slot, four member seats, exit
     * and mute/silence toggles.
     */
    private void initVoiceChat(View view) {
        titleView.setText("开黑房间");
        voiceChatStub = (ViewStub) view.findViewById(R.id.vs_voice_chat);
        if (voiceChatView == null) {
            voiceChatView = voiceChatStub.inflate();
            // One TopBarClickListener serves both the exit button and the left top-bar button.
            final TopBarClickListener clicker = new TopBarClickListener(this);
            creatorAvatarView = (CircleImageView) voiceChatView
                    .findViewById(R.id.room_creater_avatar);
            creatorMuteView = (ImageView) voiceChatView
                    .findViewById(R.id.room_creater_mute);
            creatorNameView = (TextView) voiceChatView
                    .findViewById(R.id.room_creater_name);
            memberOneAvatarView = (CircleImageView) voiceChatView
                    .findViewById(R.id.member_left_one_avatar);
            memberOneNameView = (TextView) voiceChatView
                    .findViewById(R.id.member_left_one_name);
            memberOneSpeakFlagView = (ImageView) voiceChatView
                    .findViewById(R.id.member_left_one_speak_flag);
            memberTwoAvatarView = (CircleImageView) voiceChatView
                    .findViewById(R.id.member_two_avatar);
            memberTwoNameView = (TextView) voiceChatView
                    .findViewById(R.id.member_two_name);
            memberTwoSpeakFlagView = (ImageView) voiceChatView
                    .findViewById(R.id.member_two_speak_flag);
            memberThreeAvatarView = (CircleImageView) voiceChatView
                    .findViewById(R.id.member_three_avatar);
            memberThreeNameView = (TextView) voiceChatView
                    .findViewById(R.id.member_three_name);
            memberThreeSpeakFlagView = (ImageView) voiceChatView
                    .findViewById(R.id.member_three_speak_flag);
            memberFourAvatarView = (CircleImageView) voiceChatView
                    .findViewById(R.id.member_four_avatar);
            memberFourNameView = (TextView) voiceChatView
                    .findViewById(R.id.member_four_name);
            memberFourSpeakFlagView = (ImageView) voiceChatView
                    .findViewById(R.id.member_four_speak_flag);
            exitRoomButton = (Button) voiceChatView
                    .findViewById(R.id.btn_room_exit);
            exitRoomButton.setOnClickListener(clicker);
            leftButtonView.setVisibility(View.VISIBLE);
            leftButtonView.setOnClickListener(clicker);
            roomMuteToggle = (ToggleButton) voiceChatView
                    .findViewById(R.id.btn_toggle_room_mute);
            roomMuteToggle.setOnCheckedChangeListener(new MuteCheckListener(
                    this));
            roomSilenceToggle = (ToggleButton) voiceChatView
                    .findViewById(R.id.btn_toggle_room_silence);
            roomSilenceToggle
                    .setOnCheckedChangeListener(new SilenceCheckListener(this));
            // The mute toggle starts checked only when RoomState's float window is visible and its
            // mode equals this session's target id.
            if (RoomState.getInstance().isFloatWindowVisible()
                    && msgStorage.second == RoomState.getInstance().getMode()) {
                roomMuteToggle.setChecked(true);
            }
            if (RoomState.getInstance().isPendingJoin()) {
                if (RoomState.getInstance().getMode() == msgStorage.second) {
                    roomSilenceToggle.setChecked(true);
                }
            }
            // Must run after all member views are found, because it copies them into the
            // seat-ordered lists.
            bindMemberViews();
        } else {
            voiceChatView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returning true early, with no key or a target id below 1, skips all session setup and
     * super.onWindowShow.
     */
    @Override
    public boolean onWindowShow(WindowView manager, Object data) {
        msgStorage = (KeyPair) ((FloatWindowService) context).getProperty(
                "MsgStorage_Key");
        if (msgStorage == null || msgStorage.second < 1) {
            return true;
        }

        // Marks this key as the primary session and posts an event so its recent-message unread
        // count is zeroed.
        GongHuiApplication.getInstance().setPrimarySession(msgStorage);
        EventBus.getInstance().post(
                EventType.ZERO_OUT_RECENT_MESSAGE_UNREAD_COUNT, msgStorage);

        // Draft restore requires a non-empty previous name equal to the current one and a saved
        // draft; chat types other than 1 and 2 discard the draft.
        if (!TextUtils.isEmpty(lastTargetName) && lastTargetName.equals(targetName)
                && draftText != null) {
            if (chatType == 2
                    || chatType == 1) {
                inputEditText.setText(draftText);
            } else {
                draftText = null;
            }
        } else {
            draftText = null;
        }
        // Remembered so the next show can tell whether the same conversation is reopened.
        lastTargetName = targetName;
        /* Start to bind and read message */
        if (chatType == 2
                || chatType == 1) {
            /**
             * 1: bind the voice player
             * 2: read history messages
             */
            VoicePlayer.getInstance().bind(historyListView, chatAdapter);
            // Asks the storage manager for the message count; IndexChangedCallback receives this
            // window for the follow-up.
            loadMessages();
            // While RoomState reports dismissed the voice room tip is shown; otherwise an inflated
            // tip is hidden through its stub, which after inflation passes visibility to the
            // inflated view.
            if (RoomState.getInstance().isDismissed()) {
                showVoiceRoomTip();
            } else {
                if (voiceRoomTipView != null) {
                    voiceRoomTipStub.setVisibility(View.GONE);
                }
            }
            // For chat type 1 the group id, name and avatar from the game settings are stored in
            // RoomState, which rejoinVoiceRoom reads; an exception here leaves RoomState
            // unchanged.
            if (chatType == 1) {
                try {
                    String gamePkg = (String) ((FloatWindowService) context)
                            .getProperty("GamePkgName");
                    ChatRoomSettings config = ChatRoomSettings
                            .getInstance(context);
                    int targetId = config.getIntValue(gamePkg,
                            "TargetId");
                    String roomName = config.getTargetName(gamePkg);
                    String roomAvatar = config.getTargetAvatarUrl(gamePkg);
                    GroupInfo group = new GroupInfo();
                    group.id = targetId;
                    group.name = roomName;
                    group.logoUrl = roomAvatar;
                    RoomState.getInstance().setFloatWindow(group);
                } catch (Exception ex) {
                }
            }
        } else if (chatType == 9) {
            // In a voice room the target id becomes RoomState's mode, which createVoiceRoom and
            // joinVoiceRoom compare against.
            RoomState.getInstance().setMode(msgStorage.second);
        }
        ((FloatWindowService) context).getHolder().addCallback(this);
        // Stored so onNetworkChanged can tell whether a later network report is a real change.
        networkType = NetworkUtils.getNetworkType(context);
        // Only 2G and 3G count as mobile here; any other type shows no warning on show.
        boolean mobilePhone = (NetworkType.NET_2G == networkType
                || NetworkType.NET_3G == networkType);
        if (mobilePhone && ((FloatWindowService) context).getManager().hasRoom()) {
            if (chatType == 2 ||
                    chatType == 1 || chatType == 9) {
                showNetworkWarning();
            }
        }
        // Voice rooms redraw the seats with the current member list, then fetch a fresh member
        // page.
        if (chatType == 9) {
            refreshVoiceRoomUI();
            loadVoiceMembers();
        }
        // Tells ChatFloatWindow, under idFocus, whether RoomState is dismissed.
        boolean dismissed = RoomState.getInstance().isDismissed();
        windowManager.sendData(ChatFloatWindow.class, idFocus,
                dismissed);
        return super.onWindowShow(manager, data);
    }

    /**
     * Clears the session so holder callbacks that arrive after hiding return early on the null
     * msgStorage.
     */
    @Override
    public boolean onWindowHide(WindowView manager) {
        msgStorage = null;
        targetAvatarUrl = null;
        targetName = null;
        // The draft is taken before the keyboard is hidden and the layouts are dropped.
        if (inputEditText != null) {
            draftText = inputEditText.getText().toString();
            InputVolumeUtil.hideKeyboard(context,
                    inputEditText.getWindowToken());
        }
        GongHuiApplication.getInstance().setPrimarySession((KeyPair) null);
        GongHuiApplication.getInstance().setSecondarySession(null);
      
        /**
         * 1: clean up the voice player
         */
        VoicePlayer.getInstance().stopPlayback();
        // Playback is stopped before the player is unbound from this window's list and adapter.
        VoicePlayer.getInstance().unbind();
        ((FloatWindowService) context).getHolder().removeCallback(this);
        if (voiceRoomController != null) {
            voiceRoomController.shutdown();
        }
        // Stops an active talk on the room manager so it does not outlive the window.
        if (((FloatWindowService) context).getManager().isTalking()) {
            ((FloatWindowService) context).getManager().stopTalking();
        }
        // Dropping these references makes every init method and show helper look up and inflate
        // again at the next setup.
        nonWifiWarningStub = null;
        nonWifiWarningView = null;
        voiceRoomTipStub = null;
        voiceRoomTipView = null;
        groupChatStub = null;
        groupChatView = null;
        voiceChatStub = null;
        voiceChatView = null;
        noChatTipStub = null;
        noChatTipView = null;
        return super.onWindowHide(manager);
    }

    /**
     * Flips the extension panel between VISIBLE and GONE, so the list can use the freed space.
     */
    final void toggleExtensionPanel() {
        if (extensionPanel.getVisibility() == View.VISIBLE) {
            extensionPanel.setVisibility(View.GONE);
        } else {
            extensionPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always returns false, so the touch still reaches other handlers after the mask is hidden.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.view_listview_transparent_mask:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    transparentMaskView.setVisibility(View.GONE);
                    InputVolumeUtil.hideKeyboard(context,
                            inputEditText.getWindowToken());
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Only IME_ACTION_SEND is consumed: it sends the text and hides the keyboard; other actions
     * keep default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
        boolean consumed = false;
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendTextMessage();
            consumed = true;
            InputVolumeUtil.hideKeyboard(context,
                    inputEditText.getWindowToken());
        }
        return consumed;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Sends input text as type 1 through the holder and appends a link-aware bubble only when the
     * holder returns a message; the input is cleared and the list scrolled either way.
     */
    final void sendTextMessage() {
        if (msgStorage == null) {
            Logger.verbose("MsgStorageKey is null");
            return;
        }
        String text = inputEditText.getText().toString();
        // Empty and whitespace-only text show a toast and send nothing.
        if (text.length() == 0 || CommonUtils.isBlank(text)) {
            Toast.makeText(context, "消息内容不能为空.", Toast.LENGTH_SHORT).show();
            return;
        }
        ChatMessage msg = ((FloatWindowService) context).getHolder()
                .sendChatMessage(1, text);
        if (msg != null) {
            ChatItem bubble = new LinkTextMessage(context,
                    msgStorage.first, msg);
            bubble.setFloating(true);
            chatAdapter.addMessage(bubble, true);
        }

        inputEditText.setText("");
        scrollToBottom();

        // Reports a backquote-separated statistic built from the GameId property and the kind
        // "text".
        String gameId = (String) ((FloatWindowService) context).getProperty("GameId");
        GongHuiApplication.getInstance()
                .getDbHelper()
                .reportQuietly("send_msg_from`window`"
                        + gameId + "`text");
    }

    /**
     * Posted to the list's queue so the scroll runs after the adapter change has been laid out.
     */
    private void scrollToBottom() {
        historyListView.post(new ScrollToBottomTask(this));
    }

    /**
     * Example: when the talk button is visible and the input holds "hi", the talk button hides,
     * input and send button show, and the extension button becomes invisible; with empty input the
     * extension button shows instead.
     */
    final void toggleVoiceInput() {
        if (talkingButton.getVisibility() == View.VISIBLE) {
            voiceSwitchButton
                    .setBackgroundResource(R.drawable.ic_voice);
            talkingButton.setVisibility(View.GONE);
            inputEditText.setVisibility(View.VISIBLE);
            if (inputEditText.length() > 0) {
                sendButton.setVisibility(View.VISIBLE);
                extensionButton.setVisibility(View.INVISIBLE);
            } else {
                sendButton.setVisibility(View.INVISIBLE);
                extensionButton.setVisibility(View.VISIBLE);
            }
        } else {
            voiceSwitchButton
                    .setBackgroundResource(R.drawable.ic_keyboard);
            sendButton.setVisibility(View.INVISIBLE);
            extensionButton.setVisibility(View.VISIBLE);
            inputEditText.setVisibility(View.INVISIBLE);
            talkingButton.setVisibility(View.VISIBLE); 
        }
    }

    /**
     * The refresh header is inflated without a parent because the list attaches it itself.
     */
    private void setupListView() {
        historyListView.setOnRefreshListener(this);
        View pullToRefreshHeaderView = LayoutInflater.from(context).inflate(
                R.layout.pull_to_refresh_header_light_for_float_window, null);
        historyListView.setPullToRefreshHeaderView(pullToRefreshHeaderView);

        chatAdapter = new ChatHistoryAdapter(context, true);
        // Registers image-open and resend handlers on the adapter before the adapter is attached
        // to the list.
        setupResendListener();
        setupRecallListener();
        setupMessageClickListener();
        historyListView.setAdapter(chatAdapter);
    }

    private void setupMessageClickListener() {
        chatAdapter.setMessageClickListener(new ListItemClickListener(this));
    }

    /**
     * 加入语音房间
     */
    void joinVoiceRoom(int roomId) {
        // Does nothing at all when live media is unsupported.
        if (!AppUtils.isLiveMediaSupported()) {
            return;
        }
        // Non-positive ids are treated as a dissolved room and only show a toast.
        if (roomId < 1) {
            String text = "房间已解散";
            GongHuiApplication.getInstance().showToast(text);
        } else {
            // When RoomState reports dismissed and its mode differs from roomId, the join is
            // refused; reporting dismissed with the same room id still joins.
            boolean inOtherRoom = RoomState.getInstance().isDismissed()
                    && roomId != RoomState.getInstance().getMode();
            if (inOtherRoom) {
                // 已经加入了其他房间，无需执行这个操作！
                String text = context.getResources()
                        .getString(R.string.join_voice_room_warning);
                // Falls back to a built-in message when the string resource is empty.
                if (text == null || text.length() == 0) {
                    text = "你已经在开黑房间中.";
                }
                GongHuiApplication.getInstance().showToast(text);
            } else {
                // JoinVoiceRoomCallback receives this window and the room id for the result.
                ChatRoomService.getInstance().joinRoom(roomId,
                        new JoinVoiceRoomCallback(this, roomId));
            }
        }
    }

    /**
     * Sends content-image taps to ImageOpenClickListener.
     */
    private void setupResendListener() {
        chatAdapter
                .setContentImageClickListener(new ImageOpenClickListener(this));
    }

    /**
     * Sends resend taps to MessageActionClickListener.
     */
    private void setupRecallListener() {
        chatAdapter.setResendClickListener(new MessageActionClickListener(this));
    }

    /**
     * DataCallback success starts reading the next older history page.
     */
    @Override
    public void onSuccess(Object data) {
        loadHistory();
    }

    /**
     * Example: first visible 3 plus 1 header gives 4; messageList 45 against an adapter count of
     * 25 gives 20 prepended, so after setMessages the list selects position 24 at 6 dp from the
     * top and keeps the viewed item in place.
     */
    @Override
    public void onFinished() {
        // 根据游标加载聊天数据
        if (pendingScrollPosition != -1) {
            int firstVisiblePosition = historyListView.getFirstVisiblePosition()
                    + historyListView.getHeaderViewsCount();
            int appendSize = messageList.size()
                    - historyListView.getAdapter().getCount();
            int scrollPosition = firstVisiblePosition + appendSize;
            chatAdapter.setMessages(messageList);
            historyListView.setSelectionFromTop(scrollPosition,
                    CommonUtils.dpToPx(context, 6.0F));
        }
    }

    /**
     * Example: end 45 reads start 25 with count 20; end 12 clamps start to 0 and reads 12.
     * ChatMessageReceiver receives the page.
     */
    final void loadHistory() {
        pendingScrollPosition = -1;
        if (msgStorage == null) {
            Logger.verbose("MsgStorageKey is null");
            return;
        }
        // A read already in flight blocks a second one until loadingHistory is cleared.
        if (loadingHistory) {
            return;
        }
        if (historyEndIndex == 0) {
            // 结束位置为零,说明历史消息已经加载完毕
            historyListView.refreshComplete();
        } else {
            loadingHistory = true;
            Logger.verbose(">>>>>>>>>>>>>>>>>> read history, load more: "
                    + historyStartIndex + ", " + historyEndIndex);
            // 根据游标向前加载消息，每次最多20条
            historyStartIndex = historyEndIndex - 20;
            // Clamping keeps the start index at or above 0 when fewer than 20 older messages
            // remain.
            if (historyStartIndex < 0) {
                historyStartIndex = 0;
            }
            int count = historyEndIndex - historyStartIndex;
            ChatMessageStorageManager.getInstance().readMessages(msgStorage,
                    historyStartIndex, count, new ChatMessageReceiver(this));
        }
    }

    /**
     * Starts history loading from the stored count; IndexChangedCallback receives this window for
     * the result.
     */
    private void loadMessages() {
        if (msgStorage == null) {
            Logger.verbose("MsgStorageKey is null");
            return;
        }
        ChatMessageStorageManager manager = ChatMessageStorageManager.getInstance();
        // Querying is skipped when the storage manager singleton is null.
        if (manager != null) {
            manager.queryCount(msgStorage, new IndexChangedCallback(this));
        }
    }

    /**
     * Disables voice input and initializes the voice player on a background task.
     */
    final void resetVoiceSwitchDelayed() {
        voiceSwitchButton.setEnabled(false);
        TaskRunner.execute(new VoicePlayerInitTask(this));
    }

    @Override
    public boolean handleWindowMessage(int messageId, Object data) {
        // These ids are checked independently. Each matching branch runs, and
        // super.handleWindowMessage is always called afterwards.
        if (messageId == idDetach && data instanceof ChatMessage) {
            // Detached chat messages are drawn as voice-record bubbles by addMessageItem.
            ChatMessage message = (ChatMessage) data;
            addMessageItem(message);
        }
        
        // A String under idResize is sent as a type 3 message and drawn as a sent-image bubble.
        if (messageId == idResize && data instanceof String) {
            String url = (String) data;
            ChatMessage message = ((FloatWindowService) context).getHolder()
                    .sendChatMessage(3, url);
            addNoticeMessage(message);
        }
        
        if (messageId == idExpand && data instanceof String) {
            // send the emoji message directly
            String url = (String) data;
            // The string is appended to the current input, so any typed text is sent together with
            // it.
            Editable editable = inputEditText.getText();
            if (editable != null) {
                editable.append(url);
            } else {
                inputEditText.setText(url);
            }
            sendTextMessage();
        }
        
        // Room info under idBlur starts the voice invite flow; openVoiceRoom sends it here.
        if (messageId == idBlur && data instanceof RoomInfo) {
            RoomInfo roomInfo = (RoomInfo) data;
            onVoiceInvite(roomInfo);
        }

        // The base class's return value decides whether onMessage stops after this method.
        return super.handleWindowMessage(messageId, data);
    }
    
    /**
     * Sends the recorded file as type 2 and reports an "audio" statistic before checking that the
     * holder returned a message.
     */
    @Override
    public void onVoiceFileReady(String filePath) {
        ChatMessage msg = ((FloatWindowService) context).getHolder()
                .sendChatMessage(2, filePath);
        String gameId = (String) ((FloatWindowService) context).getProperty("GameId");
        GongHuiApplication.getInstance()
                .getDbHelper()
                .reportQuietly("send_msg_from`window`"
                        + gameId + "`audio");
        if (msg != null) {
            addMessageItem(msg);
        }
    }

    /**
     * Any exception thrown while building or adding the bubble is caught, so no bubble appears and
     * no scroll happens.
     */
    private void addMessageItem(ChatMessage message) {
        if (msgStorage == null) {
            Logger.verbose("MsgStorageKey is null");
            return;
        }

        try {
            VoiceRecordMessage bubble = new VoiceRecordMessage(context, msgStorage.first, message);
            bubble.setFloating(true);
            chatAdapter.addMessage(bubble, true);
            scrollToBottom();
        } catch (Exception e) {
        }
    }
    
    /**
     * Unlike addMessageItem, failures here are not caught.
     */
    private void addNoticeMessage(ChatMessage msg) {
        if (msgStorage == null) {
            Logger.verbose("MsgStorageKey is null");
            return;
        }

        SentImageMessage bubble = new SentImageMessage(context, msgStorage.first, msg);
        bubble.setFloating(true);
        chatAdapter.addMessage(bubble, true);
        scrollToBottom();
    }

    /**
     * handleWindowMessage runs first; when it returns false the command is matched against the
     * holder's message types in turn.
     */
    @Override
    public void onMessage(int command, Object data) {
        if (handleWindowMessage(command, data)) {
            return;
        }
        // Received messages and send results are cast to ChatMessage without a type check.
        if (command == MessageType.receiveNewMessage) {
            handleReceivedMessage((ChatMessage) data);
            return;
        }
        if (command == MessageType.sendChatMsgSucceed
                || command == MessageType.sendChatMsgFailed) {
            refreshMessageItem((ChatMessage) data);
            return;
        }
        // Data that is not a NetworkType is passed on as null, which onNetworkChanged treats like
        // no network.
        if (command == MessageType.networkStateChanged) {
            NetworkType type = null;
            if (data instanceof NetworkType) {
                type = (NetworkType) data;
            }
            onNetworkChanged(type);
            return;
        }
        if (command == MessageType.groupGagedState) {
            EventPayload payload = (EventPayload) data;
            // The payload key is compared with the current target id, and its value is a Pair of
            // (gagged, isOwner) booleans; msgStorage must be non-null here.
            if (msgStorage.second == (Integer) payload.key) {
                updateGagState((Boolean) ((Pair) payload.value).first,
                        (Boolean) ((Pair) payload.value).second);
            }
        }
    }

    /**
     * Example: joined, previous WIFI, new 3G: hide the room tip, show the non-wifi warning and
     * store 3G. Without a joined room, or with the same type, nothing happens.
     */
    private void onNetworkChanged(NetworkType type) {
        boolean isJoined = ((FloatWindowService) context).getManager().hasRoom();
        boolean netChanged = networkType != type;
        if (!isJoined || !netChanged) {
            // 如果没有进房间,就不处理网络变化!
            return;
        }
        // No network resets the room manager and shows a persistent tip.
        if (type == null || type == NetworkType.UNAVAILABLE) {
            ((FloatWindowService) context).getManager().reset();
            showRoomTip("网络不可用，已退出房间", false);
        } else if (type == NetworkType.WIFI) {
            // On Wi-Fi the tip is cleared and the manager retries the current room with its flag
            // set to true.
            hideRoomTip();
            /**
             * rejoin the room silently without warning
             */
            ((FloatWindowService) context).getManager().retry(msgStorage.second, true);
        } else {
            // Other network types clear the tip and show the mobile data warning.
            hideRoomTip();
            showNetworkWarning();
        }
        // Stored only on the handled paths; the early return leaves the previous type in place.
        networkType = type;
    }

    /**
     * 显示房间非wifi环境下提示信息 
     */
    private void showNetworkWarning() {
        // Inflates and wires the continue and cancel buttons once; with no stub and no view
        // nothing is shown.
        if (nonWifiWarningStub != null && nonWifiWarningView == null) {
            nonWifiWarningView = nonWifiWarningStub.inflate();
            final ChatWindowClickListener clicker = new ChatWindowClickListener(
                    this);
            nonWifiWarningView.findViewById(R.id.btn_continue)
                    .setOnClickListener(clicker);
            nonWifiWarningView.findViewById(R.id.btn_cancel)
                    .setOnClickListener(clicker);
        }
        if (nonWifiWarningView != null) {
            nonWifiWarningView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first inflation makes the tip visible by itself; later calls only set it visible again.
     */
    private void showVoiceRoomTip() {
        if (voiceRoomTipStub != null) {
            if (voiceRoomTipView == null) {
                voiceRoomTipView = voiceRoomTipStub.inflate();
                final PanelCloseClickListener listener = new PanelCloseClickListener(
                        this);
                voiceRoomTipView.findViewById(R.id.btn_in_voice_room_tip)
                        .setOnClickListener(listener);
            } else {
                voiceRoomTipView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 进入当前所在的开黑房间
     */
    final void createVoiceRoom() {
        // RoomState's mode is the current room id; values below 1 are treated as a dissolved room.
        int mode = RoomState.getInstance().getMode();
        if (mode < 1) {
            String text = "房间已解散";
            GongHuiApplication.getInstance().showToast(text);
        } else {
            RoomInfo info = new RoomInfo();
            info.roomId = mode;
            info.roomName = "正在开黑";
            // An empty string is stored as the room's avatar URL.
            info.ip = "";
            openVoiceRoom(info);
        }
    }

    private void openVoiceRoom(RoomInfo info) {
        // Saves a type 9 chat for this room; a null key, when no game package is set, stops the
        // flow before any session is saved or message is sent.
        KeyPair msgKey = createMsgStorage(9, info.roomId,
                info.roomName, info.ip);
        if (msgKey != null) {
            // The session is saved before the routed messages, so ChatFloatWindow sees the new
            // session when it receives them. The final idBlur carries info back to this class,
            // where handleWindowMessage passes it to onVoiceInvite.
            Bundle args = new Bundle();
            // These keys match the properties initChatView and onWindowShow read back, with the
            // avatar key holding info.ip.
            args.putSerializable("MsgStorage_Key", msgKey);
            args.putSerializable("TargetName", info.roomName);
            args.putSerializable("TargetAvatarUrl", info.ip);
            ((FloatWindowService) context).saveSession(args);
            windowManager.sendData(ChatFloatWindow.class,
                    idShowMenu, null);
            windowManager.sendData(ChatFloatWindow.class,
                    idAttach, null);
            windowManager.sendData(FloatChatWindow.class,
                    idBlur, info);
        }
    }

    /**
     * Stores the chat type and target in the per-game settings and returns the key from
     * saveChatRoom, then stores name and avatar URL under the keys onWindowShow reads.
     */
    public KeyPair createMsgStorage(int msgType, int targetId, String name,
            String avatarUrl) {
        KeyPair pair = null;
        String packageName = (String) ((FloatWindowService) context)
                .getProperty("GamePkgName");
        // Without a game package no settings entry can be keyed, so null is returned.
        if (packageName == null) {
            Logger.error("can not read property:GamePkgName from RemoteController!");
            return null;
        }
        ChatRoomSettings config = ChatRoomSettings.getInstance(context);
        pair = config.saveChatRoom(packageName,
                msgType, targetId);
        config.putValue(packageName, "TargetName",
                name);
        config.putValue(packageName, "TargetAvatarUrl",
                avatarUrl);
        return pair;
    }

    /**
     * Draws an incoming message only if it belongs to the open conversation and the window is not
     * a voice room.
     */
    private void handleReceivedMessage(ChatMessage chatMessage) {
        if (msgStorage == null) {
            Logger.verbose("MsgStorageKey is null");
            return;
        }

        if (chatType == 9) {
            return;
        }

        // Both the message type and the target id must match the storage key's two elements.
        if (chatMessage.msgType != msgStorage.first
                || chatMessage.targetId != msgStorage.second) {
            return;
        }

        // Measured before adding, because a new row changes the list count the check depends on.
        boolean scrollToBottom = isAtBottom();

        Logger.verbose(">>>>> receive message: " + chatMessage.content);

        // Each content type maps to one bubble class, for example 2 to VoiceMessage and 3 to
        // ImageMessage; 1 and 4 use TextMessage with the target avatar.
        int type = chatMessage.getType();
        if (type == 1
                || type == 4) {
            ChatItem message = new TextMessage(context,
                    msgStorage.first, chatMessage, targetAvatarUrl);
            message.setFloating(true);
            chatAdapter.addMessage(message, true);
        } else if (type == 5) {
            TextMessageItem message = new TextMessageItem(context,
                    msgStorage.first, chatMessage);
            message.setFloating(true);
            chatAdapter.addMessage(message, true);
        } else if (type == 3) {
            ImageMessage message = new ImageMessage(context,
                    msgStorage.first, chatMessage);
            message.setFloating(true);
            chatAdapter.addMessage(message, true);
        } else if (type == 2) {
            VoiceMessage message = new VoiceMessage(context,
                    msgStorage.first, chatMessage);
            message.setFloating(true);
            chatAdapter.addMessage(message, true);
        } else if (type == 6
                || type == 8
                || type == 9) {
            TextImageItem message = new TextImageItem(context,
                    msgStorage.first, chatMessage);
            message.setFloating(true);
            chatAdapter.addMessage(message, true);
        } else if (type == 7
                || type == 12) {
            SystemMessage message = new SystemMessage(context,
                    msgStorage.first, chatMessage);
            message.setFloating(true);
            chatAdapter.addMessage(message, true);
        } else if (type == 10) {
            ImageCaptionItem message = new ImageCaptionItem(context,
                    msgStorage.first, chatMessage);
            message.setFloating(true);
            chatAdapter.addMessage(message, true);
        } else if (type == 13) {
            UserCardItem message = new UserCardItem(context,
                    msgStorage.first, chatMessage);
            message.setFloating(true);
            chatAdapter.addMessage(message, true);
        } else if (type == 17) {
            AnnouncementItem message = new AnnouncementItem(context, msgStorage.first,
                    chatMessage);
            chatAdapter.addMessage(message, true);
        } else if (type == 18) {
            // 自己发出的系统通知不再显示
            if (GongHuiApplication.getInstance().getCurrentUser().userId != chatMessage.uid) {
                // A type 18 notice is drawn only when another user sent it.
                SystemMessage message = new SystemMessage(context,
                        msgStorage.first, chatMessage);
                message.setFloating(true);
                chatAdapter.addMessage(message, true);
            }
        } else if (type == 21) {
            // Type 21 is drawn as a RoomSendMessage when revoked and as a TitleItem otherwise.
            if (chatMessage.isRevoked()) {
                RoomSendMessage room = new RoomSendMessage(context,
                        msgStorage.first, chatMessage);
                chatAdapter.addMessage(room, true);
            } else {
                TitleItem message = new TitleItem(context,
                        msgStorage.first, chatMessage);
                chatAdapter.addMessage(message, true);
            }
        } else {
            // Any type not listed above throws, and the exception leaves onMessage.
            throw new IllegalStateException(
                    ">>>>> NOT POSSIBLE, now check your code!");
        }

        // Auto-scrolls only when the user was already at the bottom, so reading older messages is
        // not interrupted.
        if (scrollToBottom) {
            scrollToBottom();
        }
    }

    /**
     * True only when the last row is visible and its bottom does not pass the list height; for
     * example 10 rows, last visible position 9, bottom 480 and height 500 give true. An empty list
     * gives false.
     */
    private boolean isAtBottom() {
        boolean scrollToBottom = false;
        int childCount = historyListView.getChildCount();
        if (childCount > 0) {
            int lastVisibleIndex = historyListView.getLastVisiblePosition();
            boolean lastVisible = (lastVisibleIndex == historyListView.getCount() - 1);
            boolean fillScreen = historyListView.getChildAt(childCount - 1)
                    .getBottom() > historyListView.getHeight();
            scrollToBottom = lastVisible && !fillScreen;
        }
        return scrollToBottom;
    }

    private void refreshMessageItem(ChatMessage message) {
        // Status 768 shows a failure toast before the conversation filter, so it appears for any
        // conversation.
        if (message.getStatus() == 768) {
            String text = "消息发送失败.";
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
        if (msgStorage == null) {
            Logger.verbose("MsgStorageKey is null");
            return;
        }
        if (message.msgType != msgStorage.first
                || message.targetId != msgStorage.second) {
            return;
        }
        // Scans visible positions from one before the last visible down to the first and refreshes
        // only the first bubble with the same channel.
        int last = historyListView.getLastVisiblePosition();
        int first = historyListView.getFirstVisiblePosition();
        for (int i = last - 1; i >= first; i--) {
            ChatItem item = (ChatItem) chatAdapter.getItem(i);
            if (item instanceof BubbleItem) {
                ChatMessage temp = item.getMessage();
                if (temp.channel == message.channel) {
                    ((BubbleItem) item).updateStatusView();
                    return;
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        // Only items reporting isSendable open a copy popup, placed at the last touch-down point
        // within the window's height.
        ChatItem item = (ChatItem) parent.getItemAtPosition(position);
        if (item.isSendable()) {
            WindowView host = windowManager.getWindow(this.id);
            if (host != null) {
                float x = touchHelper.downX;
                float y = touchHelper.downY;
                int windowHeight = host.getLayoutParams().height;
                ChatCopyPopup popup = new ChatCopyPopup(context,
                        item.getContent());
                popup.showAt(view, x, y, windowHeight);
            }
            // The long-click is consumed for sendable items even when the host window is not
            // found.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Focuses ChatFloatWindow, sets a room event listener, and joins only while RoomState is not
     * yet dismissed, then marks it dismissed so repeat invites do not join again.
     */
    void onVoiceInvite(RoomInfo roomInfo) {
        windowManager.sendData(ChatFloatWindow.class,
                idFocus, true);
        ChatRoomEventListener listener = new ChatRoomEventListener(this);
        ((FloatWindowService) context).getManager()
                .setListener(listener);
        if (!RoomState.getInstance().isDismissed()) {
            ((FloatWindowService) context).getManager().join(
                    roomInfo.roomId, true);
            RoomState.getInstance().setDismissed(true);
        }
    }

    void showRoomTip(String message, boolean shouldAutoHide) {
        try {
            // String concatenation turns a null message into the text "null".
            String tip = "" + message;
            roomTipView.setText(tip);
            roomTipView.setVisibility(View.VISIBLE);
            // Auto-hide runs HidePanelRunnable after 5000 ms on TaskRunner.
            if (shouldAutoHide) {
                TaskRunner.postDelayed(5000L, new HidePanelRunnable(this));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Clears and collapses the room tip.
     */
    private void hideRoomTip() {
        roomTipView.setText(null);
        roomTipView.setVisibility(View.GONE);
    }

    /**
     * The close request is sent even when no text is given.
     */
    void showToast(String text) {
        if (text != null) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
        windowManager.sendData(ChatFloatWindow.class,
                idClose, null);
    }

    /**
     * 在标题栏显示房间ID与在线人数
     */
    void showOnlineCount(int count) {
        // Example: room id 57 and count 3 give "房间ID:57" in color_b7 followed by "/在线3人" in
        // color_ff; an exception, such as a null msgStorage, leaves the title unchanged.
        try {
            titleView.setText(new RichTextBuilder(context).setColorResource(R.color.color_b7)
                    .append("房间ID:" + String.valueOf(msgStorage.second))
                    .setColorResource(R.color.color_ff).append("/在线")
                    .append(String.valueOf(count)).append("人").getSpannable());
        } catch (Exception e) {
        }
    }

    /**
     * Clearing first keeps exactly four entries per list, in seat order, however often this runs.
     */
    private void bindMemberViews() {
        if (memberAvatarViews.size() > 0) {
            memberAvatarViews.clear();
        }
        if (memberNameViews.size() > 0) {
            memberNameViews.clear();
        }
        if (memberSpeakFlagViews.size() > 0) {
            memberSpeakFlagViews.clear();
        }
        memberAvatarViews.add(memberOneAvatarView);
        memberAvatarViews.add(memberTwoAvatarView);
        memberAvatarViews.add(memberThreeAvatarView);
        memberAvatarViews.add(memberFourAvatarView);
        memberNameViews.add(memberOneNameView);
        memberNameViews.add(memberTwoNameView);
        memberNameViews.add(memberThreeNameView);
        memberNameViews.add(memberFourNameView);
        memberSpeakFlagViews.add(memberOneSpeakFlagView);
        memberSpeakFlagViews.add(memberTwoSpeakFlagView);
        memberSpeakFlagViews.add(memberThreeSpeakFlagView);
        memberSpeakFlagViews.add(memberFourSpeakFlagView);
    }

    /**
     * Fetches a page of up to 5 members starting at offset 0 for the room; MemberListCallback
     * receives the result. A non-positive id only redraws.
     */
    final void loadVoiceMembers() {
        int code = msgStorage.second;
        if (code > 0) {
            final ChatRoomService service = ChatRoomService.getInstance();
            service.fetchRoomPage(code, 0, 5, new MemberListCallback(this));
        } else {
            refreshVoiceRoomUI();
        }
    }

    /**
     * Example: two members fill seats 1 and 2 with their data, while seats 3 and 4 get the
     * add-person image, an empty name and INVISIBLE; every speak flag is then hidden.
     */
    final void refreshVoiceRoomUI() {
        String name = selfUser.nickName;
        creatorNameView.setText(name);
        AppUtils.loadThumbnail(creatorAvatarView, selfUser.pictureUrl, R.drawable.user_default_avatar_big);
        creatorAvatarView.setEnabled(false);
        for (int i = 0; i < memberUsers.size(); i++) {
            ServerEndpoint user = (ServerEndpoint) memberUsers.get(i);
            CircleImageView avatarView = (CircleImageView) memberAvatarViews
                    .get(i);
            AppUtils.loadThumbnail(avatarView, user.name, R.drawable.user_default_avatar_big);
            avatarView.setEnabled(false);
            avatarView.setVisibility(View.VISIBLE);
            TextView nameView = (TextView) memberNameViews.get(i);
            nameView.setText(user.url);
        }
        for (int i = memberUsers.size(); i < memberAvatarViews.size(); i++) {
            CircleImageView avatarView = (CircleImageView) memberAvatarViews
                    .get(i);
            avatarView.setImageResource(R.drawable.btn_room_add_person);
            avatarView.setEnabled(false);
            avatarView.setVisibility(View.INVISIBLE);
            TextView nameView = (TextView) memberNameViews.get(i);
            nameView.setText("");
        }
        for (int i = 0; i < memberSpeakFlagViews.size(); i++) {
            ImageView speakView = (ImageView) memberSpeakFlagViews.get(i);
            if (speakView != null) {
                speakView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Seat numbers count from 1 to 4; any other value changes nothing.
     */
    void showSpeakFlag(int seatNo) {
        if (seatNo == 1) {
            memberOneSpeakFlagView.setVisibility(View.VISIBLE);
        } else if (seatNo == 2) {
            memberTwoSpeakFlagView.setVisibility(View.VISIBLE);
        } else if (seatNo == 3) {
            memberThreeSpeakFlagView.setVisibility(View.VISIBLE);
        } else if (seatNo == 4) {
            memberFourSpeakFlagView.setVisibility(View.VISIBLE);
        }
    }

    void hideSpeakFlag(int seatNo) {
        if (seatNo == 1) {
            memberOneSpeakFlagView.setVisibility(View.INVISIBLE);
        } else if (seatNo == 2) {
            memberTwoSpeakFlagView.setVisibility(View.INVISIBLE);
        } else if (seatNo == 3) {
            memberThreeSpeakFlagView.setVisibility(View.INVISIBLE);
        } else if (seatNo == 4) {
            memberFourSpeakFlagView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides all four mouth-shape indicators.
     */
    final void hideAllSpeakFlags() {
        hideSpeakFlag(1);
        hideSpeakFlag(2);
        hideSpeakFlag(3);
        hideSpeakFlag(4);
    }

    /**
     * Reports the exit click with the room id, then asks ChatFloatWindow to close.
     */
    final void exitRoom() {
        /* 点击退出房间按钮的统计 */
        GongHuiApplication
                .getInstance()
                .getDbHelper()
                .reportQuietly("fc_btn_exit_room`" + msgStorage.second + "``");
        windowManager.sendData(ChatFloatWindow.class,
                idClose, null);
    }

    /**
     * Reports the click, and opens the room list only when live media is supported.
     */
    final void openRoomList() {
        GongHuiApplication
                .getInstance()
                .getDbHelper()
                .reportQuietly("fc_btn_group_open_room_list`" + msgStorage.second + "``");
        if (AppUtils.isLiveMediaSupported()) {
            windowManager.sendData(ChatFloatWindow.class,
                    idOpen, null);
        }
    }

    /**
     * Uses the group stored in RoomState by a chat type 1 show to reopen that group chat; without
     * a group or a saved key it only sends idShowMenu.
     */
    final void rejoinVoiceRoom() {
        GroupInfo group = RoomState.getInstance().getFloatWindow();
        if (group == null) {
            windowManager.sendData(ChatFloatWindow.class,
                    idShowMenu, null);
        } else {
            KeyPair pair = createMsgStorage(1, group.id,
                    group.name, group.logoUrl);
            if (pair == null) {
                windowManager.sendData(ChatFloatWindow.class,
                        idShowMenu, null);
            } else {
                Bundle args = new Bundle();
                args.putSerializable("MsgStorage_Key", pair);
                args.putSerializable("TargetName", group.name);
                args.putSerializable("TargetAvatarUrl", group.logoUrl);
                ((FloatWindowService) context).saveSession(args);
                // The menu message is sent before idAttach, as in openVoiceRoom.
                windowManager.sendData(ChatFloatWindow.class,
                        idShowMenu, null);
                windowManager.sendData(ChatFloatWindow.class,
                        idAttach, null);
            }
        }
    }

    /**
     * Reports the click before checking support; RoomState reporting dismissed shows the
     * already-in-room toast instead of fetching.
     */
    final void openRoom() {
        if (extensionPanel != null) {
            extensionPanel.setVisibility(View.GONE);
        }
        /* 统计点击在群房间开黑房间的人数 */
        GongHuiApplication
                .getInstance()
                .getDbHelper()
                .reportQuietly("fc_btn_group_open_room`" + msgStorage.second + "``");
        if (!AppUtils.isLiveMediaSupported()) {
            return;
        }
        final boolean exists = RoomState.getInstance().isDismissed();
        if (exists) {
            String text = context.getResources()
                    .getString(R.string.join_voice_room_warning);
            if (text == null || text.length() == 0) {
                text = "你已经在开黑房间中.";
            }
            GongHuiApplication.getInstance().showToast(text);
        } else {
            // Fetches the room for the current group id; CreateGroupRoomCallback receives this
            // window.
            ChatRoomService.getInstance().fetchRoom(msgStorage.second,
                    new CreateGroupRoomCallback(this));
        }
    }
}

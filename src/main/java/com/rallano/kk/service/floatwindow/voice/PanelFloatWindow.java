/*
 * Drives a small movable floating button that previews or auto-plays incoming chat messages and,
 * on long press, records a voice message or starts room talk. Showing the window restores its
 * position and binds the conversation key read from the service. Hiding saves the position and
 * clears that state. Touch handling splits a short tap, which goes to a delayed double-tap check,
 * from a long press, which runs run(). While recording, playing or showing a tip, new messages for
 * the bound conversation are queued in arrival order, and playNextQueued takes them one at a time
 * once the window is free.
 */
package com.rallano.kk.service.floatwindow.voice;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.cache.KeyPair;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.common.network.NetworkType;
import com.rallano.kk.common.network.NetworkUtils;
import com.rallano.kk.core.CoreApi;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.standout.FlagUtils;
import com.rallano.kk.lib.standout.StandOutWindowManager;
import com.rallano.kk.lib.standout.StandOutWindowParams;
import com.rallano.kk.lib.standout.constants.StandOutFlags;
import com.rallano.kk.pages.chat.dispatch.RoomInfo;
import com.rallano.kk.pages.chat.voice.PlayerCallback;
import com.rallano.kk.pages.chat.voice.VoiceFileListener;
import com.rallano.kk.pages.chat.voice.VoiceFilePlayer;
import com.rallano.kk.pages.chat.voice.VoiceRecordController;
import com.rallano.kk.pages.chat.voice.VoiceUtils;
import com.rallano.kk.pages.chat.voice.VoiceViewHelper;
import com.rallano.kk.service.floatwindow.AbstractFloatWindow;
import com.rallano.kk.service.floatwindow.FloatWindowService;
import com.rallano.kk.service.floatwindow.HeadsetMonitor;
import com.rallano.kk.service.floatwindow.messaging.MessageCallback;
import com.rallano.kk.service.floatwindow.messaging.MessageType;
import com.rallano.kk.service.floatwindow.guide.UserGuideWindow;
import com.rallano.kk.service.floatwindow.share.ScreenshotCropWindow;
import com.rallano.kk.service.floatwindow.chat2.ChatFloatWindow;
import com.rallano.kk.service.floatwindow.ui.helper.EdgeSnapper;
import com.rallano.kk.service.floatwindow.ui.helper.WindowPositionStore;
import com.rallano.kk.service.floatwindow.popup.MessagePopupView;
import com.rallano.kk.service.floatwindow.popup.VoicePlayPopup;
import com.rallano.kk.service.floatwindow.chat.voice.VoiceWaveOverlay;
import com.rallano.kk.utils.CommonUtils;
import com.rallano.kk.utils.DeviceInfo;

import java.util.LinkedList;
import com.rallano.kk.lib.standout.ui.WindowView;

public class PanelFloatWindow extends AbstractFloatWindow implements PlayerCallback, VoiceFileListener, MessageCallback, Runnable {
	ImageView talkButton;
	private ViewGroup rootView;
	private ImageView unreadIcon;
	
	private VoicePlayPopup voiceAnimator;
	private MessagePopupView tipPopup;
	
	private KeyPair msgStorageKey;
	
	boolean hasNotification;
	boolean hiddenAtEdge;
	private String targetName;
	private NetworkType networkState = null;
	
	/**
	 * Created lazily in handleIncomingMessage and holds ChatMessage items; messages are appended
	 * at the tail and taken from the head, so they come out in arrival order.
	 */
	private LinkedList messageQueue;
	/**
	 * Set before a voice download finishes, so later messages are queued rather than shown over
	 * the pending playback.
	 */
	private boolean playing = false;
	/**
	 * Path of a voice stopped part-way (see onStopped), replayed by stopRecordAndPlay after a
	 * recording ends; null when nothing is to be resumed.
	 */
	private String resumeVoicePath;
	
	private VoiceRecordController voiceRecorder;
	private VoiceWaveOverlay recordPanel;
	boolean recording = false;
	
	/**
	 * Raw screen coordinates from ACTION_DOWN, used both for the touch-slop test and for the
	 * cancel-distance test when a recording is released.
	 */
	private int downX;
	private int downY;
	/**
	 * True from ACTION_DOWN until a long press fires, a move passes the slop, or the gesture ends;
	 * on ACTION_UP it tells a plain tap apart from a long press.
	 */
	private boolean clickPending = false;
	/**
	 * Default only; createLayoutParams overwrites it from a dimension resource.
	 */
	private int cancelDistance = 200;
	

	private UpdateTask clickRunnable = new UpdateTask(this);
	private RefreshTask dockRunnable = new RefreshTask(this);
	private AnimatedHideTask edgeRunnable = new AnimatedHideTask(this);
	ReleaseTask notificationTask;
	
	boolean screenOff = false;
	/**
	 * Checked at the start of run() to skip the long-press action; onWindowHide resets it to
	 * false.
	 */
	boolean stopped;

	public PanelFloatWindow(StandOutWindowManager manager, Integer content) {
		super(manager, content);
	}

	@Override
	public StandOutWindowParams createLayoutParams() {
		Resources res = context.getResources();
		
		// Read here because createLayoutParams runs before any touch is handled, so the release
		// test always sees the resource value.
		cancelDistance = res.getDimensionPixelOffset(R.dimen.float_window_cancel_record_distance);
		int width = res.getDimensionPixelOffset(R.dimen.float_window_width_simplify);
		int height = res.getDimensionPixelOffset(R.dimen.float_window_height_simplify);
		
		// The edge margin is 40% of the larger side, truncated; for example width 120 and height
		// 150 give 60.
		int defaultX = (int) (Math.max(width, height) * 0.4);
		StandOutWindowParams params = new StandOutWindowParams(context, width, height, 0, Integer.MIN_VALUE);
		params.edgeMargin = defaultX;
		return params;
	}
	
	@Override
	public int getWindowFlags() {
		return StandOutFlags.FLAG_MOVABLE | StandOutFlags.FLAG_WATCH_OUTSIDE_TOUCH | StandOutFlags.FLAG_FIT_SCREEN;
	}
	
	@Override
	public void onCreateView(FrameLayout container) {
		rootView 			= (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_floating_simplify_window, container, true);
		talkButton			= (ImageView) rootView.findViewById(R.id.btn_talking);
		unreadIcon			= (ImageView) rootView.findViewById(R.id.tv_unread);
	}
	
	public void onWindowAttached(WindowView window, WindowView container) {
		networkState = NetworkUtils.getNetworkType(context);
		
		// The game package name keys the saved window position, so each game keeps its own spot.
		String gamePackageName = (String) ((FloatWindowService) context).getProperty("GamePkgName");
		if (!WindowPositionStore.restoreWindowPosition(window, gamePackageName)) {
			EdgeSnapper.centerWindowVertically(windowManager, this);
		}
	}
	
	@Override
	public boolean onWindowShow(WindowView window, Object data) {
		Logger.verbose("on showed >>> ");
		onWindowAttached(window, null);
		// Touches reach the window view first; returning false leaves dragging to it.
		window.setOnTouchListener(new PanelTouchListener(this));
		GongHuiApplication.getInstance().getDbHelper().reportQuietly("show_simply_fw```");
		
		// When a new chat room is pending, the chat window is opened shortly after and the rest of
		// setup is skipped: no conversation key, recorder or room listener is bound on this path.
		if (postOpenChatIfNeeded()) {
			return super.onWindowShow(window, data);
		}
		
		// The key must be set before setPrimarySession, clearUnreadCount and updateIcon, which all
		// read it.
		msgStorageKey = (KeyPair) ((FloatWindowService) context).getProperty("MsgStorage_Key");
		
		GongHuiApplication.getInstance().setPrimarySession(msgStorageKey);
		
		clearUnreadCount();
		updateIcon();
		((FloatWindowService) context).getHolder().addCallback(this);
		initVoiceRecorder();
		
		// dockRunnable is delayed by 400 ms; onWindowHide and a drag both remove it, so it only
		// runs if the window stays put.
		TaskRunner.postDelayed(400L, dockRunnable);
		snapToEdge(window);
		registerNetworkListener();
		return super.onWindowShow(window, data);
	}

	private boolean postOpenChatIfNeeded() {
		Object newChatRoom = ((FloatWindowService) context).getProperty("NewChatRoomInfo");
		if (!(newChatRoom instanceof RoomInfo)) {
			return false;
		}
		
		TaskRunner.postDelayed(300L, new StartWindowTask(this));
		return true;
	}

	private void updateIcon() {
		if (msgStorageKey == null) {
			unreadIcon.setImageResource(R.drawable.ic_unread);
			unreadIcon.setVisibility(View.VISIBLE);
			talkButton.setBackgroundResource(R.drawable.float_kk_logo_selector);
		} else {
			if (msgStorageKey.first == 9) {
				talkButton.setBackgroundResource(R.drawable.float_chat_voice_selector);
			} else {
				talkButton.setBackgroundResource(R.drawable.float_kk_logo_selector);
			}
		}
	}

	final void refreshTargetName() {
		String targetPortrait = (String) ((FloatWindowService) context).getProperty("TargetAvatarUrl");
		String name = (String) ((FloatWindowService) context).getProperty("TargetName");
		
		// A null name is ignored and the tip appears only when the name differs from the last one
		// shown, so repeated calls with the same target stay silent.
		if (name != null && !name.equals(targetName)) {
			targetName = name;
			showTipNotification("当前会话: " + name, targetPortrait, 0);
		}
	}
	
	@Override
	public boolean onWindowHide(WindowView window) {
		// Pending dock, edge and tip tasks are removed first so none of them touches the window
		// after it is hidden.
		TaskRunner.removeCallbacks(dockRunnable);
		TaskRunner.removeCallbacks(edgeRunnable);
		if (notificationTask != null) {
			TaskRunner.removeCallbacks(notificationTask);
			notificationTask.release();
		}
		((FloatWindowService) context).getManager().release();
		((FloatWindowService) context).getHolder().removeCallback(this);
		
		String gamePackageName = (String) ((FloatWindowService) context).getProperty("GamePkgName");
		WindowPositionStore.saveWindowPosition(window, gamePackageName);
		GongHuiApplication.getInstance().setPrimarySession(null);
		
		if (messageQueue != null) {
			messageQueue.clear();
		}
		
		if (voiceRecorder != null) {
			voiceRecorder.shutdown();
		}
		
		// Resetting these flags lets the next show start with an empty queue and no gesture,
		// recording or playback state carried over.
		msgStorageKey = null;
		clickPending = false;
		recording = false;
		playing = false;
		stopped = false;
		
		return super.onWindowHide(window);
	}
	
	private void initVoiceRecorder() {
		recordPanel = new VoiceWaveOverlay(rootView);
		voiceRecorder = new VoiceRecordController(context, recordPanel);
		voiceRecorder.setFileListener(this);
	}
	
	@Override
	public void onMessage(int what, Object obj) {
		if (what == MessageType.receiveNewMessage) {
			// Despite its name, updateWindowFlags only records a one-time first-use report, so it
			// runs for every received message before any filtering.
			updateWindowFlags();
			handleIncomingMessage((ChatMessage) obj);
		} else if (what == MessageType.networkStateChanged) {
			updateNetworkState(obj);
		} else if (what == MessageType.devicesScreenOff) {
			screenOff = true;
			CoreApi.setScreenOn(false);
		} else if (what == MessageType.devicesScreenOn) {
			screenOff = false;
			CoreApi.setScreenOn(true);
		} else if (what == MessageType.onSystemSnapShotStart) {
			openScreenshotWindow();
		} else if (what == MessageType.onSystemSnapShotFinish) {
			if (obj instanceof Bitmap) {
				showBitmapWindow((Bitmap) obj);
			}
		}
	}
	
	private void openScreenshotWindow() {
		windowManager.show(ScreenshotCropWindow.class, null, false);
	}
	
	private void showBitmapWindow(Bitmap bmp) {
		windowManager.show(ScreenshotCropWindow.class, bmp, false);
	}

	/**
	 * On the first call, while the preference is false, two reports are sent and the preference is
	 * committed as true; every later call does nothing.
	 */
	private void updateWindowFlags() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		if (!pref.getBoolean("pref_key_float_window_activity", false)) {
			GongHuiApplication.getInstance().getDbHelper().reportQuietly("start_app`" + DeviceInfo.getImei(context) + "`2`");
			GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_cz`fc``");
			
			pref.edit().putBoolean("pref_key_float_window_activity", true).commit();
		}
	}

	/**
	 * A payload that is not a NetworkType keeps the previous state. A null or unavailable state
	 * shows the no-network icon; any other state hides the unread icon, which hides an unread
	 * marker too.
	 */
	private void updateNetworkState(Object obj) {
		if (obj instanceof NetworkType) {
			networkState = (NetworkType) obj;
		}

		if (networkState == null || NetworkType.UNAVAILABLE == networkState) {
			showNoNetworkIcon();
		} else if (unreadIcon != null){
			unreadIcon.setVisibility(View.GONE);
		}
		refreshNetworkAction();
	}
	
	private void showNoNetworkIcon() {
		if (unreadIcon != null) {
			unreadIcon.setImageResource(R.drawable.ic_no_network);
			unreadIcon.setVisibility(View.VISIBLE);
		}
	}

	private void handleIncomingMessage(ChatMessage msg) {
		// Reads the key fresh from the service rather than the msgStorageKey field, so messages
		// are matched against the conversation the service currently holds.
		KeyPair storageKey = (KeyPair) ((FloatWindowService) context).getProperty("MsgStorage_Key");
		if (storageKey == null) {
			Logger.warn("No MsgStorageKey found in handle received message");
			return;
		}
		
		if (msg == null || msg.getType() == 12 || msg.getType() == 18) {
			return;
		}

		Logger.verbose("receive a message: " + msg.content);
		// A message from any other conversation only marks unread and sets a service flag; it is
		// never queued or previewed here.
		if (msg.msgType != storageKey.first || msg.targetId != storageKey.second) {
			showUnreadIcon();
			((FloatWindowService) context).setProperty("hadReceiveNewMsg", true);
			
			return;
		}
		
		if (messageQueue == null) {
			messageQueue = new LinkedList();
		}
		
		// Any one of the three busy states defers the message; otherwise it is shown at once.
		if (recording || playing || hasNotification) {
			Logger.verbose("it is not right time now, add message to queue");
			messageQueue.add(msg);
		} else {
			showMessagePreview(msg);
		}
	}

	private void showMessagePreview(ChatMessage msg) {
		int msgType = msg.getType();
		// Type 2 goes to voice playback, 1 and 4 show their text, 3 shows a fixed text, and any
		// other type logs and returns without a tip.
		if (msgType == 2) {
			autoPlayVoice(msg);
		} else {
			String content = null;
			if (msgType == 1 || msgType == 4) {
				content = msg.content;
			} else if (msgType == 3) {
				content = "收到一张图片";
			}
			
			if (content == null) {
				Logger.warn("message content is null! >>> from: " + msg.senderName);
				return;
			}
			
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			boolean needTipToast = pref.getBoolean("pref_key_float_window_show_preview_msg", true);
			// With previews turned off each message only marks unread and the next queued one is
			// taken at once, so the whole queue drains in one recursive pass.
			if (!needTipToast) {
				showUnreadIcon();
				playNextQueued();
			} else {
				clearUnreadCount();
				
				String portrait = (String) ((FloatWindowService) context).getProperty("TargetAvatarUrl");
				
				int defaultIcon = 0;
				if (msg.msgType == 1) {
					defaultIcon = R.drawable.ic_msg_group;
				} else if (msg.msgType == 2) {
					defaultIcon = R.drawable.ic_float_avatar;
				}
				showTipNotification(content, portrait, defaultIcon);
			}
		}
	}

	private void autoPlayVoice(ChatMessage msg) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// Auto-play needs the preference, which defaults to true, and a screen that is on;
		// otherwise the message only marks unread and the queue moves on.
		boolean canAutoPlayVoice = pref.getBoolean("pref_key_float_window_auto_play_voice", true) && !screenOff;
		if (canAutoPlayVoice) {
			clearUnreadCount();
			// 语音消息
			VoiceViewHelper.fixVoiceType(msg);
			// The content carries the voice URL followed by an index suffix; only the URL part is
			// used for both the download and the local path.
			String voiceUrl = (String) VoiceUtils.splitIndexSuffix(msg.content).first;
			String downloadPath = VoiceUtils.getLocalVoicePath(context, voiceUrl);
			VoiceUtils.startDownload(voiceUrl, downloadPath, new VoiceDownloadCallback(this, downloadPath));
			playing = true;
		} else {
			showUnreadIcon();
			playNextQueued();
		}
	}

	private void clearUnreadCount() {
		if (msgStorageKey != null) {
			EventBus.getInstance().post(EventType.ZERO_OUT_RECENT_MESSAGE_UNREAD_COUNT, msgStorageKey);
		}
	}

	private void showUnreadIcon() {
		unreadIcon.setImageResource(R.drawable.ic_unread);
		unreadIcon.setVisibility(View.VISIBLE);
	}

	void showTipNotification(String content, String portrait, int defaultIcon) {
		// Tips are shown only while this window class is visible. Each call builds a new popup,
		// marks hasNotification and replaces notificationTask with a task posted after 2000 ms;
		// onWindowHide cancels and releases only the latest one.
		if (windowManager.isShowing(PanelFloatWindow.class)) {
			WindowView windowInfo = windowManager.getWindow(id);
			MessagePopupView view = new MessagePopupView((FloatWindowService) context);
			view.setText(content).setAvatarUrl(portrait).setAvatarRes(defaultIcon).show(windowInfo);
			hasNotification = true;
			
			notificationTask = new ReleaseTask(this, view);
			TaskRunner.postDelayed(2000L, notificationTask);
		}
	}

	final void playNextQueued() {
		// Nothing is taken while a voice plays; finishVoicePlay calls back here once playback
		// ends, so queued messages wait for it.
		if (!playing && messageQueue != null && !messageQueue.isEmpty()) {
			ChatMessage poll = (ChatMessage) messageQueue.removeFirst();
			showMessagePreview(poll);
		}
	}
	
	private void showNoNetworkTip() {
		showNoNetworkIcon();
		showTipNotification("无网络连接", null, 0);
	}

	@Override
	public void onVoiceFileReady(String filePath) {
		Toast.makeText(context, "语音发送完毕", Toast.LENGTH_SHORT).show();
		((FloatWindowService) context).getHolder().sendChatMessage(2, filePath);
		
		String gameId = (String) ((FloatWindowService) context).getProperty("GameId");
		GongHuiApplication.getInstance().getDbHelper().reportQuietly("send_msg_from`window`" + gameId + "`audio");
	}
	
	@Override
	public void run() {
		// Clearing clickPending here makes the later ACTION_UP treat the gesture as a long press,
		// not a tap.
		clickPending = false;
		
		if (stopped) {
			return ;
		}
		
		// The checks run in order (network, then conversation key) and each failing one shows a
		// tip and ends the long press.
		boolean networkUnavailable = networkState == null || NetworkType.UNAVAILABLE == networkState;
		if (networkUnavailable) {
			showNoNetworkTip();
			return ;
		}
		
		KeyPair mStorageKey = (KeyPair) ((FloatWindowService) context).getProperty("MsgStorage_Key");
		if (mStorageKey == null) {
			showTipNotification("单击选择聊天对话", null, 0);
			return ;
		}
		
		// Without a joined room the long press records a voice message; with a room it starts
		// talking in the room, and the popup is shown only if startTalking succeeds.
		if (!((FloatWindowService) context).getManager().hasRoom()) {
			Logger.verbose("begin record ...");
			recordPanel.show(windowManager.getWindow(id));
			voiceRecorder.onRecordStart(talkButton);
			recording = true;
			updateWindowFlags();
		} else if (((FloatWindowService) context).getManager().startTalking()) {
			if (voiceAnimator == null) {
				voiceAnimator = new VoicePlayPopup();
			}
			voiceAnimator.show(talkButton);
		}
	}
	
	public boolean onTouch(WindowView window, View v, MotionEvent originalEvent) {
		// A press posts run() after 350 ms; releasing sooner removes it, so only a hold of at
		// least 350 ms without moving past the slop reaches run().
		switch (originalEvent.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			Logger.verbose(" >>> user touch action down");
			clickPending = true;
			downX = (int) originalEvent.getRawX();
			downY = (int) originalEvent.getRawY();
			talkButton.setPressed(true);
			TaskRunner.postDelayed(350L, this);
			break;

		case MotionEvent.ACTION_UP:
			Logger.verbose(" >>> user touch action up");
			TaskRunner.removeCallbacks(this);
			
			talkButton.setPressed(false);
			snapWindowToEdge();
			// Room talk is checked before recording, so a release ends whichever of the two the
			// long press started; a plain tap goes to the double-tap check.
			if (((FloatWindowService) context).getManager().isTalking()) {
				((FloatWindowService) context).getManager().stopTalking();
				if (voiceAnimator != null) {
					voiceAnimator.dismiss();
				}
			} else if (recording) {
				handleReleaseRecord(window, originalEvent);
			} else if (clickPending) {
				resetTalkButton();
				scheduleDoubleTapCheck();
			} else {
				snapToEdge(window);
			}
			clickPending = false;
			break;

		case MotionEvent.ACTION_MOVE:
			Logger.verbose(" >>> user touch action move");
			if (movedBeyondSlop(originalEvent)) {
				clickPending = false;
				TaskRunner.removeCallbacks(this);
				TaskRunner.removeCallbacks(dockRunnable);
				TaskRunner.removeCallbacks(edgeRunnable);
				
				resetTalkButton();
				// Window state is updated only when not recording, since a drag during a recording
				// should not move the window.
				if (!recording) {
					EdgeSnapper.updateWindowState(windowManager, id);
				}
				
				// FLAG_MOVABLE is cleared on the live window so a recording finger cannot drag it;
				// updateWindowFlagsLater restores it once the recording ends or is cancelled.
				if (recording && FlagUtils.isSet(window.flags, StandOutFlags.FLAG_MOVABLE)) {
					window.flags &= ~StandOutFlags.FLAG_MOVABLE;
					Logger.verbose(" >>> user touch action move >>> forbid move in recording");
				}
			}
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			Logger.verbose(" >>> user touch action cancel or outside");
			clickPending = false;
			TaskRunner.removeCallbacks(this);
			// cancelRecord does nothing unless a recording is in progress, so a cancel outside a
			// recording only drops the pending long press.
			cancelRecord(window);
			break;
		}
		
		return false;
	}

	private boolean movedBeyondSlop(MotionEvent event) {
		int slop = ViewConfiguration.get(context).getScaledTouchSlop();
		// A move counts once either axis passes the system touch slop; diagonal distance is not
		// used here.
		return Math.abs(event.getRawX() - downX) > slop || Math.abs(event.getRawY() - downY) > slop;
	}

	private void snapToEdge(WindowView window) {
		// FLAG_MEASURE_ONLY is set only around computeEdgeState and cleared right after, so the
		// window flags end as they started.
		window.flags |= StandOutFlags.FLAG_MEASURE_ONLY;
		int direction = computeEdgeState(false);
		window.flags &= ~StandOutFlags.FLAG_MEASURE_ONLY;
		
		// Only a horizontal snap schedules the edge task, 3000 ms later; resetTalkButton and a
		// drag both remove it.
		if (!EdgeSnapper.isHorizontalSnap(direction)) {
			Logger.verbose(">>> not attach to edge");
			return ;
		}
		
		edgeRunnable.setStateId(direction);
		TaskRunner.postDelayed(3000L, edgeRunnable);
	}
	
	int getEdgeIcon(int direction) {
		int iconRes = 0;
		KeyPair mStorageKey = (KeyPair) ((FloatWindowService) context).getProperty("MsgStorage_Key");
		
		if (direction == EdgeSnapper.SNAP_LEFT) {
			// When first equals 9 both sides use the same talkback icon; otherwise any direction
			// other than SNAP_LEFT, including 0, gets the right-hand icon.
			if (mStorageKey != null && 9 == mStorageKey.first) {
				iconRes = R.drawable.fc_main_btn_talkback;
			} else {
				iconRes = R.drawable.ic_kk_logo_hide_left;
			}
		} else {
			if (mStorageKey != null && 9 == mStorageKey.first) {
				iconRes = R.drawable.fc_main_btn_talkback;
			} else {
				iconRes = R.drawable.ic_kk_logo_hide_right;
			}
		}
		
		return iconRes;
	}
	
	void layoutUnreadIcon(int direction) {
		RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) unreadIcon.getLayoutParams();
		int innerMargin = -16;
		int edgeMargin = -24;
		
		if (direction == EdgeSnapper.SNAP_LEFT) {
			// Passing 0 to addRule removes that rule, so the icon is anchored on one side of the
			// button only; the negative margin makes it overlap the button.
			iconParams.addRule(RelativeLayout.RIGHT_OF, R.id.btn_talking);
			iconParams.addRule(RelativeLayout.LEFT_OF, 0);
			iconParams.setMargins(CommonUtils.dpToPx(context, innerMargin), 0, 0, 0);
		} else {
			iconParams.addRule(RelativeLayout.RIGHT_OF, 0);
			iconParams.addRule(RelativeLayout.LEFT_OF, R.id.btn_talking);
			iconParams.setMargins(0, 0, CommonUtils.dpToPx(context, edgeMargin), 0);
		}
		
		unreadIcon.setLayoutParams(iconParams);
	}
	
	private void resetTalkButton() {
		TaskRunner.removeCallbacks(edgeRunnable);
		if (hiddenAtEdge) {
			snapWindowToEdge();
			updateIcon();
			layoutUnreadIcon(EdgeSnapper.SNAP_LEFT);
			
			// The tag holds the edge direction read by getButtonDirection; 0 marks the button as
			// not docked.
			talkButton.setTag(0);
			hiddenAtEdge = false;
		}
	}
	
	private int getButtonDirection() {
		int direction = 0;
		try {
			// A null or non-numeric tag leaves the direction at 0, which selects the default
			// animation and the right-hand edge icon.
			Object tag = talkButton.getTag();
			if (tag != null) {
				direction = Integer.parseInt(tag.toString());
			}
		} catch (Exception e) {}
		return direction;
	}
	
	private int getAnimRes() {
		int direction = getButtonDirection();
		if (direction == EdgeSnapper.SNAP_LEFT) {
			return R.anim.voice_playing_left;
		} else if (direction == EdgeSnapper.SNAP_RIGHT) {
			return R.anim.voice_playing_right;
		}
		return R.anim.voice_playing;
	}
	
	private int getBackgroundRes() {
		int direction = getButtonDirection();
		return getEdgeIcon(direction);
	}
	
	private void handleReleaseRecord(WindowView window, MotionEvent originalEvent) {
		Logger.verbose(" >>> user touch action up >>> handleRecordOnActionUp");
		int x = (int) originalEvent.getRawX();
		int y = (int) originalEvent.getRawY();
		
		// For example, with a press at (100, 100) and a release at (220, 260) the distance is
		// hypot(120, 160) = 200, which is not above a distance of 200, so the recording is sent.
		if (Math.hypot(x - downX, y - downY) > cancelDistance) {
			cancelRecord(window);
		} else {
			stopRecordAndPlay();
		}
	}
	
	private void stopRecordAndPlay() {
		Logger.verbose("user stop this record ...");
		voiceRecorder.onRecordEnd(talkButton);
		recording = false;
		// Restores the normal window flags, including FLAG_MOVABLE if a move cleared it during
		// recording.
		updateWindowFlagsLater();
		// A voice stopped part-way has priority over the queue; otherwise the next queued message
		// is taken.
		if (resumeVoicePath == null) {
			Logger.verbose("try to loop next msg from queue");
			playNextQueued();
		} else {
			Logger.verbose("resume to play a voice: " + resumeVoicePath);
			playVoiceFile(resumeVoicePath);
		}
	}
	
	private void cancelRecord(WindowView window) {
		if (recording) {
			Logger.verbose("user cancel this record ...");
			voiceRecorder.onRecordCancel(talkButton);
			
			updateWindowFlagsLater();
			
			playNextQueued();
			snapToEdge(window);
			
			String cancelSend = context.getString(R.string.toast_msg_cancel_send);
			Toast.makeText(context, cancelSend, Toast.LENGTH_SHORT).show();
			
			recording = false;
		}
	}
	
	private void updateWindowFlagsLater() {
		// Only a visible window has its flags reset, from getWindowFlags.
		if (windowManager.isShowing(PanelFloatWindow.class)) {
			WindowView windowInfo = windowManager.getWindow(id);
			windowInfo.flags = getWindowFlags();
		}
	}
	
	private void scheduleDoubleTapCheck() {
		Logger.verbose(" >>> user touch action up >>> click");
		TaskRunner.remove(clickRunnable);
		TaskRunner.postDelayed(ViewConfiguration.getDoubleTapTimeout(), clickRunnable);
	}
	
	final void onServiceReady() {
		if (tipPopup != null) {
			tipPopup.dismiss();
		}
		
		// When the service shows its guide, nothing else happens here; otherwise the chat window
		// opens.
		if (((FloatWindowService) context).showGuideIfNeeded()) {
			return ;
		}
		
		windowManager.show(ChatFloatWindow.class, null, true);
		UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
		// The user guide appears only if its preference is unset and a logged-in user exists.
		if (!PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("pref_key_float_window_user_guide_has_showed", false) && user != null && user.loggedIn) {
			windowManager.show(UserGuideWindow.class, null, false);
		}
		
		updateWindowFlags();
	}
	
	void playVoiceFile(String voicePath) {
		startTalkAnim();
		
		VoiceFilePlayer voicePlayer = VoiceFilePlayer.getInstance();
		voicePlayer.addListener(this);
		// Without a headset the player is switched to the call stream before play is called.
		if (!HeadsetMonitor.isHeadsetPlugged()) {
			voicePlayer.setCallStream();
		}
		// VoiceFilePlayer is a shared instance and this window adds itself as a listener, so the
		// callbacks below drive playing and the queue.
		voicePlayer.play(-1, voicePath);
	}
	
	@Override
	public void onPrepared(int requestCode) {
		playing = true;
	}

	@Override
	public void onError(String voicePath) {
		stopTalkAnim();
		finishVoicePlay(false, null);
	}
	
	@Override
	public void onStopped(int requestCode, String voicePath) {
		stopTalkAnim();
		finishVoicePlay(true, voicePath);
	}
	
	@Override
	public void onFinished(int requestCode, String voicePath) {
		stopTalkAnim();
		finishVoicePlay(false, null);
	}
	
	/**
	 * A stopped voice keeps its path for resumption and does not take the next message; a finished
	 * or failed one clears the path and takes it.
	 */
	void finishVoicePlay(boolean isStopped, String resumePath) {
		playing = false;
		if (isStopped) {
			resumeVoicePath = resumePath;
		} else {
			resumeVoicePath = null;
			playNextQueued();
		}
	}

	private void startTalkAnim() {
		int animRes = getAnimRes();
		// Clearing to 0 first forces a fresh drawable; the cast below needs the animation resource
		// to be an AnimationDrawable.
		talkButton.setBackgroundResource(0);
		talkButton.setBackgroundResource(animRes);
		AnimationDrawable anim = (AnimationDrawable) talkButton.getBackground();
		anim.start();
	}
	
	private void stopTalkAnim() {
		if (talkButton.getBackground() instanceof AnimationDrawable) {
			AnimationDrawable anim = (AnimationDrawable) talkButton.getBackground();
			anim.stop();
		}
		
		// The icon is picked from the direction in the button tag, so a docked button goes back to
		// its edge icon after playback.
		int bgRes = getBackgroundRes();
		talkButton.setBackgroundResource(0);
		talkButton.setBackgroundResource(bgRes);
	}
	
	private void registerNetworkListener() {
		if (((FloatWindowService) context).getManager().hasRoom()) {
			((FloatWindowService) context).getManager().setListener(new RoomEventListener(this));
		}
	}
	
	private void refreshNetworkAction() {
		// Only with a joined room: no network resets the manager, Wi-Fi rejoins the current room,
		// and any other network shows a reconnect tip.
		if (((FloatWindowService) context).getManager().hasRoom()) {
			if (networkState == null || NetworkType.UNAVAILABLE == networkState) {
				((FloatWindowService) context).getManager().reset();
			} else {
				if (NetworkType.WIFI == networkState) {
					RoomInfo roomInfo = ((FloatWindowService) context).getManager().getCurrentRoom();
					((FloatWindowService) context).getManager().join(roomInfo.roomId, true);
				} else {
					showNetworkTip("网络发生变化，点击重连");
				}
			}
		}
	}

	void showNetworkTip(String content) {
		if (windowManager.isShowing(PanelFloatWindow.class)) {
			WindowView windowInfo = windowManager.getWindow(id);
			
			// The previous tip is dismissed so only one network tip stays on screen; it has no
			// timer here and onServiceReady dismisses it.
			if (tipPopup != null) {
				tipPopup.dismiss();
			}
			tipPopup = new MessagePopupView((FloatWindowService) context);
			tipPopup.setText(content).setAvatarUrl(null).setAvatarRes(0).show(windowInfo);
		}
	}
}

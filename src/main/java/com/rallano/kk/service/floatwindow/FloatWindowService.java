package com.rallano.kk.service.floatwindow;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;

import com.rallano.kk.cache.KeyPair;
import com.rallano.kk.lib.standout.StandOutWindowManager;
import com.rallano.kk.service.floatwindow.chat.LiveChatManager;
import com.rallano.kk.service.floatwindow.chat2.ChatFloatWindow;
import com.rallano.kk.service.floatwindow.chat2.EmotionWindow;
import com.rallano.kk.service.floatwindow.chat2.FloatChatWindow;
import com.rallano.kk.service.floatwindow.chat2.ImageViewerWindow;
import com.rallano.kk.service.floatwindow.chat2.VoiceRoomListWindow;
import com.rallano.kk.service.floatwindow.group.window.FloatGroupWindow;
import com.rallano.kk.service.floatwindow.guide.AlertWindow;
import com.rallano.kk.service.floatwindow.guide.BookAlarmWindow;
import com.rallano.kk.service.floatwindow.guide.FloatSimplifyWindow;
import com.rallano.kk.service.floatwindow.guide.ReminderWindow;
import com.rallano.kk.service.floatwindow.guide.SummonedWindow;
import com.rallano.kk.service.floatwindow.guide.UserGuideWindow;
import com.rallano.kk.service.floatwindow.messaging.FloatMessageHub;
import com.rallano.kk.service.floatwindow.recentmsg.RecentMessageWindow;
import com.rallano.kk.service.floatwindow.settings.FloatSettingWindow;
import com.rallano.kk.service.floatwindow.share.ScreenshotCropWindow;
import com.rallano.kk.service.floatwindow.share.ShareWindow;
import com.rallano.kk.service.floatwindow.ui.helper.ChatRoomSettings;
import com.rallano.kk.service.floatwindow.voice.PanelFloatWindow;
import com.rallano.kk.service.floatwindow.voice.UserCloseWindow;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Hosts the float windows over other apps. It owns the window manager that the windows get as
 * their context's service, the message hub, and the properties of the current game and chat
 * session. Requests come in as intents carrying a request code and a bundle.
 */
public class FloatWindowService extends Service {

	/**
	 * The windows laid over or beside the main panel; they are hidden when it comes back.
	 */
	public static final Class[] HIDDEN_WINDOW_CLASSES = new Class[] {
			ChatFloatWindow.class, FloatChatWindow.class, RecentMessageWindow.class,
			FloatGroupWindow.class, FloatSettingWindow.class, VoiceRoomListWindow.class,
			EmotionWindow.class, ImageViewerWindow.class };

	private static final Class[] OTHER_WINDOW_CLASSES = new Class[] {
			PanelFloatWindow.class, FloatSimplifyWindow.class, UserCloseWindow.class,
			AlertWindow.class, BookAlarmWindow.class, ReminderWindow.class, SummonedWindow.class,
			UserGuideWindow.class, ShareWindow.class, ScreenshotCropWindow.class };

	// requests sent by the app's pages
	public static final int REQUEST_LOGGED_IN = 145;
	public static final int REQUEST_GROUP_CREATED = 146;
	public static final int REQUEST_REMINDER = 149;
	public static final int REQUEST_BOOK_CODE = 150;
	public static final int REQUEST_HEADSET_ALERT = 151;
	public static final int REQUEST_GAME_STOPPED = 153;
	public static final int REQUEST_ROOM_CREATED = 154;
	// requests sent by FloatWindowManager
	static final int REQUEST_SHOW_GAME = 160;
	static final int REQUEST_SHOW_PANEL = 161;
	static final int REQUEST_HIDE_ALL = 162;
	static final int REQUEST_SHOW_SIMPLIFY = 163;
	static final int REQUEST_HIDE_SIMPLIFY = 164;
	static final int REQUEST_DOWNLOAD_ALERT = 165;
	static final int REQUEST_CLOSE_EXCLUDE = 166;

	private static final String EXTRA_REQUEST_CODE = "float_request_code";
	private static final String EXTRA_DATA = "float_request_data";
	private static final String EXTRA_TARGET_WINDOW = "float_target_window";

	private static FloatWindowService instance;

	private StandOutWindowManager windowManager;
	private FloatMessageHub holder;
	private final HashMap<String, Serializable> properties = new HashMap<String, Serializable>();

	/**
	 * An intent for this service carrying requestCode and data. With a target window class the
	 * data goes to that window under requestCode; fromClass names the sender and is not needed
	 * for delivery.
	 */
	public static Intent buildIntent(Context context, Class serviceClass, Class targetWindow,
			int requestCode, Bundle data, Class fromClass) {
		Intent intent = new Intent(context, serviceClass);
		intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
		if (data != null) {
			intent.putExtra(EXTRA_DATA, data);
		}
		if (targetWindow != null) {
			intent.putExtra(EXTRA_TARGET_WINDOW, targetWindow.getName());
		}
		return intent;
	}

	public static Intent buildCommandIntent(Context context, Class serviceClass, Class targetWindow,
			int requestCode, Bundle data, Class fromClass) {
		return buildIntent(context, serviceClass, targetWindow, requestCode, data, fromClass);
	}

	public static void sendRequest(Context context, Class serviceClass, Class targetWindow,
			int requestCode, Bundle data, Class fromClass) {
		context.startService(buildCommandIntent(context, serviceClass, targetWindow, requestCode, data, fromClass));
	}

	/**
	 * True while the service runs and shows any of its windows.
	 */
	public static boolean hasVisibleWindows() {
		FloatWindowService service = instance;
		if (service == null) {
			return false;
		}
		for (Class cls : HIDDEN_WINDOW_CLASSES) {
			if (service.windowManager.isShowing(cls)) {
				return true;
			}
		}
		for (Class cls : OTHER_WINDOW_CLASSES) {
			if (service.windowManager.isShowing(cls)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		windowManager = new StandOutWindowManager(this);
		holder = new FloatMessageHub(this);
		instance = this;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.hasExtra(EXTRA_REQUEST_CODE)) {
			int requestCode = intent.getIntExtra(EXTRA_REQUEST_CODE, 0);
			Bundle data = intent.getBundleExtra(EXTRA_DATA);
			String target = intent.getStringExtra(EXTRA_TARGET_WINDOW);
			if (target != null) {
				try {
					windowManager.sendData(Class.forName(target), requestCode, data);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				handleRequest(requestCode, data);
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		instance = null;
		closeAllWindows();
		super.onDestroy();
	}

	private void handleRequest(int requestCode, Bundle data) {
		switch (requestCode) {
			case REQUEST_SHOW_GAME:
				properties.put("GamePkgName", data.getString("GamePkgName"));
				properties.put("GameId", data.getString("GameId"));
				loadSession();
				windowManager.show(PanelFloatWindow.class, null, false);
				break;
			case REQUEST_LOGGED_IN:
				// The session of the user now logged in replaces the last user's.
				loadSession();
				break;
			case REQUEST_GROUP_CREATED:
				if (data != null) {
					openSession(1, data.getInt("group_id"), data.getString("group_name"), null);
				}
				break;
			case REQUEST_ROOM_CREATED:
				if (data != null) {
					openSession(9, data.getInt("room_id"), data.getString("room_name"), null);
				}
				break;
			case REQUEST_REMINDER:
				showWithData(ReminderWindow.class, data);
				break;
			case REQUEST_BOOK_CODE:
				showWithData(BookAlarmWindow.class, data);
				break;
			case REQUEST_DOWNLOAD_ALERT:
				windowManager.show(SummonedWindow.class, data, false);
				break;
			case REQUEST_HEADSET_ALERT:
				windowManager.show(AlertWindow.class, null, false);
				windowManager.sendData(AlertWindow.class, AbstractFloatWindow.idCollapse, new HeadsetAlertContent());
				break;
			case REQUEST_SHOW_PANEL:
				windowManager.hideAll(HIDDEN_WINDOW_CLASSES);
				windowManager.show(PanelFloatWindow.class, null, false);
				break;
			case REQUEST_HIDE_ALL:
				windowManager.hideAll(HIDDEN_WINDOW_CLASSES);
				windowManager.hideAll(OTHER_WINDOW_CLASSES);
				break;
			case REQUEST_SHOW_SIMPLIFY:
				windowManager.show(FloatSimplifyWindow.class, null, false);
				break;
			case REQUEST_HIDE_SIMPLIFY:
				windowManager.closeWindow(FloatSimplifyWindow.class);
				break;
			case REQUEST_CLOSE_EXCLUDE:
				// The launcher's simplified window stays; it follows the home screen itself.
				for (Class cls : HIDDEN_WINDOW_CLASSES) {
					windowManager.closeWindow(cls);
				}
				for (Class cls : OTHER_WINDOW_CLASSES) {
					if (cls != FloatSimplifyWindow.class) {
						windowManager.closeWindow(cls);
					}
				}
				break;
			case REQUEST_GAME_STOPPED:
				properties.clear();
				if (!hasVisibleWindows()) {
					stopSelf();
				}
				break;
			default:
				break;
		}
	}

	private void showWithData(Class windowClass, Bundle data) {
		windowManager.show(windowClass, data, false);
		windowManager.sendData(windowClass, AbstractFloatWindow.idRefresh, data);
	}

	/**
	 * Makes the given conversation the game's current chat, saved for the game package, and
	 * attaches it to the sidebar.
	 */
	private void openSession(int msgType, int targetId, String name, String avatarUrl) {
		String packageName = (String) properties.get("GamePkgName");
		if (packageName == null) {
			return;
		}
		ChatRoomSettings settings = ChatRoomSettings.getInstance(this);
		KeyPair key = settings.saveChatRoom(packageName, msgType, targetId);
		if (key == null) {
			return;
		}
		settings.putValue(packageName, "TargetName", name);
		settings.putValue(packageName, "TargetAvatarUrl", avatarUrl);
		properties.put("MsgStorage_Key", key);
		properties.put("TargetName", name);
		properties.put("TargetAvatarUrl", avatarUrl);
		windowManager.show(ChatFloatWindow.class, null, false);
		windowManager.sendData(ChatFloatWindow.class, AbstractFloatWindow.idAttach, null);
	}

	/**
	 * Reads the chat session saved for the current game package.
	 */
	private void loadSession() {
		String packageName = (String) properties.get("GamePkgName");
		ChatRoomSettings settings = ChatRoomSettings.getInstance(this);
		KeyPair key = packageName == null ? null : settings.getChatRoomKey(packageName);
		properties.put("MsgStorage_Key", key);
		properties.put("TargetName", key == null ? null : settings.getTargetName(packageName));
		properties.put("TargetAvatarUrl", key == null ? null : settings.getTargetAvatarUrl(packageName));
	}

	public Serializable getProperty(String key) {
		return properties.get(key);
	}

	public void setProperty(String key, Serializable value) {
		properties.put(key, value);
	}

	/**
	 * Takes the session values of args (MsgStorage_Key, TargetName, TargetAvatarUrl) as the
	 * current ones.
	 */
	public void saveSession(Bundle args) {
		for (String key : args.keySet()) {
			properties.put(key, args.getSerializable(key));
		}
	}

	/**
	 * Ends the current chat: the saved session of the game is dropped and the voice room left.
	 */
	public void quitChat() {
		KeyPair key = (KeyPair) properties.get("MsgStorage_Key");
		String packageName = (String) properties.get("GamePkgName");
		ChatRoomSettings settings = ChatRoomSettings.getInstance(this);
		if (key != null) {
			settings.clearChatRoom(key.first, key.second);
		}
		if (packageName != null) {
			settings.clearTargetName(packageName);
		}
		properties.remove("MsgStorage_Key");
		properties.remove("TargetName");
		properties.remove("TargetAvatarUrl");
		properties.remove("hadReceiveNewMsg");
		getManager().reset();
	}

	/**
	 * The user dragged the panel into the close area: the windows close until the next game.
	 */
	public void onUserClosed() {
		closeAllWindows();
		properties.clear();
		stopSelf();
	}

	/**
	 * Without the permission to draw over other apps no window can show, so the system screen
	 * that grants it is opened instead; true when it was.
	 */
	public boolean showGuideIfNeeded() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
			return false;
		}
		Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
				Uri.parse("package:" + getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		return true;
	}

	public void closeAllWindows() {
		for (Class cls : HIDDEN_WINDOW_CLASSES) {
			windowManager.closeWindow(cls);
		}
		for (Class cls : OTHER_WINDOW_CLASSES) {
			windowManager.closeWindow(cls);
		}
	}

	public FloatMessageHub getHolder() {
		return holder;
	}

	public LiveChatManager getManager() {
		return LiveChatManager.getInstance(this);
	}
}

/*
 * Process-wide singleton that drives the native LiveApi and a MediaEngine for one current channel
 * at a time. A channel's start() leads to startChannel, which places the native call. Native
 * notices return through LiveApi's out_ methods into the post methods, which queue messages on a
 * MediaHandler bound to the constructing thread's looper. The dispatch and handle methods
 * therefore run on that thread and forward to the current channel. A command 0 notice for the
 * current call id starts media, and stopChannel tears the engine down.
 */
package com.rallano.kk.livemedia;

import android.content.Context;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.FloatMath;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.webrtc.webrtcdemo.MediaEngine;
import org.webrtc.webrtcdemo.NativeWebRtcContextRegistry;

public class LiveMediaManager {

	static boolean debugEnabled = false;

	public static void setDebug(boolean enabled) {
		Log.w("RTVoice", "setDebug:" + enabled);
		debugEnabled = enabled;
	}

	private Context context;
	
	private static LiveMediaManager instance = null;

	/**
	 * Field initializers such as config and handler run before this body, so config already exists
	 * here; each default directory ends with a separator.
	 */
	public LiveMediaManager(Context context) {
		this.context = context;
		if (config.dataDir == null) {
			config.dataDir = context.getApplicationInfo().dataDir + File.separator;
		}
		if (config.externalDir == null) {
			config.externalDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator;
		}

		if (debugEnabled) {
			Log.d("RTVoice", "onCreate NativeWebRtcContextRegistry");
		}
		registry = new NativeWebRtcContextRegistry();
		if (debugEnabled) {
			Log.d("RTVoice", "onCreate register start");
		}
		registry.register(this.context);
		if (debugEnabled) {
			Log.d("RTVoice", "onCreate register end");
		}
	}

	/**
	 * Only the first call needs a non-null context; later calls return the existing instance and
	 * ignore the argument. The application context is kept rather than the one passed in.
	 */
	public static LiveMediaManager getManager(Context context) {
		if (instance == null) {
			synchronized (LiveMediaManager.class) {
				if (instance == null) {
					if (context == null) {
						throw new IllegalArgumentException(
								"Argument 'context' is null!");
					}
					instance = new LiveMediaManager(
							context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	public MediaConfig getConfig() {
		return config;
	}

	/**
	 * Synchronized, so concurrent callers cannot both run nat_Init, and state moves from 0 to 1
	 * only after nat_Init returns. The app context is stored first because out_ notices read it.
	 */
	public synchronized void initLiveApi() {
		if (state.get() == 0) {
			try {
				LiveApi.setAppContext(context);
				if (debugEnabled) {
					Log.d("LiveMediaManager",
							" LiveApi.getInstance() "
									+ LiveApi.getInstance());
				}
				LiveApi.getInstance().nat_Init(config.appKey, config.dataDir,
						config.externalDir);
				state.set(1);
			} catch (Exception ex) {
				Log.e("LiveMediaManager", "LiveApi exception " + ex.toString());
			}
		}
	}

	public MediaChannel createChannel(int callId) {
		return new AudioChannel(this, callId);
	}

	private NativeWebRtcContextRegistry registry = null;
	private MediaEngine mediaEngine = null;

	String serverAddress = "";
	int serverPort = 0;
	int pendingCount = 0;

	public int setRecordMute(boolean mute) {
		int res = 0;
		if (mediaEngine != null)
			res = mediaEngine.setReocrdMute(mute);
		return res;
	}

	public void setPlayMute(boolean mute) {
		if (mediaEngine != null)
			mediaEngine.setPlayMute(mute);
	}

	private MediaConfig config = new MediaConfig();
	private MediaChannel currentChannel;
	private RealtimeStat currentStat;
	/**
	 * Set along the call path: 0 before init; 1 after init, reset or call end; 2 after nat_Call; 3
	 * when command 0 arrives; 4 after nat_StartMedia; 6 after stop.
	 */
	private AtomicInteger state = new AtomicInteger(0);
	/**
	 * Messages run on the looper of the thread that constructs the manager, so that thread needs
	 * one; channel callbacks also run there.
	 */
	private Handler handler = new MediaHandler(this, Looper.myLooper());

	private static final String[] echoModels = { "2014811", "MI 2SC", "MI 2S",
			"vivo Y28L" };

	private int savedMusicVolume;
	private int savedCallVolume;
	// true while the volumes saved by startMedia() have not been restored
	private boolean audioSaved = false;
	
	
	/**
	 * Returns true only if the given channel was in state 1 and the call was placed. A different
	 * current channel that is not in state 1 is first stopped and dropped, which also resets the
	 * native side.
	 */
	protected boolean startChannel(MediaChannel channel) {
		boolean success = false;

		initLiveApi();

		if (currentChannel != null && currentChannel != channel
				&& currentChannel.getState() != 1) {
			stopChannel(currentChannel);
			resetChannel();
		}

		if (channel.getState() == 1) {
			// A negative connectFlag skips the connect info; otherwise an empty string, 0 and the
			// flag are sent, with the flag in the nHeight position.
			if (config.connectFlag >= 0) {
				LiveApi.getInstance().nat_SetConnectInfo("",
						0, config.connectFlag);
			}
			LiveApi.getInstance().nat_SetServerAddress(
					config.serverAddress, config.serverPort, config.serverPort);
			// Calls the channel's fixed target id, passing config.userId as roomID and the
			// channel's call id as connectType.
			LiveApi.getInstance().nat_Call(channel.getTargetId(),
					config.userId, channel.getCallId());
			channel.state = 2;
			state.set(2);
			// The channel becomes current only after the call is placed, so handleProcess can
			// match later notices against its call id.
			currentChannel = channel;
			success = true;
		}

		return success;
	}

	/**
	 * Runs when command 0 arrives and autoStartMedia is set; without a current channel it does
	 * nothing and returns false.
	 */
	private boolean startMedia() {
		boolean started = false;
		if (currentChannel != null) {
			LiveApi.getInstance().nat_StartMedia();
			state.set(4);
			currentChannel.state = 4;
			// onConnected fires before the engine below exists, so setRecordMute called inside
			// that callback returns 0.
			currentChannel.notifyConnected();
			// Property 9999 is read after nat_StartMedia and passed as the first argument of
			// setRTServerInfo.
			int port = getProperty(9999);
			if (debugEnabled) {
				Log.d("RTVoice", "get socket:" + port);
			}
			mediaEngine = new MediaEngine(context, "123456");

			mediaEngine.setAudio(true);

			mediaEngine.setAudioCodec(mediaEngine.getIsacIndex());
			mediaEngine.setAudioRxPort(11113);
			mediaEngine.setAudioTxPort(11113);
			mediaEngine.setSpeaker(true);
			mediaEngine.setAgc(true);
			mediaEngine.setEc(true);
			mediaEngine.setNs(true);
			mediaEngine.setDebuging(false);

			serverAddress = getConfig().serverAddress;
			serverPort = getConfig().serverPort;

			mediaEngine.setRTServerInfo(port, serverAddress,
					serverPort);
			mediaEngine.setUserIDAndRoomID(getConfig().userId,
					getConfig().roomId);

			AudioManager audioManager = ((AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE));
			savedMusicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);// 保存原来的音量值
			// Music volume drops to a tenth of its maximum, truncated, so a maximum of 15 gives
			// (int) 1.5 = 1; call volume is raised to its maximum.
			int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)(maxVolume*0.1), 0);// 设置新的音量
			savedCallVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);// 保存原来的音量值
			maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
			audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, maxVolume, 0);// 设置新的音量
			audioSaved = true;

			// Attached before start(), so engine codes 3 and 4 reach the handler through
			// MediaVoeListener.
			mediaEngine.setVoeListener(new MediaVoeListener(this));
			mediaEngine.start();
			started = true;
		} else {
			if (debugEnabled) {
				Log.w("LiveMediaManager",
						"Current channel is null on startMediaOnCurrentChannel()");
			}
		}

		return started;
	}

	/**
	 * Returns true only when the channel is current and in state 4 or 5; the native call then
	 * ends, the engine is stopped and disposed, and both states become 6. A channel that is not
	 * current is set back to 1. currentChannel is not cleared here, and a current channel left at
	 * 6 cannot start again until a call-ended notice sets it to 1.
	 */
	public boolean stopChannel(MediaChannel channel) {
		boolean success = false;

		restoreAudio();
		if (currentChannel == channel) {
			if (state.get() == 4 || state.get() == 5) {
				LiveApi.getInstance().nat_End();
				if (mediaEngine != null) {
					mediaEngine.stop();
					mediaEngine.dispose();
					mediaEngine = null;
				}
				channel.state = 6;
				state.set(6);
				success = true;
			}
		} else {
			channel.state = 1;
		}

		return success;

	}

	/**
	 * Saved volumes are written back only once per startMedia, but the audio mode is set to normal
	 * on every call.
	 */
	private void restoreAudio() {
		AudioManager audioManager = ((AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE));
		if (audioSaved) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedMusicVolume, 0);// 恢复原来的音量
			audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, savedCallVolume, 0);// 恢复原来的音量
			audioSaved = false;
		}
		audioManager.setMode(AudioManager.MODE_NORMAL);
	}

	private void resetChannel() {
		currentChannel = null;
		if (state.get() != 0) {
			LiveApi.getInstance().nat_VoipReset();
			state.set(1);
		}
	}

	public void setProperty(int prop, int value) {
		initLiveApi();
		if (state.get() != 0) {
			LiveApi.getInstance().nat_SetProperty(prop, value);
		}
	}

	public int getProperty(int prop) {
		initLiveApi();
		int value = 0;
		if (state.get() != 0) {
			value = LiveApi.getInstance().nat_GetProperty(prop);
		}
		return value;
	}

	/*
	 * MediaChannel notifiers
	 */

	protected void postProcess(int cmd, int toID, int roomID, int connType) {
		// The four ints travel in a ProcessNotice because a Message carries only two int
		// arguments.
		handler.obtainMessage(HANDLER_MSG_PROCESS,
				new ProcessNotice(cmd, toID, roomID, connType)).sendToTarget();
	}

	protected void postSpeakStatus(int code, String msg) {
		handler.obtainMessage(HANDLER_MSG_SPEAK_STATUS, code, 0, msg)
				.sendToTarget();
	}

	protected void postError(int errCode, String errStr) {
		handler.obtainMessage(HANDLER_MSG_ERROR, errCode, 0, errStr)
				.sendToTarget();
	}

	protected void postRealtimeStat(float rateIn, float rateOut,
			float offsetX, float offsetY) {
		// One RealtimeStat is created lazily and reused for every post, so all queued messages
		// refer to the same object.
		if (currentStat == null) {
			synchronized (this) {
				if (currentStat == null) {
					currentStat = new RealtimeStat();
				}
			}
		}
		currentStat.rateIn = rateIn;
		currentStat.rateOut = rateOut;
		// Offsets are floored and then shifted by 120: 3.7 gives 123 and -0.5 gives 119. They
		// reach the channel as video width and height.
		currentStat.offsetX = (int) FloatMath.floor(offsetX) + 120;
		currentStat.offsetY = (int) FloatMath.floor(offsetY) + 120;
		handler.obtainMessage(HANDLER_MSG_STAT, currentStat).sendToTarget();
	}

	static final int HANDLER_MSG_PROCESS = 1;
	static final int HANDLER_MSG_ERROR = 2;
	static final int HANDLER_MSG_STAT = 3;
	static final int HANDLER_MSG_SPEAK_STATUS = 4;

	/**
	 * Acts only when the current channel's call id equals callId, which is the roomID of the
	 * native notice; target and status are only logged. Commands other than 0 and 2 are ignored.
	 */
	final void handleProcess(int command, int target, int callId, int status) {
		if (debugEnabled) {
			Log.w("LiveMediaManager",
				"notifyProcess: cmd=" + command + ", to=" + target + ", call="
						+ callId + ", status=" + status);
		}
		if (debugEnabled) {
			Toast.makeText(
				context,
				"notifyProcess: cmd=" + command + ", to=" + target + ", call="
						+ callId + ", status=" + status, Toast.LENGTH_SHORT).show();
		}
		if (currentChannel != null && currentChannel.getCallId() == callId) {
			switch (command) {
			case 0: // connection started
				currentChannel.state = 3;
				state.set(3);
				if (config.autoStartMedia) {
					startMedia();
				}
				break;

			case 2: // call ended
				currentChannel.state = 1;
				state.set(1);
				currentChannel.notifyEnded();
				break;

			default:
				break;
			}
		}
	}

	final void dispatchSpeakStatus(final int code, final String msg) {
		if (currentChannel != null) {
			currentChannel.notifySpeaking(code, msg);
		}
	}

	final void dispatchError(int code, String msg) {
		if (debugEnabled) {
			Log.w("LiveMediaManager", "notify error: [" + code + "] " + msg);
		}
		if (debugEnabled) {
			Toast.makeText(context,
				"NotifyError: [" + code + "] " + msg, Toast.LENGTH_SHORT).show();
		}
		if (currentChannel != null) {
			currentChannel.notifyError(code, msg);
		}
	}

	/**
	 * The stat's offsets become the channel's video width and height, and each setter notifies
	 * only on a change.
	 */
	void dispatchRealtimeStat(RealtimeStat stat) {
		if (stat != null && currentChannel != null) {
			currentChannel.setLevels(stat.rateIn, stat.rateOut);
			currentChannel.setVideoSize(stat.offsetX, stat.offsetY);
		}
	}

}

/*
 * Base of a call channel. start and stop delegate to the manager, which sets state and calls the
 * notify methods from its handler thread. Events go to one ChannelCallback. Level and size values
 * are cached and pushed to one ChannelValueListener only when they change.
 */
package com.rallano.kk.livemedia;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MediaChannel {

	private LiveMediaManager manager;
	/**
	 * Starts at 1, the only state from which startChannel places a call; the manager writes this
	 * field directly.
	 */
	protected int state = 1;
	private int callId = 0;
	private ChannelCallback callback;
	private float levelX;
	private float levelY;
	private int videoWidth;
	private int videoHeight;
	private ChannelValueListener valueListener;

	protected MediaChannel(LiveMediaManager manager, int callId) {
		this.manager = manager;
		this.callId = callId;
	}

	public LiveMediaManager getManager() {
		return manager;
	}

	public int getCallId() {
		return this.callId;
	}

	public int getTargetId() {
		// Every channel calls the fixed id 10000 through nat_Call.
		return 10000;
	}

	public final int getState() {
		return this.state;
	}

	public void setCallback(ChannelCallback callback) {
		this.callback = callback;
	}

	/**
	 * A new listener receives the cached values at once instead of waiting for the next change.
	 */
	public void setValueListener(ChannelValueListener listener) {
		this.valueListener = listener;
		if (this.valueListener != null) {
			this.valueListener.onLevelChanged(this, levelX, levelY);
			this.valueListener.onSizeChanged(this, videoWidth, videoHeight);
		}
	}

	/**
	 * Values are zeroed after the attempt, whether or not the call was placed.
	 */
	public void start() {
		this.manager.startChannel(this);
		resetValues();
	}

	public void stop() {
		this.manager.stopChannel(this);
	}

	// Notifiers

	protected void notifyConnected() {
		if (this.callback != null) {
			ChannelCallback listener = this.callback;
			listener.onConnected(this);
		}
	}

	protected void notifyEnded() {
		if (this.callback != null) {
			ChannelCallback listener = this.callback;
			listener.onEnded(this);
		}
		// clear media states
		resetValues();
	}

	private void resetValues() {
		setLevels(0, 0);
		setVideoSize(0, 0);
	}

	protected void notifySpeaking(int code, String msg) {
		if (this.callback != null) {
			ChannelCallback listener = this.callback;
			try {
				// The code argument is unused. msg must be a JSON object; a missing uid or
				// isSpeaking reads as 0, and unparsable text is logged without calling the
				// callback.
				JSONObject js = new JSONObject(msg);
				int uid = js.optInt("uid");
				int status = js.optInt("isSpeaking");
				Log.i("MediaChannel","notifySpeakStatus userid:"+uid+", isSpeaking:"+status);
				listener.onSpeaking(this, uid, status);
			} catch (JSONException e) {
				Log.e("MediaChannel", e.getMessage());
			}
		}
	}

	protected void notifyError(int errCode, String errStr) {
		if (this.callback != null) {
			ChannelCallback listener = this.callback;
			listener.onError(this, errCode, errStr);
		}
	}

	protected void setLevels(float rateIn, float rateOut) {
		// Notifies only on a change: setting 0.5 and 0.2 twice fires once, and a later reset to 0
		// and 0 fires again.
		if (levelX != rateIn || levelY != rateOut) {
			levelX = rateIn;
			levelY = rateOut;
			if (valueListener != null) {
				valueListener.onLevelChanged(this, rateIn, rateOut);
			}
		}
	}

	protected void setVideoSize(int width, int height) {
		if (videoWidth != width || videoHeight != height) {
			videoWidth = width;
			videoHeight = height;
			if (valueListener != null) {
				valueListener.onSizeChanged(this, width, height);
			}
		}
	}

	/**
	 * Sets the mute state of the current media channel.
	 */
	public void setMuted(boolean muted) {
		this.getManager().setProperty(1026,
				muted ? 1 : 0);
	}
}

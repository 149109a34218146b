package com.rallano.kk.livemedia;

/**
 * All callbacks run on the manager's handler thread.
 */
public interface ChannelCallback {

	/**
	 * Notifies the underline channel has been connected and the media has
	 * been started.
	 */
	void onConnected(MediaChannel channel);

	/**
	 * Notifies a change of the speaking status of a user.
	 */
	void onSpeaking(MediaChannel channel, int userId, int status);

	/**
	 * errCode comes from the native side or from engine message code 3.
	 */
	void onError(MediaChannel channel, int errCode, String errStr);

	/**
	 * Notifies the underline channel has ended.
	 */
	void onEnded(MediaChannel channel);
	
}

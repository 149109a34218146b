package com.rallano.kk.livemedia;

/**
 * Receives the realtime values of a channel.
 */
public interface ChannelValueListener {

	/**
	 * Notifies changed levels of the channel.
	 */
	void onLevelChanged(MediaChannel channel, float inRate, float outRate);

	/**
	 * Values are the stat offsets plus 120, and 0 after a reset.
	 */
	void onSizeChanged(MediaChannel channel, int width, int height);

}

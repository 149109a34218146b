package com.rallano.kk.livemedia;

/**
 * Each setter writes one native property. All of them are dropped silently until native init
 * succeeds.
 */
public class AudioChannel extends MediaChannel {

	protected AudioChannel(LiveMediaManager manager, int callId) {
		super(manager, callId);
	}

	/**
	 * Enables or disables the audio record of current user on current channel.
	 * 
	 * @param enabled
	 *            Enables the record, otherwise, disables.
	 */
	public void setMicEnabled(boolean enabled) {
		getManager().setProperty(0,
				enabled ? 1 : 0);
	}

	/**
	 * Sets the playback volume of current channel.
	 */
	public void setPlayVolume(int volume) {
		getManager().setProperty(3,
				volume);
	}

	/**
	 * Sets the record volume of current channel.
	 */
	public void setRecordVolume(int volume) {
		getManager().setProperty(4,
				volume);
	}

	/**
	 * Sets the maximum allowed delay in milliseconds.
	 */
	public void setMaxDelay(int ms) {
		getManager().setProperty(6, ms);
	}

	/**
	 * Enables or disables echo cancellation.
	 */
	public void setEchoCancel(boolean on) {
		getManager().setProperty(131,
				on ? 1 : 0);
	}

	/**
	 * Sets the gain of the record stream, passed on multiplied by 100.
	 */
	public void setRecordGain(float gain) {
		// For example, 1.25 sends 125; the cast truncates, so 0.999 sends 99.
		getManager().setProperty(132,
				(int) (gain * 100));
	}

	/**
	 * Sets the level of noise reduction.
	 */
	public void setNoiseLevel(int level) {
		getManager().setProperty(133, level);
	}

	/**
	 * Sets the level of automatic gain control.
	 */
	public void setAgcLevel(int level) {
		getManager().setProperty(134, level);
	}

	/**
	 * Enables or disables automatic gain control.
	 */
	public void setAgcEnabled(boolean on) {
		getManager().setProperty(135,
				on ? 1 : 0);
	}

	/**
	 * Sets the audio process mode.
	 */
	public void setProcessMode(AudioProcessMode mode) {
		// Sends the enum ordinal, so reordering AudioProcessMode changes the value sent.
		getManager().setProperty(141,
				mode.ordinal());
	}

	/**
	 * Sets the speech threshold, passed on multiplied by 10000.
	 */
	public void setSpeechThreshold(float threshold) {
		// For example, 0.5 sends 5000.
		getManager().setProperty(142,
				(int) (threshold * 10000));
	}

	/**
	 * Sets the mic gain, passed on multiplied by 100.
	 */
	public void setMicGain(float gain) {
		getManager().setProperty(143,
				(int) (gain * 100));
	}

	/**
	 * Sets the loudness, passed on multiplied by 10000.
	 */
	public void setLoudness(float loudness) {
		// Products above the int range clamp to Integer.MAX_VALUE when cast.
		getManager().setProperty(144,
				(int) (loudness * 10000));
	}

}

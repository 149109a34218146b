/*
 * Stand-in for the screen-recorder library com.rallano.srecorder (SRecorderEngine), which is not
 * in the files. Only the members the app calls: the engine keeps the MediaProjection that the
 * permission screen hands it, for the recorder to use.
 */
package com.rallano.srecorder;

import android.media.projection.MediaProjection;

public class SRecorderEngine {

	private static SRecorderEngine instance;

	private MediaProjection mediaProjection;

	public static synchronized SRecorderEngine getInstance() {
		if (instance == null) {
			instance = new SRecorderEngine();
		}
		return instance;
	}

	public void setMediaProjection(MediaProjection mediaProjection) {
		this.mediaProjection = mediaProjection;
	}
}

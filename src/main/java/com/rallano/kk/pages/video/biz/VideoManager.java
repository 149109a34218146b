package com.rallano.kk.pages.video.biz;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.pages.video.pojo.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's own videos, kept as JSON in the preferences.
 */
public class VideoManager {

	private static final String PREF_KEY_MY_VIDEOS = "pref_key_my_videos";

	private static VideoManager instance;

	private final List<VideoInfo> myVideos = new ArrayList<VideoInfo>();

	private VideoManager(Context context) {
		String json = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_KEY_MY_VIDEOS, null);
		if (!TextUtils.isEmpty(json)) {
			try {
				List<VideoInfo> saved = new Gson().fromJson(json, new TypeToken<List<VideoInfo>>() {}.getType());
				if (saved != null) {
					myVideos.addAll(saved);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static synchronized VideoManager getInstance() {
		if (instance == null) {
			instance = new VideoManager(GongHuiApplication.getInstance());
		}
		return instance;
	}

	public boolean hasMyVideos() {
		return !myVideos.isEmpty();
	}

	public List<VideoInfo> getMyVideos() {
		return myVideos;
	}
}

/*
 * Gives one shared entry point for loading a user's paged feed lists (posts, participations and
 * likes received). getInstance creates the FeedLoaderImpl on first use and returns that same
 * object afterwards.
 */
package com.rallano.kk.pages.personal.feed;

import com.rallano.kk.lib.callback.ErrorDataCallback;

/**
 * 动态加载
 */
public abstract class FeedLoader {
	private static FeedLoader instance;

	public static FeedLoader getInstance() {
		if (instance == null) {
			instance = new FeedLoaderImpl();
		}
		return instance;
	}

	protected FeedLoader() {
		super();
	}

	public abstract void loadPostList(int userId, int page,
			ErrorDataCallback callback);

	public abstract void loadTakepartList(int userId, int page,
			ErrorDataCallback callback);

	public abstract void loadLikeMeList(int userId, int page,
			ErrorDataCallback callback);
}

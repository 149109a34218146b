package com.rallano.kk.pages.video;

import com.rallano.kk.account.GameVideo;
import com.rallano.kk.common.ui.LoadState;
import com.rallano.kk.common.ui.OverScrollListViewContainer;
import com.rallano.kk.lib.callback.ErrorDataCallback;
import com.rallano.kk.lib.ui.DataCallback;
import com.rallano.kk.lib.ui.LoadMoreListener;
import com.rallano.kk.pages.remote.VideoRepository;

import org.json.JSONArray;

import java.util.List;

/**
 * Loads the videos related to the playing one into the list under the player: page 1 on the list's
 * first refresh and on pull to refresh, the next page on load more.
 */
public class VideoListPresenter implements DataCallback, LoadMoreListener {

	private static final int PAGE_SIZE = 16;

	final VideoListAdapter adapter;
	final OverScrollListViewContainer container;
	private final GameVideo gameVideo;
	private final JSONArray categoryProps;
	private final long gameId;
	int page = 1;

	public VideoListPresenter(VideoListAdapter adapter, OverScrollListViewContainer container, GameVideo gameVideo,
			JSONArray categoryProps, long gameId) {
		this.adapter = adapter;
		this.container = container;
		this.gameVideo = gameVideo;
		this.categoryProps = categoryProps;
		this.gameId = gameId;
		if (gameVideo != null) {
			adapter.setSelectedId(gameVideo.getId());
		}
	}

	private void loadVideos() {
		long videoId = gameVideo == null ? 0 : gameVideo.getId();
		VideoRepository.getInstance().loadRelatedVideos(gameId, videoId, page, PAGE_SIZE, categoryProps,
				new RelatedVideosCallback(this));
	}

	@Override
	public void onSuccess(Object data) {
		page = 1;
		loadVideos();
	}

	@Override
	public void onFinished() {
	}

	@Override
	public void onLoadMore() {
		page++;
		loadVideos();
	}

	static class RelatedVideosCallback implements ErrorDataCallback {
		final VideoListPresenter owner;

		RelatedVideosCallback(VideoListPresenter owner) {
			this.owner = owner;
		}

		@Override
		public void onResult(Object data) {
			List videos = (List) data;
			owner.adapter.setVideos(videos, owner.page > 1);
			owner.container.refreshComplete();
			owner.container.onLoadComplete();
			// Only a full page leaves more to load.
			owner.container.setLoadMoreEnabled(videos.size() == PAGE_SIZE);
			owner.container.showState(owner.adapter.getCount() == 0 ? LoadState.MESSAGE_VIEW : LoadState.NONE);
		}

		@Override
		public void onError(int code, String message) {
			owner.container.refreshComplete();
			owner.container.onLoadComplete();
			owner.container.showStateWithText(LoadState.ERROR_VIEW, message);
		}
	}
}

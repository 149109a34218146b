package com.rallano.kk.pages.video;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.account.GameVideo;
import com.rallano.kk.activities.VideoPlayerActivity;
import com.rallano.kk.common.cache.ImageCacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos under the player, one per row; the row of the playing video is marked selected.
 */
public class VideoListAdapter extends BaseAdapter {

	private final VideoPlayerActivity activity;
	private final List<GameVideo> videos = new ArrayList<GameVideo>();
	private long selectedId = -1;

	public VideoListAdapter(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	public void setSelectedId(long selectedId) {
		this.selectedId = selectedId;
	}

	/**
	 * Page 1 replaces the rows, later pages append to them.
	 */
	void setVideos(List<GameVideo> list, boolean append) {
		if (!append) {
			videos.clear();
		}
		videos.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return videos.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.view_video_list_item, null);
		}
		GameVideo video = videos.get(position);
		TextView title = (TextView) convertView.findViewById(R.id.tv_video_title);
		ImageView cover = (ImageView) convertView.findViewById(R.id.iv_video_cover);
		title.setText(video.getTitle());
		ImageCacheManager.getCache().displayImage(cover, video.getCoverUrl(), R.drawable.null_video_small);
		// The playing video's row is tinted.
		convertView.setBackgroundColor(video.getId() == selectedId ? 0xFFDDEEFF : Color.TRANSPARENT);
		return convertView;
	}
}

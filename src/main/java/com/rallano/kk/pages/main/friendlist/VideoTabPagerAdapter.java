/*
 * Pager adapter for the video tabs: each RacingGame becomes a VideoWrapperView page titled with
 * the game's name. Views are created on first request, added to the container and cached by
 * position. destroyItem leaves them in place, so a revisited tab reuses its view without being
 * added again. The first creation of each tab also records a report carrying the game id.
 */
package com.rallano.kk.pages.main.friendlist;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.rallano.kk.account.RacingGame;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.pages.main.view.VideoWrapperView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoTabPagerAdapter extends PagerAdapter {

	final VideoTabPage page;

	/**
	 * Starts empty, so getCount is 0 before setItems, which keeps the list reference it is given.
	 */
	private List<RacingGame> items = new ArrayList<RacingGame>();
	/**
	 * Created views keyed by position; no entry is ever removed here.
	 */
	private Map<Integer, View> views = new HashMap<Integer, View>();

	public VideoTabPagerAdapter(VideoTabPage page) {
		this.page = page;
	}

	public void setItems(List<RacingGame> items) {
		this.items = items;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return items.get(position).getGameName();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 已创建的页面保留在views中，不移除
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the key object, so an identity comparison
		// matches them.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view;
		// A cached view is returned without addView, since destroyItem never removed it from the
		// container.
		if (views.containsKey(position)) {
			view = views.get(position);
		} else {
			VideoWrapperView videoView = new VideoWrapperView(page.mActivity, items.get(position));
			view = videoView.getRootView();
			container.addView(view);
			views.put(position, view);
			GongHuiApplication.getInstance().getDbHelper()
					.reportQuietly("game_video_game_tab_click`" + items.get(position).getGameId() + "``");
		}
		return view;
	}
}

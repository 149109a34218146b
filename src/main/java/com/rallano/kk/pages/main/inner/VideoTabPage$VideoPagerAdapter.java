package com.rallano.kk.pages.main.inner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.pages.main.view.VideoWrapperView;
import com.rallano.kk.account.RacingGame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pager with one VideoWrapperView per racing game, titled by game name.
 */
public class VideoTabPage$VideoPagerAdapter extends PagerAdapter {
	final VideoTabPage page;
	
	private List<RacingGame> games = new ArrayList<RacingGame>();
	private Map<Integer, View> pageViews = new HashMap<Integer, View>();

	public VideoTabPage$VideoPagerAdapter(VideoTabPage page) {
		super();
		this.page = page;
	}

	public void setGames(List<RacingGame> games) {
		// getCount does not check for null, so the list passed in must not be null.
		this.games = games;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		RacingGame game = this.games.get(position);
		return game.getGameName();
	}

	@Override
	public int getCount() {
		return games.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = null;
		// Keyed by position: a view is built, loaded and added once, then reused.
		if (pageViews.containsKey(position)) {
			v = pageViews.get(position);
		} else {
			VideoWrapperView gameView = new VideoWrapperView(
					page.activity, games.get(position));
			gameView.onSuccess(null);
			v = gameView.getRootView();
			container.addView(v);
			pageViews.put(position, v);
			// Reported only when a tab page is first built, not on revisits; for example, id 7
			// gives "game_video_game_tab_click`7``".
			GongHuiApplication.getInstance().getDbHelper().report("game_video_game_tab_click`" + games.get(position).getGameId() + "``");
		}
		return v;
	}

}

/*
 * Runs the video tab page. Each time the page is shown, it opens a dialog, hides the empty view
 * and asks VideoRepository for racing games through a VideoTabGamesCallback. The right header
 * button opens the user's video list when VideoManager reports videos, or the upload page
 * otherwise, and reports which one it opened. Tapping the empty view repeats the request.
 * VideoPagerAdapter builds one VideoWrapperView per game the first time its position is needed,
 * caches it, and never removes it.
 */
package com.rallano.kk.pages.main.inner;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.account.RacingGame;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.page.Page;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.ContentLayout;
import com.rallano.kk.lib.ui.CategoryTabStrip;
import com.rallano.kk.pages.main.view.VideoWrapperView;
import com.rallano.kk.pages.remote.VideoRepository;
import com.rallano.kk.pages.video.biz.VideoManager;
import com.rallano.kk.pages.video.page.MyVideoPage;
import com.rallano.kk.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentLayout(layout = R.layout.page_video_tab)
public class VideoTabPage extends Page implements View.OnClickListener {
	
	/**
	 * Its label is set once in initViews, but onClick checks hasMyVideos again when tapped, so the
	 * action follows the state at click time.
	 */
	@BindView(id = R.id.btn_comm_right, listener = View.OnClickListener.class)
	private TextView mCommRight;
	
	@BindView(id = R.id.btn_comm_back, listener = View.OnClickListener.class)
	private TextView mTvBack;
	
	@BindView(id = R.id.empty, listener = View.OnClickListener.class)
	TextView mEmptyView;
	
	CategoryTabStrip tabStrip;
	ViewPager viewPager;
	VideoPagerAdapter pagerAdapter;

	public VideoTabPage(PageActivity activity) {
		super(activity);

		// Runs once per page instance, so the title and right-button label are fixed when the page
		// is constructed.
		initViews();
	}

	private void initViews() {
		((TextView) findViewById(R.id.tv_comm_title)).setText(R.string.label_video);
		if (VideoManager.getInstance().hasMyVideos()) {
			mCommRight.setText(R.string.label_my_video);
		} else {
			mCommRight.setText(R.string.label_upload);
		}

		tabStrip = (CategoryTabStrip) findViewById(R.id.category_strip);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
	}
	
	private void requestVideos() {		
		// The dialog and the hidden empty view put every request, including a retry from the empty
		// view, into the same loading state.
		AppUtils.openDialog(activity, null);
		mEmptyView.setVisibility(View.GONE);
		
		VideoRepository.getInstance().loadRacingGames(new VideoTabGamesCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_comm_right:
			if (VideoManager.getInstance().hasMyVideos()) {
				new MyVideoPage(activity).open(null, true);
				GongHuiApplication.getInstance().getDbHelper().report("btn_my_video`game``");
			} else {
				AppUtils.openVideoSubmitPage(activity);
				GongHuiApplication.getInstance().getDbHelper().report("game_video_upload```");
			}
			break;

		case R.id.btn_comm_back:
			onBackPressed();
			break;
			
		case R.id.empty:
			requestVideos();
			break;
		}
	}

	@Override
	public void onShow(Object pageArgument) {
		super.onShow(pageArgument);
		
		// Every show starts a fresh load, not only the first one.
		requestVideos();
	}

	@Override
	public boolean onBackPressed() {
		goBackAnimated(true);
		// Returning true marks the back press as handled after the animated return.
		return true;
	}

	/**
	 * Pager with one VideoWrapperView per racing game, titled by game name.
	 */
	public static class VideoPagerAdapter extends PagerAdapter {
		final VideoTabPage page;
	
		/**
		 * Starts as an empty list, so getCount returns 0 before setGames is called.
		 */
		private List<RacingGame> games = new ArrayList<RacingGame>();
		private Map<Integer, View> pageViews = new HashMap<Integer, View>();

		public VideoPagerAdapter(VideoTabPage page) {
			super();
			this.page = page;
		}

		public void setGames(List<RacingGame> games) {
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
			// Cached by position, like the black-shop pager, because destroyItem never removes
			// views.
			if (pageViews.containsKey(position)) {
				v = pageViews.get(position);
			} else {
				VideoWrapperView gameView = new VideoWrapperView(
						page.activity, games.get(position));
				gameView.onSuccess(null);
				v = gameView.getRootView();
				container.addView(v);
				pageViews.put(position, v);
				// Runs only when a position is first built, so the tab-click report fires once per
				// game per adapter, e.g. "game_video_game_tab_click`7``" for game id 7.
				GongHuiApplication.getInstance().getDbHelper().report("game_video_game_tab_click`" + games.get(position).getGameId() + "``");
			}
			return v;
		}

	}
}

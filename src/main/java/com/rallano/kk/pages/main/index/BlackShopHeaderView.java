/*
 * Shows one tab and one page per black-shop game. bindGames inflates the layout if needed, wraps
 * the list in a new MobaPagerAdapter, attaches it to the ViewPager and links the CategoryTabStrip
 * to that pager. The adapter builds each game page once per position, loads it and caches it, and
 * its destroyItem does nothing, so built pages stay in the container. A click report is sent for
 * position 0 right after binding, and through the static helper when the tab strip reports a page
 * change.
 */
package com.rallano.kk.pages.main.index;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.ui.BindableView;
import com.rallano.kk.lib.ui.CategoryTabStrip;
import com.rallano.kk.pojo.BlackShopGame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlackShopHeaderView extends BindableView<List<BlackShopGame>> {

	private CategoryTabStrip tabStrip;
	private ViewPager viewPager;
	private MobaPagerAdapter pagerAdapter;
	/**
	 * Stays null until bindGames runs; reportGameClick indexes into it, so reports need a bound
	 * list.
	 */
	private List<BlackShopGame> games = null;

	// 供 HeaderPageChangeListener 上报切换的游戏
	static void access$1600(BlackShopHeaderView view, int position) {
		view.reportGameClick(position);
	}
	
	public BlackShopHeaderView(PageActivity activity) {
		super(activity);
	}
	

	/**
	 * 首次调用时加载布局并获取 tabstrip 和 viewpager
	 */
	public void ensureInflated() {
		if (!inflated) {
			// The flag is set before inflating, so later calls, including the one in every
			// bindGames, skip the layout work.
			inflated = true;
			View v = View.inflate(activity, R.layout.view_black_shop_header, this);
			tabStrip = (CategoryTabStrip) v.findViewById(R.id.category_strip);
			viewPager = (ViewPager) v.findViewById(R.id.view_pager);
		}
	}
	

	public void bindGames(List<BlackShopGame> games) {
		ensureInflated();
		// A new adapter on every bind starts with an empty page cache, so pages from an earlier
		// list are not reused.
		pagerAdapter = new MobaPagerAdapter(this);
		pagerAdapter.setGames(games);
		this.games = games;
		viewPager.setAdapter(pagerAdapter);
		// The limit equals the game count, so with 4 games the pager keeps all 4 pages alive.
		viewPager.setOffscreenPageLimit(games.size());
		tabStrip.setViewPager(viewPager, true);
		// Guards an empty list, where games.get(0) would throw.
		if (this.games.size() > 0) {
			reportGameClick(0);
		}
		tabStrip.setOnPageChangeListener(new HeaderPageChangeListener(this));
	}
	
	private void reportGameClick(int position) {
		// The event name, game id and two empty fields are joined by backticks: game id 12 gives
		// "home_bs_game_click`12``".
		GongHuiApplication.getInstance().getDbHelper().report("home_bs_game_click`" + games.get(position).getGameId() + "``");
	}
	
	public static class MobaPagerAdapter extends
			CategoryTabStrip.CategoryTabStripPagerAdapter {

		final BlackShopHeaderView header;
	
		private List<BlackShopGame> games = new ArrayList<BlackShopGame>();
		private Map<Integer, View> pageViews = new HashMap<Integer, View>();
	
		public MobaPagerAdapter(
				BlackShopHeaderView blackShopHeaderView) {
			this.header = blackShopHeaderView;
		}

		public void setGames(List<BlackShopGame> games) {
			this.games = games;
		}
	
		@Override
		public String getPageKey(int position) {
			// The key is the game name, while the visible title below is the game type.
			BlackShopGame game = this.games.get(position);
			return game.getGameName();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			BlackShopGame game = this.games.get(position);
			return game.getGameType();
		
		}

		@Override
		public int getCount() {
			return games == null?0:games.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// 页面缓存在 pageViews 中，不移除
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = null;
			// Pages are cached by position, so returning to a tab reuses the loaded view without
			// building or loading it again.
			if (pageViews.containsKey(position)) {
				v = pageViews.get(position);
			} else {
				BlackShopGamePage gamePage = new BlackShopGamePage(this.header.activity, this.games.get(position).getGameId());
				gamePage.setListener(new MobaPagerItemListener(this));
				gamePage.load();
				v = gamePage.getView();
				// The view is added here only once and is returned as the page object, which
				// matches the identity check in isViewFromObject.
				container.addView(v);
				pageViews.put(position, v);
			}
		
			return v;
		}
	}
}

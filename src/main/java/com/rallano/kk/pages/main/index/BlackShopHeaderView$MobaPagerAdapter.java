package com.rallano.kk.pages.main.index;

import android.view.View;
import android.view.ViewGroup;

import com.rallano.kk.lib.ui.CategoryTabStrip;
import com.rallano.kk.pojo.BlackShopGame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pager with one BlackShopGamePage per game; a tab is keyed by game name and titled by game type.
 */
public class BlackShopHeaderView$MobaPagerAdapter extends
		CategoryTabStrip.CategoryTabStripPagerAdapter {

	final BlackShopHeaderView header;
	
	private List<BlackShopGame> games = new ArrayList<BlackShopGame>();
	private Map<Integer, View> pageViews = new HashMap<Integer, View>();
	
	public BlackShopHeaderView$MobaPagerAdapter(
			BlackShopHeaderView blackShopHeaderView) {
		this.header = blackShopHeaderView;
	}

	public void setGames(List<BlackShopGame> games) {
		this.games = games;
	}
	
	@Override
	public String getPageKey(int position) {
		// position must be below getCount, or get throws.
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
		// A null list counts as no pages.
		return games == null?0:games.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 页面缓存在 pageViews 中，不移除
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object is the view itself, as returned by instantiateItem.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = null;
		// The cache is keyed by position only, so a view is built, loaded and added once. Later
		// calls return it without adding it again.
		if (pageViews.containsKey(position)) {
			v = pageViews.get(position);
		} else {
			BlackShopGamePage gamePage = new BlackShopGamePage(this.header.activity, this.games.get(position).getGameId());
			gamePage.setListener(new MobaPagerItemListener(this));
			gamePage.load();
			v = gamePage.getView();
			container.addView(v);
			pageViews.put(position, v);
		}
		
		return v;
	}
}

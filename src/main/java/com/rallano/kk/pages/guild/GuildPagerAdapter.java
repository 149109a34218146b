/*
 * Feeds the ViewPager a fixed list of prebuilt page views. instantiateItem adds the view for a
 * position and returns that view as the page key, and isViewFromObject matches it by identity.
 * destroyItem removes the same view again.
 */
package com.rallano.kk.pages.guild;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

// ViewPager数据适配器
class GuildPagerAdapter extends PagerAdapter {

	final RecommendGuildListPage page;
	// 推荐战队列表的页面视图
	private List views;
	public GuildPagerAdapter(RecommendGuildListPage recommendPage, List list) {
		super();
		this.page = recommendPage;
		this.views = list;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView((View)views.get(position), 0);
		return views.get(position);
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}

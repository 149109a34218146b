/*
 * Controls the ad banner on the match page. It owns the AdBannerView, requests ad data through
 * CacheManager with an AdLoadCallback, and sends taps on a slide to a web page or to the in-app
 * router. The lists imageUrls, actionUrls and adIds, along with banner, loaded and scroller, are
 * shared with AdLoadCallback, which fills them on each response. Match list pages call onSuccess
 * after a refresh, and that re-runs the throttled loadAds.
 */
package com.rallano.kk.pages.main.match;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.ui.ViewPagerAutoScroller;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.ui.DataCallback;
import com.rallano.kk.lib.ui.ItemClickListener;
import com.rallano.kk.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * "比赛"页广告逻辑控制类
 */
public class CompetitionAdController implements DataCallback, ItemClickListener {
	List imageUrls = new ArrayList();
	List actionUrls = new ArrayList();
	List adIds = new ArrayList();
	private PageContextProvider pageContext = null;

	AdBannerView banner = null;
	private long lastLoadTime = 0;
	boolean loaded = false;

	public CompetitionAdController(Context context, View bannerContainer) {
		pageContext = new PageContextProvider(this, (PageActivity) context);
		banner = new AdBannerView(context, bannerContainer);
		banner.setItemClickListener(this);
	}

	/**
	 * 主动加载页面顶部广告数据
	 */
	public synchronized void loadAds(boolean isRefresh) {
		long now = System.currentTimeMillis();
		// 数据是滚动展示的, 不需要每次都加载:
		// 只在尚未加载成功或距上次加载超过5分钟时才加载.
		if (!(loaded && now - lastLoadTime < 300000)) {
			// Stamped when the request is sent. With loaded already true from an earlier display,
			// a call 2 minutes later is skipped and a call 6 minutes later fetches again.
			lastLoadTime = now;
			CacheManager.getInstance()
					.fetchCommonAd(new AdLoadCallback(this), isRefresh,
							GongHuiApplication.getInstance()
									.getCurrentUser().userId);
		}
	}

	public void hideAds() {
		banner.hide();
		stopScroll();
	}

	private void startScroll() {
		// scroller stays null until the first successful load creates it.
		if (this.scroller != null) {
			scroller.start();
		}
	}

	private void stopScroll() {
		if (this.scroller != null) {
			scroller.stop();
		}
	}

	public void pauseAds() {
		stopScroll();
	}

	public void resumeAds() {
		startScroll();
	}

	@Override
	public void onSuccess(Object data) {
		loadAds(false);
	}

	@Override
	public void onFinished() {

	}

	@Override
	public void onItemClick(View gallery, int item, String id) {
		// item indexes the lists that AdLoadCallback fills in parallel.
		String action = (String) actionUrls.get(item);
		long adId = (Long) adIds.get(item);
		GongHuiApplication.getInstance()
				.getDbHelper().reportQuietly(
						"match_ad_click`" + adId
								+ "``");
		if (!TextUtils.isEmpty(action)) {
			// A link that starts with neither prefix is only reported, not opened.
			if (action.startsWith("http")) {
				AppUtils.openWebPageNoCacheNoControls(
						pageContext.getPageContext(), action);
			} else if(action.startsWith("kk")){
				GongHuiApplication.getInstance().getRouter().openUrl(pageContext.getPageContext(), action);
			}
		}
	}

	ViewPagerAutoScroller scroller;
}

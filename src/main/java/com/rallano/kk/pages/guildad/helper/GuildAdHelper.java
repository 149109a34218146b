/*
 * Static helpers for the splash ad: load the ad list through CacheManager, remember whether each
 * ad was shown, and open the ad's target. The shown state lives in a SharedPreferences file named
 * after the current user and guild. It is keyed by adId joined with pageUrl, so the same ad with a
 * different page url counts as new.
 */
package com.rallano.kk.pages.guildad.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.guildad.model.GuildAd;
import com.rallano.kk.utils.AppUtils;

public class GuildAdHelper {

	public static void loadGuildAds(int version, int lanaguegType, ResultCallback2 callback, boolean fromServer) {
		// Wraps the caller's callback so that it receives a parsed list of GuildAd instead of raw
		// JSON.
		GuildAdListCallback adsLoadedCb = new GuildAdListCallback(callback);
		CacheManager.getInstance().fetchVoteAdList(version, lanaguegType, adsLoadedCb, fromServer);
	}
	
	/**
	 * 标记开屏广告显示过
	 */
	public static void markShown(GuildAd ad) {
		// Stores false under the ad's key. Since shouldShow defaults to true, an ad shows until
		// markShown has run once for this user and guild; adId 12 with pageUrl "x" uses the key
		// "12x".
		getPrefs()
			.edit()
			.putBoolean(ad.adId + ad.pageUrl, false)
			.commit();
	}
	
	public static boolean shouldShow(GuildAd ad) {
		return getPrefs()
				.getBoolean(ad.adId + ad.pageUrl, true);
	}
	
	private static SharedPreferences getPrefs() {
		// Needs a current user; user 7 in guild 3 uses the file com.rallano.kk_ad_7_3.
		UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
		String prefName = "com.rallano.kk_ad_" + user.userId + "_" + user.guildId;
		return GongHuiApplication.getInstance().getSharedPreferences(prefName, Context.MODE_PRIVATE);
	}
	
	/**
	 * 点击开屏广告
	 */
	public static void openAd(PageActivity activity, GuildAd ad) {
		if (TextUtils.isEmpty(ad.pageUrl)) {
			return;
		}
		// A link starting with http opens as a web page without cache; any other non-empty value
		// goes to the app router.
		if (ad.pageUrl.startsWith("http")) {
			AppUtils.openWebPageNoCache(activity, ad.pageUrl);
		} else {
			GongHuiApplication.getInstance().getRouter()
					.openUrl(activity, ad.pageUrl);
		}
	}
}

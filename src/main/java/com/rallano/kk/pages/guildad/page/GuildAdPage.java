/*
 * Full-screen splash ad page. The constructor keeps the ad and makes the page root swallow every
 * touch. setData uses an optional Bitmap as the background and puts the ad title on the button.
 * Tapping the button or the skip label hides the page and reports an event with the device IMEI
 * and ad id; only the button then opens the ad through GuildAdHelper.
 */
package com.rallano.kk.pages.guildad.page;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.webapp.PageContextProvider;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.pages.guildad.helper.GuildAdHelper;
import com.rallano.kk.pages.guildad.model.GuildAd;
import com.rallano.kk.utils.DeviceInfo;

@LayoutId(layout=R.layout.page_guild_ad_full)
public class GuildAdPage extends AnimatedPage implements
		View.OnClickListener, PageContextProvider {
	@BindView(id=R.id.btn_vote, listener=View.OnClickListener.class)
	private Button mBtnVote;
	@BindView(id=R.id.tv_skip, listener=View.OnClickListener.class)
	private TextView mTvSkip;
	@BindView(id=R.id.root_view)
	private View mRootView;
	
	private GuildAd ad;
	
	public GuildAdPage(PageActivity ctx, GuildAd ad) {
		super(ctx);
		this.ad = ad;
		// Attaches a listener that consumes all touches to the page's root view.
		setupTouch();
	}
	
	/**
	 * 阻止触摸穿透
	 */
	private void setupTouch() {
		getView().setOnTouchListener(new GuildAdTouchListener(this));
	}

	@Override
	public void setData(Object data) {
		super.setData(data);
		// Data that is not a Bitmap leaves the background as it is but still sets the title.
		if (data instanceof Bitmap) {
			Bitmap bmp = (Bitmap) data;
			BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bmp);
			mRootView.setBackgroundDrawable(drawable);
		}
		mBtnVote.setText(ad.adTitle);
	}

	public boolean isFullScreen() {
		return true;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_vote: {
			hide();
			// The reported record is the event name, the device IMEI and the ad id, each followed
			// by a backtick.
			GongHuiApplication.getInstance().getDbHelper().reportQuietly("splash_ad_click`"+DeviceInfo.getImei(activity)+"`"+ad.adId+"`");
			GuildAdHelper.openAd(activity, ad);
			break;
		}
		case R.id.tv_skip: {
			hide();
			// Skipping reports the same record under the skip event name and opens nothing.
			GongHuiApplication.getInstance().getDbHelper().reportQuietly("splash_ad_skip`"+DeviceInfo.getImei(activity)+"`"+ad.adId+"`");
			break;
		}
		}
	}

	@Override
	public PageActivity getPageContext() {
		return activity;
	}
}

/*
 * Builds the ad slideshow shown at the top of the match page and adds it to a container found in
 * the given root view. The gallery gets a fixed 151 dp height, a two-state page dot and a
 * placeholder image, and the container starts hidden. CompetitionAdController, through
 * AdLoadCallback, feeds image URLs to getSlideshow() and calls show() or hide().
 */
package com.rallano.kk.pages.main.match;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rallano.kk.R;
import com.rallano.kk.lib.ui.ItemClickListener;
import com.rallano.kk.lib.ui.PageGalleryView;
import com.rallano.kk.utils.CommonUtils;

public class AdBannerView {
	private PageGalleryView slideshow = null;
	private LinearLayout container = null;

	public AdBannerView(Context context, View rootView) {
		Resources resource = context.getResources();
		// Converted to pixels once and reused below, so the gallery and its placeholder share the
		// same height.
		int slideshowHeight = CommonUtils.dpToPx(context, 151.0F);
		slideshow = new PageGalleryView(context);
		slideshow.setFixedHeight(slideshowHeight);
		slideshow.setImageScaleType(ImageView.ScaleType.CENTER_CROP);

		// Two-layer drawable for the page dots, with the off state first and the on state second.
		slideshow.setDotDrawable(new TransitionDrawable(new Drawable[] {
				resource.getDrawable(R.drawable.slideshow_page_indicator_dot_off),
				resource.getDrawable(R.drawable.slideshow_page_indicator_dot_on) }));
		slideshow.setBackgroundColor(resource.getColor(R.color.background_transfer_dark));

		// 添加默认的加载动画图片
		ImageView imgLazy = new ImageView(context);
		imgLazy.setImageResource(R.drawable.img_lazy);
		imgLazy.setScaleType(ImageView.ScaleType.CENTER);
		imgLazy.setBackgroundColor(resource.getColor(R.color.color_f2));

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				slideshowHeight);

		// Added at child index 0, so the placeholder is drawn first, beneath any later children of
		// the gallery.
		slideshow.addView(imgLazy, 0, layoutParams);

		// The cast fails unless this view is a LinearLayout; show() and hide() toggle this
		// container rather than the gallery.
		container = (LinearLayout) rootView.findViewById(R.id.layout_match_ad_container);
		container.addView(slideshow);

		hide();
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		slideshow.setOnItemClickListener(itemClickListener);
	}

	public PageGalleryView getSlideshow() {
		return slideshow;
	}

	public void hide() {
		container.setVisibility(View.GONE);
	}

	public void show() {
		container.setVisibility(View.VISIBLE);
	}
}

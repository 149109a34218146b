package com.rallano.kk.lib.ui;

import android.content.Context;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * Slideshow of images loaded from URLs in a ViewPager, with a row of page dots at its bottom; a
 * click on an image reports its position and URL to the ItemClickListener.
 */
public class PageGalleryView extends RelativeLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {

	ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
	private final ViewPager viewPager;
	private final PageIndicator indicator;
	private ImagePagerAdapter adapter;
	private ItemClickListener itemClickListener;

	public PageGalleryView(Context context) {
		super(context);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicator = new PageIndicator(context, null);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.bottomMargin = 10;
		addView(indicator, lp);
		viewPager.setOnPageChangeListener(this);
	}

	public void setFixedHeight(int height) {
		viewPager.getLayoutParams().height = height;
		requestLayout();
	}

	public void setImageScaleType(ImageView.ScaleType type) {
		scaleType = type;
	}

	public void setDotDrawable(TransitionDrawable drawable) {
		indicator.setDotDrawable(drawable);
	}

	public void setOnItemClickListener(ItemClickListener listener) {
		itemClickListener = listener;
	}

	/** Shows the images of the URLs. */
	public void setData(List imageUrls) {
		adapter = new ImagePagerAdapter(this, imageUrls);
		viewPager.setAdapter(adapter);
		indicator.setItemCount(adapter.getCount());
	}

	public void setCurrentPage(int position) {
		viewPager.setCurrentItem(position);
		indicator.setCurrentItem(position);
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public void onPageSelected(int position) {
		indicator.setCurrentItem(position);
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onClick(View v) {
		if (itemClickListener != null && adapter != null) {
			int position = viewPager.getCurrentItem();
			itemClickListener.onItemClick(v, position, adapter.getUrl(position));
		}
	}
}

/*
 * Pager adapter for a plain image carousel. Each page is a full-size ImageView using the gallery's
 * scale type and click listener, and the image cache loads the URL at that position into it. Pages
 * are created and removed on demand by the pager.
 */
package com.rallano.kk.lib.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rallano.kk.common.cache.ImageCacheManager;

import java.util.List;

/**
 * 图片轮播适配器类
 */
class ImagePagerAdapter extends PagerAdapter {

	final PageGalleryView gallery;
	private List imageUrls = null;

	public ImagePagerAdapter(PageGalleryView gallery, List imageUrls) {
		this.gallery = gallery;
		this.imageUrls = imageUrls;
	}

	@Override
	public int getCount() {

		return imageUrls == null ? 0 : imageUrls.size();
	}

	public String getUrl(int position) {
		// Returns null for a null list or an out-of-range position.
		if (imageUrls != null && position >= 0 && position < imageUrls.size()) {
			return (String) imageUrls.get(position);
		} else {
			return null;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same view that instantiateItem returned, matching the identity check in
		// isViewFromObject.
		container.removeView((View) object);

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = createImageView();
		container.addView(iv);

		// No range check or null check here; the position comes from the pager and must be below
		// getCount().
		String imageUrl = (String) imageUrls.get(position);
		Log.i("View", "load picture: " + imageUrl);
		ImageCacheManager.getCache().displayImage(iv, imageUrl);

		return iv;
	}

	private ImageView createImageView() {
		ImageView iv = new ImageView(gallery.getContext());
		ViewPager.LayoutParams layoutParam = new ViewPager.LayoutParams();
		layoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
		iv.setLayoutParams(layoutParam);
		// The scale type is read from the gallery when each page is built, so a later change only
		// affects new pages.
		iv.setScaleType(gallery.scaleType);
		// Clicks on every page go to the gallery itself.
		iv.setOnClickListener(gallery);
		return iv;
	}
}

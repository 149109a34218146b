/*
 * Pager adapter for a zoomable image gallery. Each page is an ImageViewTouch tagged with its
 * position and filled by the image cache from the URL list. The adapter is also the listener for
 * its pages' taps, long clicks, zoom and drag events. It finds the current page again through its
 * tag to report clicks to the gallery's itemClickListener. It locks pager swiping while the image
 * is zoomed past its default scale.
 */
package com.rallano.kk.lib.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rallano.kk.R;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.lib.cache.image.ImageSize;
import com.rallano.kk.lib.util.BitmapUtils;
import com.rallano.kk.utils.imagezoom.DisplayType;
import com.rallano.kk.utils.imagezoom.ImageViewTouch;
import com.rallano.kk.utils.imagezoom.OnDrawableScrollListener;
import com.rallano.kk.utils.imagezoom.SingleTapListener;
import com.rallano.kk.utils.imagezoom.ZoomListener;

import java.util.List;

/**
 * 图片轮播适配器
 */
class GalleryPagerAdapter extends PagerAdapter implements View.OnLongClickListener,
		ZoomListener, SingleTapListener, OnDrawableScrollListener {

	/**
	 * Owning gallery; its viewPager and itemClickListener are read on every callback.
	 */
	final PageScalableGalleryView gallery;
	private List imageUrls = null;

	public GalleryPagerAdapter(PageScalableGalleryView gallery, List imageUrls) {
		this.gallery = gallery;
		this.imageUrls = imageUrls;
	}

	@Override
	public int getCount() {
		return imageUrls == null ? 0 : imageUrls.size();
	}

	String getUrl(int position) {
		String url = null;
		// Out-of-range positions and a null list give null instead of throwing.
		if (imageUrls != null && position >= 0 && position < imageUrls.size()) {
			try {
				// A non-String element makes the cast fail; the exception is swallowed and null is
				// returned.
				url = (String) imageUrls.get(position);
			} catch (Exception e) {
			}
		}
		return url;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Listeners are cleared before removal, so a discarded page no longer calls back into this
		// adapter.
		ImageViewTouch imageTouch = (ImageViewTouch) object;
		imageTouch.setSingleTapListener(null);
		imageTouch.setImageScaleListener(null);
		container.removeView(imageTouch);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final ImageView iv = createZoomView();
		// The position tag lets the tap, long-click and zoom callbacks find this page with
		// findViewWithTag.
		iv.setTag(position);
		container.addView(iv);

		try {
			String target = (String) imageUrls.get(position);
			// Images are requested at most BitmapUtils.maxSize on each side.
			ImageSize targetSize = new ImageSize(BitmapUtils.maxSize, BitmapUtils.maxSize);
			ImageCacheManager.getCache().displayImage(iv, target, R.drawable.img_gallery_loading, false,
					targetSize);
		} catch (Exception e) {
			// On failure the exception is printed and the view is still returned, so the pager
			// still has a page at this position.
			e.printStackTrace();
		}
		return iv;
	}

	private ImageView createZoomView() {
		ImageViewTouch zoomView = new ImageViewTouch(gallery.getContext());
		// FIT_TO_SCREEN with a MATRIX scale type lets ImageViewTouch drive its own scaling.
		zoomView.setDisplayType(DisplayType.FIT_TO_SCREEN);
		zoomView.setScaleType(ImageView.ScaleType.MATRIX);
		zoomView.setSingleTapListener(this);
		zoomView.setImageScaleListener(this);
		zoomView.setOnDrawableScrollListener(this);
		zoomView.setOnLongClickListener(this);

		ViewPager.LayoutParams layoutParam = new ViewPager.LayoutParams();
		layoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
		zoomView.setLayoutParams(layoutParam);

		return zoomView;
	}

	@Override
	public void onSingleTap() {
		// Without a listener the tap is ignored.
		if (gallery.itemClickListener != null) {
			int position = gallery.viewPager.getCurrentItem();
			View view = gallery.viewPager.findViewWithTag(position);
			// Reads the URL through the pager's current adapter rather than this instance.
			String targetUrl = ((GalleryPagerAdapter) gallery.viewPager.getAdapter())
					.getUrl(position);
			gallery.itemClickListener.onItemClick(view, position, targetUrl);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Returns false when no listener is set, so the long click is reported as unhandled.
		boolean result = false;
		if (gallery.itemClickListener != null) {
			int position = gallery.viewPager.getCurrentItem();
			View view = gallery.viewPager.findViewWithTag(position);
			String targetUrl = ((GalleryPagerAdapter) gallery.viewPager.getAdapter())
					.getUrl(position);
			result = gallery.itemClickListener.onItemLongClick(view, position, targetUrl);
		}
		return result;
	}

	@Override
	public void onZoomChanged(float scale) {
		int position = gallery.viewPager.getCurrentItem();
		ImageViewTouch touchView = (ImageViewTouch) gallery.viewPager.findViewWithTag(position);
		float defaultScale = touchView.getDefaultScale();
		// Zooming above the page's default scale locks paging, so drags pan the image. For
		// example, with a default of 1.0, a scale of 1.5 locks paging and 1.0 frees it.
		if (scale > defaultScale) {
			gallery.viewPager.setNoScroll(true);
		} else {
			gallery.viewPager.setNoScroll(false);
		}
	}

	@Override
	public void onDragEnded(float x, float y, float width, float height) {
		// A drag end with all four values zero re-enables paging.
		if (x == 0 && y == 0 && width == 0 && height == 0) {
			gallery.viewPager.setNoScroll(false);
		}
	}

}

/*
 * A gallery that hides its index text when it is built, and passes each image-index change to an
 * optional callback after the superclass has handled it.
 */
package com.rallano.kk.pages.main.moba.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.rallano.kk.lib.ui.PageScalableGalleryView;

public class MobaPageScalableGalleryView extends PageScalableGalleryView {
	private GalleryViewCallback galleryViewCallback;

	public MobaPageScalableGalleryView(Context context) {
		// Both shorter constructors chain to the three-argument one, so the index text is hidden
		// whichever constructor is used.
		this(context, null);
	}

	public MobaPageScalableGalleryView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MobaPageScalableGalleryView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		getTextIndex().setVisibility(View.GONE);
	}

	@Override
	public void setTextIndex(TextView mTextIndex) {
		super.setTextIndex(mTextIndex);
	}

	@Override
	protected void setImageIndex(int imageIndex) {
		super.setImageIndex(imageIndex);
		// The callback is optional: with none set, index changes reach only the superclass.
		if (null != galleryViewCallback) {
			galleryViewCallback.onImageIndexChanged(imageIndex);
		}
	}

	public GalleryViewCallback getGalleryViewCallback() {
		return galleryViewCallback;
	}

	public void setGalleryViewCallback(GalleryViewCallback callback) {
		this.galleryViewCallback = callback;
	}

}

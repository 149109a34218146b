package com.rallano.kk.lib.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Page dots of a slideshow; a PageIndicator.
 */
public class SlideShowPageIndicator extends PageIndicator {

	public SlideShowPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

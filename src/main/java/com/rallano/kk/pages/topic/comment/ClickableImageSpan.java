/*
 * Base for inline images that respond to taps; LinkTouchMethod finds these spans under a touch and
 * calls onClick when the finger lifts.
 */
package com.rallano.kk.pages.topic.comment;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

public abstract class ClickableImageSpan extends ImageSpan {

	final CommentBinder binder;
	
	public ClickableImageSpan(CommentBinder binder, Drawable d) {
        super(d, ImageSpan.ALIGN_BASELINE);
        this.binder = binder;
    }

	//must check listener non-null
	public abstract void onClick(View widget);
}

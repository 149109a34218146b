/*
 * Clickable span over a user name in a bound comment; a tap reports the user id to the binder's
 * listener.
 */
package com.rallano.kk.pages.topic.comment;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.rallano.kk.R;

class UserClickSpan extends ClickableSpan {

	private final int userId;
	private final int linkColor;
	
	final CommentBinder binder;
	
	public UserClickSpan(CommentBinder binder, Context context, int userId) {
		super();
		this.binder = binder;
		this.userId = userId;
		// The color is resolved once here, so drawing does no resource lookup.
		this.linkColor = context.getResources().getColor(R.color.activity_comment_label);
	}
	
	@Override
    public void updateDrawState(TextPaint ds) {
		// This replaces the default link look, using the label color and no underline.
		ds.setColor(linkColor);
        ds.setUnderlineText(false);
    }
	
	//must check listener non-null
	@Override
	public void onClick(View widget) {
		if (this.binder.listener != null) {
			this.binder.listener.onUserClicked(userId);
		}
	}
}

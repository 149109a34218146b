/*
 * Text button that shows one icon on its left or right side and can animate that icon while
 * "playing". readAttributes reads the side and the icon from styled attributes, and applyIcon
 * places the icon, recording in drawableIndex which compound drawable slot (0 left, 2 right) holds
 * it. startDrawableAnimation starts the icon if it is an AnimationDrawable, also when it is
 * wrapped in a RotateDrawable. stopDrawableAnimation clears the playing flag and posts the stop
 * work to the view's message queue.
 */
package com.rallano.kk.lib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RotateDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.rallano.kk.Attrs;

public class PlayButton extends TextView {

	private int iconPosition = 1;
	
	private int iconResId = 0;
	
	public PlayButton(Context context) {
		super(context);
		readAttributes(context, null);
	}

	public PlayButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public PlayButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}
	
	private void readAttributes(Context context, AttributeSet attrs) {
		// Without attributes the defaults stay and no icon is applied.
		if(attrs == null) {
			return;
		}
		TypedArray arr = context.obtainStyledAttributes(attrs, Attrs.PlayButton);
		if(arr != null) {
			// index 0: icon position, index 1: icon resource
			iconPosition = arr.getInt(0, 1);
			iconResId = arr.getResourceId(1, 0);
			applyIcon();
		}
	}
	
	private void applyIcon() {
		// Position 1 means left; any other value puts the icon on the right.
		if(iconPosition == 1) {
			setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
			drawableIndex = 0;
		}else {
			setCompoundDrawablesWithIntrinsicBounds(0, 0, iconResId, 0);
			drawableIndex = 2;
		}
	}
	
	
	final void reset() {
		// Clearing all four slots first removes any other compound drawable before the icon is put
		// back.
		setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		applyIcon();
	}
	
	private boolean playing;
	
	public boolean isPlaying() {
		return playing;
	}
	
	int drawableIndex = 0;

	public void startDrawableAnimation() {
		this.playing = true;
		Drawable[] drawables = getCompoundDrawables();
		// getCompoundDrawables has four slots, so this holds for 0 and 2; an empty slot is null
		// and fails the instanceof test below.
		if(drawables.length > drawableIndex) {
			Drawable drawable = getAnimatableDrawable(drawables);
			if(drawable instanceof AnimationDrawable) {
				((AnimationDrawable)drawable).start();
			}
		}
	}

	/**
	 * Unwraps a RotateDrawable in the icon slot so that the frame animation inside it can be
	 * started.
	 */
	final Drawable getAnimatableDrawable(Drawable[] drawables) {
		return drawables[drawableIndex] instanceof RotateDrawable ? 
				((RotateDrawable)drawables[drawableIndex]).getDrawable() : 
				drawables[drawableIndex];
	}

	public void stopDrawableAnimation() {
		this.playing = false;
		this.post(new StopAnimationRunnable(this));
	}
}

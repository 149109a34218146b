/*
 * Draws a centered row of up to ten dots, one per page, and marks the selected page by running a
 * transition on its dot's drawable. The dot drawable comes from a styled attribute or from
 * setDotDrawable. Without it the view measures to zero height, lays out nothing and ignores item
 * changes. setItemCount adds or removes dot ImageViews to match the page count, reusing views kept
 * in the dots array, and then highlights the first dot. setCurrentItem moves the highlight by
 * resetting the old dot's transition and starting the new one's.
 */
package com.rallano.kk.lib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rallano.kk.Attrs;
import com.rallano.kk.utils.CommonUtils;

public class PageIndicator extends ViewGroup {

	private TransitionDrawable dotDrawable;

    /**
     * Dot views by position, with ten slots, which is why setItemCount caps the count at 10;
     * removed views stay here and are reused when the count grows again.
     */
    private ImageView[] dots = new ImageView[10];

	private int dotSpacing;

	private ImageView currentDot;
	
	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		dotSpacing = CommonUtils.dpToPx(context, 2.0F);
	    TypedArray ar = context.obtainStyledAttributes(attrs, Attrs.PageIndicator);
	    // index 0: dot drawable
        if(ar.hasValue(0)) {
        	dotDrawable = (TransitionDrawable) ar.getDrawable(0);
        }
        ar.recycle();
	}
	

	public void setDotDrawable(TransitionDrawable drawable) {
		dotDrawable = drawable;
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	if(dotDrawable != null) {
    		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    		if(heightMode != MeasureSpec.EXACTLY) {
    			// When the height is not fixed by the parent, force it to exactly one dot's
    			// intrinsic height.
    			heightMeasureSpec = MeasureSpec.makeMeasureSpec(dotDrawable.getIntrinsicHeight(), MeasureSpec.EXACTLY);
    		}
        }else {
        	heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if(dotDrawable != null) {
			int w = dotDrawable.getIntrinsicWidth();
			int h = dotDrawable.getIntrinsicHeight();
			final int count = getChildCount();
			// Left offset that centers the row, whose width is count dots plus count-1 gaps.
			// Example: width 100, dot 10, spacing 2 and count 3 give (100 - (30 + 4)) / 2 = 33.
			int x = ((r - l) - ((w*count) + (dotSpacing*count - dotSpacing)))/2;
			for(int i = 0; i < count; i++) {
				View child = getChildAt(i);
				child.layout(x, 0, x + w, h);
				x += w + dotSpacing;
			}
		}
	}
	
	public void setItemCount(int count) {
		// A count of 0 or 1 is ignored entirely, leaving the existing dots and highlight as they
		// are.
		if(dotDrawable != null && count > 1) {
			if(count > 10) {count = 10;}
			boolean changed = false;
			if(count != getChildCount()) {
				changed = true;
				final int size = getChildCount();
				int i = size;
				if(count > getChildCount()) {
					for(; i < count; i++) {
						if(dots[i] == null) {
							ImageView view = new ImageView(getContext());
							// Each dot gets its own drawable instance from the constant state, so
							// starting one dot's transition does not change the others.
							view.setImageDrawable(dotDrawable.getConstantState().newDrawable());
							dots[i] = view;
						}
						// addViewInLayout does not request a layout for each add; requestLayout is
						// called once below after all changes.
						addViewInLayout(dots[i], i, null, true);
					}
				}else {
					while(--i >= count) {
						removeViewAt(i);
					}
				}
			}
			if(changed) {
				requestLayout();
				invalidate();
			}
			if(currentDot != null) {
				((TransitionDrawable)currentDot.getDrawable()).resetTransition();
			}
			// After any accepted count the highlight returns to the first dot.
			currentDot = dots[0];
			((TransitionDrawable)currentDot.getDrawable()).startTransition(200);
		}
	}
	
	public void setCurrentItem(int index) {
		if(dotDrawable != null) {
			if(index < getChildCount()) {
				if(currentDot != dots[index]) {
					((TransitionDrawable)currentDot.getDrawable()).resetTransition();
					currentDot = dots[index];
					((TransitionDrawable)currentDot.getDrawable()).startTransition(200);
				}
			}
		}
	}
}

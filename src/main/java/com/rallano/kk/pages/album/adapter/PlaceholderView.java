/*
 * Blank grid cell for PictureGridAdapter's padding slots. It takes the full width it is offered
 * and a fixed height from the margin_120dp dimension, whatever height the parent requests.
 */
package com.rallano.kk.pages.album.adapter;

import android.content.Context;
import android.view.View;

import com.rallano.kk.R;

public class PlaceholderView extends View {
	
	final PictureGridAdapter owner;
	
	public PlaceholderView(PictureGridAdapter owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(
				MeasureSpec.getSize(widthMeasureSpec),
				getResources().getDimensionPixelSize(R.dimen.margin_120dp));
	}

}

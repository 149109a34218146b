package com.rallano.kk.lib.ui;

import android.widget.FrameLayout;

import com.rallano.kk.lib.page.PageActivity;

/**
 * View of a page that inflates its layout on first use and then shows data of type T.
 */
public abstract class BindableView<T> extends FrameLayout {

	public final PageActivity activity;
	/** Whether the layout was inflated into this view. */
	protected boolean inflated;

	public BindableView(PageActivity activity) {
		super(activity);
		this.activity = activity;
	}
}

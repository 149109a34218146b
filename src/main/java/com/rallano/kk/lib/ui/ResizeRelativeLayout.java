/*
 * RelativeLayout that reports size changes to a registered OnSizeChangedListener. Each change is
 * posted as a DelayedLayoutRunnable carrying the new and old sizes, so it runs later from the
 * message queue rather than inside onSizeChanged.
 */
package com.rallano.kk.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 当检测到界面尺寸发生变化时回调注册的接口  方便调整界面
 */
public class ResizeRelativeLayout extends RelativeLayout {
	OnSizeChangedListener resizeListener;

	public ResizeRelativeLayout(Context context) {
		super(context);
	}

	public ResizeRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ResizeRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(OnSizeChangedListener listener) {
		resizeListener = listener;
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// With no listener nothing is posted.
		if (resizeListener != null) {
			post(new DelayedLayoutRunnable(this, w, h, oldw, oldh));
		}
	}

}

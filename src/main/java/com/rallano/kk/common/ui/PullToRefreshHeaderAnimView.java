/*
 * Pull-to-refresh header that plays frame animations as the background of one ImageView. Pull
 * start plays the pull animation and refresh start plays the refresh animation. Pull reset and
 * refresh end freeze the view on the last frame of whichever animation was set last. setPullAnim
 * and setRefreshAnim replace the built-in drawables, and -1 means the default is used. The
 * ImageView is looked up in onFinishInflate, so the view must be inflated from a layout containing
 * iv_down_anim before any callback arrives.
 */
package com.rallano.kk.common.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rallano.kk.R;
import com.rallano.kk.lib.ui.PullToRefreshHeader;

public class PullToRefreshHeaderAnimView extends LinearLayout implements PullToRefreshHeader{
	private static final String TAG = PullToRefreshHeaderAnimView.class.getName();
	
	private ImageView imageView = null;
	private AnimationDrawable animation = null;
	
	/**
	 * -1 means no custom resource; the setters accept only positive ids, so zero or a negative
	 * value keeps the old one.
	 */
	private int pullAnimRes = -1;
	private int refreshAnimRes = -1;
	
	public PullToRefreshHeaderAnimView(Context context) {
		this(context, null);
	}
	
	public PullToRefreshHeaderAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if(imageView == null)
			imageView = (ImageView) findViewById(R.id.iv_down_anim);
	}
	
	@Override
	public void onPullStart() {
		if(pullAnimRes == -1)
			setHeaderAnim(R.drawable.home_push_gif);
		else 
			setHeaderAnim(pullAnimRes);
	}

	@Override
	public void onPullProgress(int progress) {
	}
	
	@Override
	public void onPullReset() {
		showLastFrame();
	}

	@Override
	public void onRelease() {
	}

	@Override
	public void onRefreshStart() {
		if(refreshAnimRes == -1)
			setHeaderAnim(R.drawable.home_refresh_gif);
		else 
			setHeaderAnim(refreshAnimRes);
	}

	@Override
	public void onRefreshEnd() {
		showLastFrame();
	}

	//设置 动画图片
	private void setHeaderAnim(final int res) {
		// Stops the previous animation so that two never run at once.
		if (animation != null)
			animation.stop();

		imageView.clearAnimation();
		// Clears the frozen frame that showLastFrame set as the image, because it would otherwise
		// be drawn over the new background animation.
		imageView.setImageBitmap(null);
		imageView.setBackgroundDrawable(null);
		imageView.setBackgroundResource(res);
		// The cast expects the resource to be an AnimationDrawable.
		animation = (AnimationDrawable) imageView.getBackground();
		
		if(animation != null)
			animation.start();
	}

	//当没有正在刷新 固定显示动画的最后一帧图片，
	private void showLastFrame() {
		// Does nothing if no animation has been set yet.
		if (animation != null) {
			if (animation.isRunning())
				animation.stop();
			// The last frame has index count-1; for example, 12 frames gives frame 11. The frame
			// must be a BitmapDrawable so that it can be shown as the image.
			Drawable d = animation.getFrame(animation.getNumberOfFrames() - 1);
			imageView.setImageBitmap(((BitmapDrawable) d).getBitmap());
		}
	}
	
	public void setPullAnim(int pullAnim) {
		if(pullAnim > 0) {
			pullAnimRes = pullAnim;
		}
	}
	
	public void setRefreshAnim(int refreshAnim) {
		if(refreshAnim > 0) {
			refreshAnimRes = refreshAnim;
		}
	}
}

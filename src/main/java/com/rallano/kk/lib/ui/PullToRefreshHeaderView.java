package com.rallano.kk.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Text header of OverScrollListView that tells the user to pull, to release, or that it refreshes.
 */
public class PullToRefreshHeaderView extends TextView implements PullToRefreshHeader {

	private CharSequence pullText = "下拉刷新";
	private CharSequence releaseText = "松开刷新";
	private CharSequence refreshText = "正在刷新...";

	public PullToRefreshHeaderView(Context context) {
		this(context, null);
	}

	public PullToRefreshHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setText(pullText);
	}

	public void setPullText(String text) {
		pullText = text;
	}

	public void setReleaseText(String text) {
		releaseText = text;
	}

	public void setRefreshText(String text) {
		refreshText = text;
	}

	public void onPullStart() {
		setText(pullText);
	}

	public void onPullProgress(int progress) {
		setText(progress >= 100 ? releaseText : pullText);
	}

	public void onPullReset() {
		setText(pullText);
	}

	public void onRelease() {
		setText(releaseText);
	}

	public void onRefreshStart() {
		setText(refreshText);
	}

	public void onRefreshEnd() {
		setText(pullText);
	}
}

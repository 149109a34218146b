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
	private CharSequence refreshTime;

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

	/** Shows time, when the list was last refreshed, under the pull and release texts; null hides it. */
	public void setRefreshTime(CharSequence time) {
		refreshTime = time;
		showState(pullText);
	}

	private void showState(CharSequence text) {
		setText(refreshTime == null ? text : text + "\n" + refreshTime);
	}

	public void onPullStart() {
		showState(pullText);
	}

	public void onPullProgress(int progress) {
		showState(progress >= 100 ? releaseText : pullText);
	}

	public void onPullReset() {
		showState(pullText);
	}

	public void onRelease() {
		showState(releaseText);
	}

	public void onRefreshStart() {
		setText(refreshText);
	}

	public void onRefreshEnd() {
		showState(pullText);
	}
}

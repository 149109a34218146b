package com.rallano.kk.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Text footer of OverScrollListView that tells the user to pull or click for more, to release, or
 * that more items load.
 */
public class PullToLoadMoreFooterView extends TextView {

	private CharSequence pullText = "上拉加载更多";
	private CharSequence clickText = "点击加载更多";
	private CharSequence releaseText = "松开加载更多";
	private CharSequence loadingText = "正在加载...";

	public PullToLoadMoreFooterView(Context context) {
		this(context, null);
	}

	public PullToLoadMoreFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setText(clickText);
	}

	public void setPullText(String text) {
		pullText = text;
	}

	public void setClickText(String text) {
		clickText = text;
	}

	public void setReleaseText(String text) {
		releaseText = text;
	}

	public void setLoadingText(String text) {
		loadingText = text;
	}

	/** Shows the text of a state: pulling, released, loading, or idle (click). */
	void showState(boolean pulling, boolean released, boolean loading) {
		setText(loading ? loadingText : released ? releaseText : pulling ? pullText : clickText);
	}
}

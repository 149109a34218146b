package com.rallano.kk.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView with pull-to-refresh at its top and load-more at its end. A header set through
 * setPullToRefreshHeaderView is pulled down over the list; releasing it past its height starts a
 * refresh, which lasts until refreshComplete or stopRefresh. Reaching the last item, or clicking
 * the footer, asks the LoadMoreListener for more while load-more is enabled; the next ask waits
 * until refreshComplete, stopRefresh or onLoadComplete ends the one sent.
 */
public class OverScrollListView extends ListView implements AbsListView.OnScrollListener,
		View.OnClickListener {

	private View header;
	private PullToLoadMoreFooterView footer;
	private int headerHeight;
	private CharSequence refreshTime;
	private DataCallback refreshCallback;
	private OnRefreshListener refreshListener;
	private LoadMoreListener loadMoreListener;
	private OnScrollListener scrollListener;
	private boolean refreshing;
	private boolean loadMoreEnabled;
	private boolean loadingMore;
	private boolean loadMorePending;
	private float downY = -1;
	private boolean released;

	public OverScrollListView(Context context) {
		super(context);
		init();
	}

	public OverScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public OverScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		super.setOnScrollListener(this);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	public void setOnRefreshListener(DataCallback callback) {
		refreshCallback = callback;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadMoreListener(LoadMoreListener listener) {
		loadMoreListener = listener;
		setLoadMoreEnabled(listener != null);
	}

	/**
	 * Uses view as the pull-to-refresh header, hidden above the first item until pulled.
	 */
	public void setPullToRefreshHeaderView(View view) {
		if (header != null) {
			removeHeaderView(header);
		}
		header = view;
		if (refreshTime != null && view instanceof PullToRefreshHeaderView) {
			((PullToRefreshHeaderView) view).setRefreshTime(refreshTime);
		}
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = view.getMeasuredHeight();
		view.setPadding(view.getPaddingLeft(), -headerHeight, view.getPaddingRight(), 0);
		addHeaderView(view, null, false);
	}

	/**
	 * Uses view as the load-more footer; a PullToLoadMoreFooterView also shows the state and loads
	 * more when clicked.
	 */
	public void setPullToLoadMoreFooterView(View view) {
		if (footer != null) {
			removeFooterView(footer);
		}
		footer = view instanceof PullToLoadMoreFooterView ? (PullToLoadMoreFooterView) view : null;
		view.setOnClickListener(this);
		addFooterView(view, null, false);
		view.setVisibility(loadMoreEnabled ? VISIBLE : GONE);
	}

	/**
	 * Shows time, when the list was last refreshed, in a PullToRefreshHeaderView header; null
	 * shows none.
	 */
	public void setRefreshTime(CharSequence time) {
		refreshTime = time;
		if (header instanceof PullToRefreshHeaderView) {
			((PullToRefreshHeaderView) header).setRefreshTime(time);
		}
	}

	/** Its callers pass whether the list has more to load, so this turns load-more on or off. */
	public void setRefreshable(boolean refreshable) {
		setLoadMoreEnabled(refreshable);
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
		if (footer != null) {
			footer.setVisibility(enabled ? VISIBLE : GONE);
		}
	}

	public boolean isLoadMoreEnabled() {
		return loadMoreEnabled;
	}

	/**
	 * True from a load-more until onLoadComplete or the next refresh, so a reply can still tell a
	 * load-more from a refresh after refreshComplete.
	 */
	public boolean isLoadingMore() {
		return loadingMore;
	}

	/**
	 * Shows the refreshing header and asks the listeners for new data; data is handed to the
	 * DataCallback.
	 */
	public void startRefresh(Object data) {
		refreshing = true;
		loadingMore = false;
		setHeaderPadding(0);
		if (header instanceof PullToRefreshHeader) {
			((PullToRefreshHeader) header).onRefreshStart();
		}
		if (refreshCallback != null) {
			refreshCallback.onSuccess(data);
		}
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/** Hides the refreshing header and ends a load-more sent. */
	public void stopRefresh() {
		if (refreshing && header instanceof PullToRefreshHeader) {
			((PullToRefreshHeader) header).onRefreshEnd();
		}
		refreshing = false;
		released = false;
		setHeaderPadding(-headerHeight);
		loadMorePending = false;
		showFooterState(false, false);
	}

	/** Hides the refreshing header and tells the DataCallback that the refresh finished. */
	public void refreshComplete() {
		stopRefresh();
		if (refreshCallback != null) {
			refreshCallback.onFinished();
		}
	}

	/** Ends a load-more, so that the end of the list asks for more again. */
	public void onLoadComplete() {
		loadingMore = false;
		loadMorePending = false;
		showFooterState(false, false);
	}

	private void loadMore() {
		if (loadMoreEnabled && !loadMorePending && !refreshing && loadMoreListener != null) {
			loadingMore = true;
			loadMorePending = true;
			showFooterState(false, false);
			loadMoreListener.onLoadMore();
		}
	}

	private void showFooterState(boolean pulling, boolean release) {
		if (footer != null) {
			footer.showState(pulling, release, loadMorePending);
		}
	}

	private void setHeaderPadding(int top) {
		if (header != null) {
			header.setPadding(header.getPaddingLeft(), top, header.getPaddingRight(),
					header.getPaddingBottom());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (header != null && !refreshing) {
			switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (downY < 0 && getFirstVisiblePosition() == 0) {
					downY = ev.getY();
					if (header instanceof PullToRefreshHeader) {
						((PullToRefreshHeader) header).onPullStart();
					}
				}
				if (downY >= 0) {
					int pulled = (int) (ev.getY() - downY) / 2;
					if (pulled > 0) {
						setHeaderPadding(pulled - headerHeight);
						boolean over = pulled >= headerHeight;
						if (header instanceof PullToRefreshHeader) {
							PullToRefreshHeader h = (PullToRefreshHeader) header;
							h.onPullProgress(headerHeight > 0 ? pulled * 100 / headerHeight : 100);
							if (over && !released) {
								h.onRelease();
							}
						}
						released = over;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (downY >= 0) {
					downY = -1;
					if (released) {
						startRefresh(null);
					} else {
						setHeaderPadding(-headerHeight);
						if (header instanceof PullToRefreshHeader) {
							((PullToRefreshHeader) header).onPullReset();
						}
					}
					released = false;
				}
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
			loadMore();
		}
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/** A click on the load-more footer loads more. */
	public void onClick(View v) {
		loadMore();
	}
}

/*
 * Keeps a pinned catalog title above the friend list in step with scrolling. On each scroll it
 * decides whether the title is visible, how far its top margin pushes it up, and which catalog it
 * shows. It also hides the keyboard and clears focus when the user starts a touch scroll.
 */
package com.rallano.kk.pages.main.friendlist;

import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;

import com.rallano.kk.pages.contacts.FriendItem;
import com.rallano.kk.utils.InputVolumeUtil;

class ListScrollListener implements OnScrollListener {
	final FriendListPage page;

	ListScrollListener(FriendListPage page) {
		this.page = page;
	}

	@Override
	public void onScroll(AbsListView lv, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		View topchild = lv.getChildAt(0);
		// No children means nothing to measure, so the title stays visible.
		if (topchild == null) {
			page.mTitleLayout.setVisibility(View.VISIBLE);
		} else {
			int titleHeight = page.mTitleLayout.getHeight();
			int bottom = topchild.getBottom();
			int top = topchild.getTop();
			MarginLayoutParams params = (MarginLayoutParams) page.mTitleLayout
					.getLayoutParams();
			// This is the offset used to slide the title up as the top row leaves the screen. For
			// example, titleHeight 40 and bottom 25 give a topMargin of -15.
			int last = bottom - titleHeight;

			/* if have header (search and CallTuggo */
			if (bottom < titleHeight) {
				// header 部分处理
				LinearLayout header = (LinearLayout) lv.getChildAt(1);
				// When the second visible row's first child is visible, the title is pushed up.
				// Otherwise the method returns and leaves the title as it is.
				if (header == null || header.getChildCount() <= 0
						|| header.getChildAt(0).getVisibility() == View.VISIBLE) {
					params.topMargin = last;
					page.mTitleLayout.setLayoutParams(params);
					page.mTitleLayout.setVisibility(View.VISIBLE);
				} else {
					return;
				}
			} else {
				// The margin is reset only when it is non-zero, to avoid needless layout requests.
				if (params.topMargin != 0) {
					params.topMargin = 0;
					page.mTitleLayout.setLayoutParams(params);
				}
				if (firstVisibleItem == 0) {
					// When the first header is fully in view, the title is hidden and the catalog
					// update below is skipped.
					if (top >= 0) {
						page.mTitleLayout.setVisibility(View.GONE);
						return;
					} else {
						page.mTitleLayout.setVisibility(View.VISIBLE);
					}
				}
			}

			// Header rows have null item data, which hides the title. Friend rows show their
			// catalog.
			if (lv.getItemAtPosition(firstVisibleItem) != null) {
				page.mTitleLayout.setVisibility(View.VISIBLE);
				page.mTitle.setText(((FriendItem) lv
						.getItemAtPosition(firstVisibleItem)).getCatalog());
			} else {
				page.mTitleLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		/* onscroll的时候隐藏输入法 */
		if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
			View currentView = page.mActivity.getCurrentFocus();
			if (currentView != null) {
				InputVolumeUtil.hideKeyboard(page.mActivity, page.searchEditText
						.getWindowToken());
				currentView.clearFocus();
			}
		}

	}
}

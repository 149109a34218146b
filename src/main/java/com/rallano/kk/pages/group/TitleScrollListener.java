/*
 * Drives a floating section header, page.mTitleLayout with page.mTitle, over the member list as it
 * scrolls, and hides the keyboard once a touch scroll starts. onScroll slides the header up as the
 * first visible row leaves, resets the offset otherwise, and hides the header at the very top of
 * the list. It then labels the header after the role of the first visible item, reading
 * page.members or page.searchResults by page.keyword as the adapter does.
 */
package com.rallano.kk.pages.group;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.rallano.kk.utils.InputVolumeUtil;

class TitleScrollListener implements AbsListView.OnScrollListener {

	final GroupMemberListPage page;

	TitleScrollListener(GroupMemberListPage page) {
		this.page = page;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 设置顶部标题距离顶部的偏移量
		View subView = view.getChildAt(0);
		if (subView != null) {
			page.mTitleLayout.setVisibility(View.VISIBLE);
			final int titleHeight = page.mTitleLayout.getHeight();
			int bottom = subView.getBottom();
			int top = subView.getTop();
			ViewGroup.MarginLayoutParams ml = (ViewGroup.MarginLayoutParams) page.mTitleLayout
					.getLayoutParams();
			// The top margin follows the first row's bottom: with a 40 px header and the bottom at
			// 25 px, the margin becomes -15 and the header shifts 15 px up.
			if (bottom < titleHeight) {
				LinearLayout footer = (LinearLayout) view.getChildAt(1);
				// If the second child's first view is not visible, the margin is left as it was
				// and nothing else changes.
				if (footer != null && footer.getChildCount() > 0
						&& footer.getChildAt(0).getVisibility() != View.VISIBLE) {
					return;
				}

				float pushedDistance = bottom - titleHeight;
				ml.topMargin = (int) pushedDistance;
				page.mTitleLayout.setLayoutParams(ml);
				page.mTitleLayout.setVisibility(View.VISIBLE);
			} else {
				if (ml.topMargin != 0) {
					ml.topMargin = 0;
					page.mTitleLayout.setLayoutParams(ml);
				}

				// When the first row sits fully in view at the top, the floating header is hidden
				// and its text is not updated.
				if (firstVisibleItem == 0) {
					if (top >= 0) {
						page.mTitleLayout.setVisibility(View.GONE);
						return;
					} else {
						page.mTitleLayout.setVisibility(View.VISIBLE);
					}
				}
			}

			// 设置顶部标题显示
			GroupInfo groupInfo = null;
			if (TextUtils.isEmpty(page.keyword)) {
				// Positions past the data yield no item, and the header is then hidden.
				if (page.members != null && firstVisibleItem < page.members.size()) {
					groupInfo = (GroupInfo) view
							.getItemAtPosition(firstVisibleItem);
				}
			} else {
				if (page.searchResults != null && firstVisibleItem < page.searchResults.size()) {
					groupInfo = (GroupInfo) view
							.getItemAtPosition(firstVisibleItem);
				}
			}

			if (groupInfo != null) {
				page.mTitleLayout.setVisibility(View.VISIBLE);

				// Role 0 names the members section, 1 or 2 the admins section, and any other value
				// hides the header.
				if (groupInfo.getMemberCount()== 0) {
					page.mTitle.setText("群成员");
				} else if (groupInfo.getMemberCount() == 1 || groupInfo.getMemberCount() == 2) {
					page.mTitle.setText("群管理员");
				}else{
					page.mTitleLayout.setVisibility(View.GONE);
				}

			} else {
				page.mTitleLayout.setVisibility(View.GONE);
			}
		} else {
			page.mTitleLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// When a touch scroll starts with some view focused, hides the keyboard through the search
		// input's window token and clears that focus.
		if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) { // 滚动
			View v = page.context.getCurrentFocus();
			if (v != null) {
				InputVolumeUtil.hideKeyboard(page.context,
						page.searchInput.getWindowToken());
				v.clearFocus();
			}
		}
	}
}

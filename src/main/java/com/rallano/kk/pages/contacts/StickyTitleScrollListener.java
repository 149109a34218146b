/*
 * Keeps a sticky catalog title above the friend list in step with scrolling. The title shows the
 * catalog of the first visible item. When the next section's header reaches the title, the title
 * is pushed up by a negative top margin. At the very top of the list the title is hidden while the
 * first row's own header is fully visible. Starting a touch scroll also hides the keyboard and
 * clears focus.
 */
package com.rallano.kk.pages.contacts;

import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.rallano.kk.utils.InputVolumeUtil;

class StickyTitleScrollListener implements AbsListView.OnScrollListener {
    final FriendSelectPage page;

    StickyTitleScrollListener(FriendSelectPage friendSelectPage)
    {
        super();
        page = friendSelectPage;
    }

    @Override
	public void onScroll(AbsListView absListView, int i, int j, int k) {
        // With no child laid out, the title is made invisible rather than gone.
        View view = absListView.getChildAt(0);
        if (view != null) {
            page.mTitleLayout.setVisibility(View.VISIBLE);
            int titleHeight = page.mTitleLayout.getHeight();
            int bottom = view.getBottom();
            int top = view.getTop();
            android.view.ViewGroup.MarginLayoutParams titleParams = (android.view.ViewGroup.MarginLayoutParams)page.mTitleLayout.getLayoutParams();
            // Example: a title height of 40 and a first-row bottom at 25 give a top margin of -15,
            // sliding the title 15 pixels up as the next row approaches.
            if (bottom < titleHeight) {
                // the next section header pushes the sticky title up
                LinearLayout nextRow = (LinearLayout)absListView.getChildAt(1);
                // This checks whether the second row's first child, taken as its catalog header,
                // is hidden. If so, that row belongs to the same section, so the title is not
                // pushed and the method returns without changing the text.
                if (nextRow != null && nextRow.getChildCount() > 0 && nextRow.getChildAt(0).getVisibility() != View.VISIBLE)
                {
                    return;
                }
                titleParams.topMargin = (int)((float)(bottom - titleHeight));
                page.mTitleLayout.setLayoutParams(titleParams);
                page.mTitleLayout.setVisibility(View.VISIBLE);
            } else {
                // The margin is reset once the first row is tall enough again, and layout params
                // are set only when the value actually changes.
                if (titleParams.topMargin != 0) {
                    titleParams.topMargin = 0;
                    page.mTitleLayout.setLayoutParams(titleParams);
                }
                // At the first position with its top edge at or below the list top, the row's own
                // header is in view, so the sticky title would duplicate it.
                if (i == 0) {
                    if (top >= 0) {
                        page.mTitleLayout.setVisibility(View.GONE);
                        return;
                    } else {
                        page.mTitleLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
            // The text comes from the item at the first visible position. A null item, such as
            // from a header view, hides the title.
            if (absListView.getItemAtPosition(i) != null) {
                page.mTitleLayout.setVisibility(View.VISIBLE);
                page.mTitle.setText(((FriendItem)absListView.getItemAtPosition(i)).getCatalog());
            } else {
                page.mTitleLayout.setVisibility(View.GONE);
            }
        } else {
            page.mTitleLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
	public void onScrollStateChanged(AbsListView absListView, int i) {
        // The keyboard closes once the user starts dragging the
        // list.
        if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == i) {
            // Keyboard hiding and focus clearing happen only when some view holds focus. The
            // search field's window token is used to hide the keyboard.
            View view = page.activity.getCurrentFocus();
            if (view != null) {
                InputVolumeUtil.hideKeyboard(page.activity, page.searchEditText
                        .getWindowToken());
                view.clearFocus();
            }
        }
    }
}

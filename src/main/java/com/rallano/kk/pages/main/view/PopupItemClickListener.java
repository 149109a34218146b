/*
 * Applies a tapped popup value as the only active category filter, then reloads the video list.
 */
package com.rallano.kk.pages.main.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.rallano.kk.account.GameCategory;

class PopupItemClickListener implements AdapterView.OnItemClickListener {

    final VideoWrapperView owner;
    final GameCategory category;
    final PopupWindow popupWindow;

    PopupItemClickListener(VideoWrapperView owner, GameCategory category, PopupWindow popupWindow) {
        this.owner = owner;
        this.category = category;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Clearing first unchecks every previously selected category, so only one category filters
        // the list at a time.
        owner.clearSelected();
        category.setCheckedIndex(position);
        owner.categoryAdapter.notifyDataSetChanged();
        popupWindow.dismiss();
        if (!owner.selectedItems.contains(category)) {
            owner.selectedItems.add(category);
        }
        // The lock token tells VideoWrapperView.onSuccess not to clear the selection just made.
        owner.container.startRefresh(owner.lock);
    }
}

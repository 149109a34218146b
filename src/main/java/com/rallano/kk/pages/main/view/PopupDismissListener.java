/*
 * When the category popup closes, hides the float layer and clears the grid highlight by resetting
 * selectedIndex to -1 and redrawing.
 */
package com.rallano.kk.pages.main.view;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final VideoWrapperView owner;

    PopupDismissListener(VideoWrapperView owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.floatLayer.setVisibility(View.GONE);
        owner.categoryAdapter.selectedIndex = -1;
        owner.categoryAdapter.notifyDataSetChanged();
    }
}

/*
 * Handles a tap on a category cell by highlighting it and opening that category's value popup
 * below the grid.
 */
package com.rallano.kk.pages.main.view;

import android.view.View;
import android.widget.AdapterView;

class CategoryClickListener implements AdapterView.OnItemClickListener {

    final VideoWrapperView owner;

    CategoryClickListener(VideoWrapperView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        owner.categoryAdapter.selectedIndex = position;
        // Redraws the grid so the new selectedIndex gets its highlight.
        owner.categoryAdapter.notifyDataSetChanged();
        owner.showCategoryPopup(owner.categoryAdapter.getCategory(position));
    }
}

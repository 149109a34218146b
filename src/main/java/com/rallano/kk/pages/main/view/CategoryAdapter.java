/*
 * Backs the category grid shown for game type 1; each cell shows a GameCategory's name, or its
 * chosen value once one is checked. CategoryLoadCallback fills the list. CategoryClickListener
 * sets selectedIndex and PopupDismissListener resets it to -1, and each then calls
 * notifyDataSetChanged so the cells are rebuilt.
 */
package com.rallano.kk.pages.main.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.account.GameCategory;

import java.util.ArrayList;
import java.util.List;

class CategoryAdapter extends BaseAdapter {

    final VideoWrapperView owner;
    private List categories = new ArrayList();
    /**
     * Position of the cell whose popup is open; -1 means no cell is highlighted.
     */
    public int selectedIndex = -1;

    CategoryAdapter(VideoWrapperView owner) {
        this.owner = owner;
    }

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    public void setCategories(List categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    public GameCategory getCategory(int index) {
        return (GameCategory) categories.get(index);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new cell is inflated on every call, so unselected cells need no background reset.
        View v = View.inflate(owner.activity, R.layout.view_video_category_adapter, null);
        TextView categoryName = (TextView) v.findViewById(R.id.tv_category);
        // A checked index of 0 shows the category name, just as when no valid index is checked.
        if (getCategory(position).isCheckedIndexValid() && getCategory(position).getCheckedIndex() != 0) {
            categoryName.setText(getCategory(position).getCheckedValue());
        } else {
            categoryName.setText(getCategory(position).getName());
        }
        if (selectedIndex == position) {
            categoryName.setBackgroundColor(owner.activity.getResources().getColor(R.color.color_ee));
        }
        return v;
    }
}

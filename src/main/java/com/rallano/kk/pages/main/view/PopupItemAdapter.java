/*
 * Fills the popup grid with the string values of one GameCategory, and marks the currently checked
 * value in red with an outlined background.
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

class PopupItemAdapter extends BaseAdapter {

    final VideoWrapperView owner;
    private List items = new ArrayList();
    private GameCategory category;

    @Override
    public Object getItem(int position) {
        return getCategoryName(position);
    }

    public PopupItemAdapter(VideoWrapperView owner, GameCategory category) {
        this.owner = owner;
        this.category = category;
        // Positions here match value indexes, so a tap at position n is stored as checked index n
        // by PopupItemClickListener.
        this.items = this.category.getValues();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public String getCategoryName(int position) {
        return (String) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Each call inflates a fresh cell, so only the checked cell needs styling.
        View v = View.inflate(owner.activity, R.layout.view_video_pop_adapter, null);
        TextView categoryName = (TextView) v.findViewById(R.id.tv_pop_category);
        categoryName.setText(getCategoryName(position));
        // For example, with checked index 2 only the third cell is drawn in red.
        if (category.getCheckedIndex() == position) {
            categoryName.setTextColor(owner.activity.getResources().getColor(R.color.color_e43));
            categoryName.setBackgroundResource(R.drawable.bg_red_empty_heart_shape);
        }
        return v;
    }
}

/*
 * Grid adapter for ChatExMenuPage. Each MenuItem is drawn as a centered TextView, with its icon
 * above its title, styled from the page's resources.
 */
package com.rallano.kk.pages.chat.phrase;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallano.kk.R;

import java.util.ArrayList;
import java.util.List;

class MenuAdapter extends BaseAdapter {

    final ChatExMenuPage menu;
    /**
     * The constructor replaces this empty list with the caller's list reference, so the adapter
     * reads that list as it stands.
     */
    List items = new ArrayList(4);

    MenuAdapter(ChatExMenuPage menuPage, List menuItems) {
        this.menu = menuPage;
        this.items = menuItems;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return getMenuItem(position);
    }

    public MenuItem getMenuItem(int position) {
        return (MenuItem) this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell entries apart; ChatExMenuPage identifies
        // taps by title instead.
        return 0L;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MenuItem item = (MenuItem) getItem(position);
        // Views are recycled, so the title and icon are set after this block on every call, not
        // only when a view is created.
        if (view == null) {
            TextView textView = new TextView(this.menu.activity);
            textView.setTextColor(this.menu.activity.getResources().getColor(R.color.color_66));
            // getDimensionPixelSize already returns pixels, hence COMPLEX_UNIT_PX.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.menu.activity.getResources().getDimensionPixelSize(R.dimen.text_size_14dp));
            textView.setGravity(Gravity.CENTER);
            textView.setCompoundDrawablePadding(8);
            // Padding and the drawable gap are raw pixel values, not scaled by screen density.
            textView.setPadding(10, 18, 10, 18);
            textView.setBackgroundResource(R.drawable.chat_menu_item_color_selector);
            view = textView;
        }
        ((TextView) view).setText(item.title);
        ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(null,
                this.menu.activity.getResources().getDrawable(item.iconRes), null, null);
        return view;
    }
}

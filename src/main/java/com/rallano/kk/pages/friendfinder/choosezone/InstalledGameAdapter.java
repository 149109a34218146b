/*
 * Adapts a list of GameItem objects into rows of an icon and a name for the installed-game list.
 * The list it receives is the same object the page fills in parseInstalledGames, so a
 * notifyDataSetChanged call is enough to show new entries. Rows are recycled through an
 * InstalledGameViewHolder kept in each view's tag.
 */
package com.rallano.kk.pages.friendfinder.choosezone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.pages.group.GameItem;

import java.util.List;

class InstalledGameAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied, so changes made by InstalledGamePage show up here.
     */
    protected List items;
    final InstalledGamePage owner;

    public InstalledGameAdapter(InstalledGamePage installedGamePage, Context context, List dataList) {
        super();

        owner = installedGamePage;
        this.context = context;
        this.items = dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? 0 : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InstalledGameViewHolder holder;
        // Only new rows are inflated and have their views looked up; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.page_game_installed_list_item, null);
            holder = new InstalledGameViewHolder(this);

            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_default_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_game_name);
            convertView.setTag(holder);
        } else {
            holder = (InstalledGameViewHolder) convertView.getTag();
        }

        // Every item must be a GameItem, or this cast fails.
        GameItem item = (GameItem) getItem(position);
        holder.iconView.setImageDrawable(item.getIcon());
        holder.nameView.setText(item.getName());
        return convertView;
    }
}

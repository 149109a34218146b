/*
 * Binds GameListPage's shared game list to rows of the verify layout, which shows each game's
 * name, package name and icon. It keeps the page's list by reference, so rebuilding that list and
 * calling notifyDataSetChanged is enough to refresh the rows. Views are recycled with a
 * GameVerifyViewHolder kept as the row tag.
 */
package com.rallano.kk.pages.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;

import java.util.List;

class GameVerifyAdapter extends BaseAdapter {
    final GameListPage page;
    private Context context;
    protected List items;

    public GameVerifyAdapter(GameListPage page, Context context, List list) {

        this.page = page;
        this.context = context;
        this.items = list;
    }

    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public Object getItem(int position) {
        return this.items == null ? 0 : this.items.get(position);
    }

    /**
     * Ids equal positions, so they change across list rebuilds.
     */
    public long getItemId(int position) {
        return (long)position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        GameVerifyViewHolder holder = null;
        // Child views are looked up once per inflated row and then reused through the holder tag.
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.page_game_verify_list_item, (ViewGroup)null);
            holder = new GameVerifyViewHolder(this);
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
            holder.contentView = (TextView)convertView.findViewById(R.id.tv_content);
            holder.logoView = (ImageView)convertView.findViewById(R.id.iv_logo);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (GameVerifyViewHolder)convertView.getTag();
        }



        GameItem item = (GameItem)this.getItem(position);
        holder.nameView.setText(item.getName());
        // The second text line shows the Android package name, which tells apart games whose
        // labels look alike.
        holder.contentView.setText(item.getPackageName());
        holder.logoView.setImageDrawable(item.getIcon());
        // Tags the checkbox with the row index on every bind, replacing the old index of a
        // recycled row.
        holder.checkBox.setTag(position);
        return convertView;
    }
}

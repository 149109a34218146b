/*
 * List adapter that shows each GroupInfo's name and thumbnail from a list it holds by reference.
 * Recycled rows are reused through a GroupViewHolder kept in each row's tag.
 */
package com.rallano.kk.service.floatwindow.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.utils.AppUtils;

import java.io.Serializable;
import java.util.List;

public class GroupAdapter extends BaseAdapter {
    protected LayoutInflater inflater;
    protected List groups;
    private Context context;

    /**
     * The list is stored, not copied, so changes the owner makes to it show up after
     * notifyDataSetChanged.
     */
    public GroupAdapter(Context context, List groups) {
        this.context = context;
        this.groups = groups;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups == null ? 0 : (Serializable) groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        GroupViewHolder holder;
        // A row is inflated only when no recycled view is supplied. Its child views are cached in
        // the tag so later binds skip findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.view_floating_my_group_list_item, null);
            holder = new GroupViewHolder(this);
            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            holder.avatarView = (ImageView) view.findViewById(R.id.iv_default_icon);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }
        // Every bind resets the name and thumbnail, so a recycled row never keeps the previous
        // group's data.
        GroupInfo groupInfo = (GroupInfo) getItem(position);
        holder.nameView.setText(groupInfo.name);
        AppUtils.loadThumbnail(
                holder.avatarView, groupInfo.logoUrl, R.drawable.ic_avatar_group_for_float);
        return view;
    }
}

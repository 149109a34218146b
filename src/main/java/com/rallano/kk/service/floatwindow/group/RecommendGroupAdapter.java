/*
 * Adapter for recommended groups that reuses GroupAdapter's list and holder but binds a richer row
 * with member-count text and a join button. The join button's tag holds the row's GroupInfo, so
 * one shared click listener can tell which group to join.
 */
package com.rallano.kk.service.floatwindow.group;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.utils.AppUtils;

import java.util.List;

public class RecommendGroupAdapter extends GroupAdapter {

    /**
     * Format string from resources, filled in with the member count.
     */
    private String recommendInfo;
    private View.OnClickListener clickListener;

    public RecommendGroupAdapter(Context context, List groups) {
        super(context, groups);
        recommendInfo = context.getResources().getString(R.string.float_window_recommend_group_info);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        GroupViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.view_floating_recommend_group_list_item, null);
            holder = new GroupViewHolder(this);
            holder.nameView = (TextView) view.findViewById(R.id.tv_group_name);
            holder.infoView = (TextView) view.findViewById(R.id.tv_group_info);
            holder.avatarView = (ImageView) view.findViewById(R.id.iv_default_icon);
            holder.joinButton = (Button) view.findViewById(R.id.btn_join);
            // The listener is attached only when a row is first inflated, so setClickListener must
            // be called before the list shows rows. Later calls do not reach rows already created.
            holder.joinButton.setOnClickListener(clickListener);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }
        GroupInfo groupInfo = (GroupInfo) getItem(position);
        holder.nameView.setText(groupInfo.name);
        AppUtils.loadThumbnail(
                holder.avatarView, groupInfo.logoUrl, R.drawable.ic_avatar_group_for_float);
        holder.nameView.setText(groupInfo.name);
        // A count of 0 or less clears the text, which also wipes text left on a recycled row. A
        // count such as 25 is formatted into the resource string.
        if (groupInfo.memberCount > 0) {
            holder.infoView.setText(String.format(recommendInfo, groupInfo.memberCount));
        } else {
            holder.infoView.setText("");
        }
        holder.joinButton.setTag(groupInfo);
        return view;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}

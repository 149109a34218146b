/*
 * BaseAdapter for ShareWindow's chat-target list. It reads rows straight from the window's items
 * list and recycles row views through ViewHolder. Each row shows the room title and an avatar.
 * Rooms with roomId 1 also get a group icon and a status badge. Clicking a row sends the image to
 * that room through ShareTargetClickListener.
 */
package com.rallano.kk.service.floatwindow.share;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.account.RoomInfo;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.utils.AppUtils;

class ShareAdapter extends BaseAdapter {
    final ShareWindow outer;

    ShareAdapter(ShareWindow window) {
        this.outer = window;
    }

    public int getCount() {
        // The count is zero until LoadResultRunnable replaces the initial empty list.
        return this.outer.items.size();
    }

    public Object getItem(int position) {
        return this.outer.items.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across reloads.
        return (long)position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Object viewHolder = null;
        // A new row is inflated only when there is no recycled view; otherwise the cached holder
        // is taken from the tag.
        if(convertView == null) {
            convertView = LayoutInflater.from(this.outer.context).inflate(R.layout.window_personal_info_group_list_item, (ViewGroup)null);
            viewHolder = new ViewHolder(this);
            ((ViewHolder)viewHolder).nameView = (TextView)convertView.findViewById(R.id.tv_name);
            ((ViewHolder)viewHolder).avatarView = (ImageView)convertView.findViewById(R.id.iv_default_icon);
            ((ViewHolder)viewHolder).badgeView = (ImageView)convertView.findViewById(R.id.iv_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // The cast assumes the rows are RoomInfo, which filterShareable ensures.
        RoomInfo room = (RoomInfo)this.outer.items.get(position);
        if(room != null) {
            ((ViewHolder)viewHolder).nameView.setText(room.title);
            // Every branch below sets the badge visibility explicitly, because a recycled row may
            // still show the previous row's badge.
            if(room.roomId == 1) {
                AppUtils.loadThumbnail(((ViewHolder)viewHolder).avatarView, room.notice, R.drawable.ic_msg_group);
                // The key is "1" followed by the channel id; for example, channelId 42 gives
                // "142", and that key is passed to isBlocked.
                String tinyRoomId = String.valueOf(1) + String.valueOf(room.channelId);
                UserInfo userInfo = GongHuiApplication.getInstance().getCurrentUser();
                if(userInfo != null) {
                    boolean nospoken = userInfo.isBlocked(tinyRoomId);
                    boolean owner = userInfo.getGroupIgnore(room.channelId) == 1;
                    // Mode 1 takes precedence over the mute state.
                    if(owner) {
                        ((ViewHolder)viewHolder).badgeView.setVisibility(View.VISIBLE);
                        ((ViewHolder)viewHolder).badgeView.setImageDrawable(this.outer.context.getResources().getDrawable(R.drawable.ic_msg_forbit));
                    } else if(nospoken) {
                        ((ViewHolder)viewHolder).badgeView.setVisibility(View.VISIBLE);
                        ((ViewHolder)viewHolder).badgeView.setImageDrawable(this.outer.context.getResources().getDrawable(R.drawable.icon_ban));
                    } else {
                        ((ViewHolder)viewHolder).badgeView.setVisibility(View.GONE);
                    }
                } else {
                    ((ViewHolder)viewHolder).badgeView.setVisibility(View.GONE);
                }
            } else {
                // After filtering, this branch covers roomId 2 rows, which show the user default
                // avatar and no badge.
                AppUtils.loadThumbnail(((ViewHolder)viewHolder).avatarView, room.notice, R.drawable.user_default_avatar);
                ((ViewHolder)viewHolder).badgeView.setVisibility(View.GONE);
            }
        }

        // A new listener is set on each bind so that the click uses this position's room even when
        // the view is recycled.
        convertView.setOnClickListener(new ShareTargetClickListener(this, room));
        return convertView;
    }
}

/*
 * List adapter that reads straight from the page's conversations field, so the page must replace
 * that list and call notifyDataSetChanged to update rows. Each row uses a reused view holder with
 * the title, an avatar and a status icon. Rooms with roomId 1 get the group avatar fallback and a
 * status icon worked out from the current user's settings; all other rooms get the user avatar
 * fallback and no status icon.
 */
package com.rallano.kk.pages.contacts;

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

class ConversationListAdapter extends BaseAdapter {
    final ConversationSelectPage page;

    ConversationListAdapter(ConversationSelectPage conversationSelectPage) {
        this.page = conversationSelectPage;
    }

    @Override
    public int getCount() {
        return this.page.conversations.size();
    }

    @Override
    public Object getItem(int position) {
        return this.page.conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id. Callers must not expect a stable id from the data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConversationViewHolder holder;
        // A new row is inflated and its three views are looked up once. Recycled rows reuse the
        // holder stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.page.context).inflate(R.layout.page_personal_info_group_list_item, (ViewGroup) null);
            holder = new ConversationViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_default_icon);
            holder.statusView = (ImageView) convertView.findViewById(R.id.iv_icon);
            convertView.setTag(holder);
        } else {
            holder = (ConversationViewHolder) convertView.getTag();
        }
        RoomInfo room = (RoomInfo) this.page.conversations.get(position);
        if (room != null) {
            holder.nameView.setText(room.title);
            if (room.roomId == 1) {
                AppUtils.loadThumbnail(holder.avatarView, room.notice, R.drawable.ic_msg_group);
                // Builds the block key by prefixing "1" to the channel id as text, e.g. channelId
                // 57 gives "157".
                String roomId = 1 + String.valueOf(room.channelId);
                UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
                if (user != null) {
                    boolean banned = user.isBlocked(roomId);
                    // The ignore setting wins over blocking. An ignore value of 1 shows the forbid
                    // icon even when the room is also blocked.
                    boolean forbidden = user.getGroupIgnore(room.channelId) == 1;
                    if (!forbidden) {
                        if (banned) {
                            holder.statusView.setVisibility(View.VISIBLE);
                            holder.statusView.setImageDrawable(this.page.context.getResources().getDrawable(R.drawable.icon_ban));
                        } else {
                            holder.statusView.setVisibility(View.GONE);
                        }
                    } else {
                        holder.statusView.setVisibility(View.VISIBLE);
                        holder.statusView.setImageDrawable(this.page.context.getResources().getDrawable(R.drawable.ic_msg_forbit));
                    }
                } else {
                    // With no current user, the status icon is hidden so a recycled row keeps no
                    // old icon.
                    holder.statusView.setVisibility(View.GONE);
                }
            } else {
                AppUtils.loadThumbnail(holder.avatarView, room.notice, R.drawable.user_default_avatar);
                holder.statusView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}

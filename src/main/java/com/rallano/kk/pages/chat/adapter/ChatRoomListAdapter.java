/*
 * Binds RoomInfo entries to room list rows, choosing the normal or float-window layout once at
 * construction and, optionally, a detail area with live status and subject. Rows are recycled
 * through a ChatRoomListHolder stored in the view tag. setItems replaces the list and triggers a
 * redraw, after which getView reads each room by position.
 */
package com.rallano.kk.pages.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.pages.chat.dispatch.RoomInfo;
import com.rallano.kk.utils.AppUtils;

import java.util.List;

/**
 * 房间列表适配器
 */
public class ChatRoomListAdapter extends BaseAdapter {

	private List items = null;
	private LayoutInflater inflater = null;
	private final boolean floatWindow;
	/**
	 * When false, liveStatus and subject are never looked up, so they stay null in every holder.
	 */
	private final boolean showDetails;

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public RoomInfo getItemAt(int position) {
		// Elements are cast to RoomInfo; returns null when no list is set or the position is at or
		// past the end.
		if (items != null && position < items.size()) {
			return (RoomInfo) items.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatRoomListHolder holder = null;
		if (convertView == null) {
			int layoutId = floatWindow ? R.layout.page_chat_room_list_item_for_float_window
					: R.layout.page_chat_room_list_item;
			convertView = inflater.inflate(layoutId, null);
			holder = new ChatRoomListHolder(this);
			holder.logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.label = (TextView) convertView.findViewById(R.id.tv_label);
			// Detail views are looked up only here, which matches the showDetails guards used when
			// binding.
			if (showDetails) {
				holder.liveStatus = (TextView) convertView
						.findViewById(R.id.tv_live_status);
				holder.subject = (TextView) convertView
						.findViewById(R.id.tv_subject);
			}

			convertView.setTag(holder);
		} else {
			holder = (ChatRoomListHolder) convertView.getTag();
		}

		RoomInfo room = getItemAt(position);
		// 加载房间logo
		AppUtils.loadThumbnail(holder.logo, room.ip, R.drawable.ic_msg_room);
		holder.name.setText(room.roomName);
		// For example, roomId 1024 shows as "ID: 1024".
		holder.label.setText(String.format("ID: %d", room.roomId));
		// The liveStatus null check also covers a layout without tv_live_status; subject is
		// assumed present whenever liveStatus is found.
		if (room.isFlagSet() && holder.liveStatus != null && showDetails) {
			holder.liveStatus.setVisibility(View.VISIBLE);
			holder.subject.setVisibility(View.VISIBLE);
			holder.subject.setText("主题:" + room.label);
		} else {
			// Hiding both views keeps a recycled row that once showed a flagged room from showing
			// stale details.
			if (holder.liveStatus != null && showDetails) {
				holder.liveStatus.setVisibility(View.GONE);
				holder.subject.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Defaults to the normal layout without the detail area.
	 */
	public ChatRoomListAdapter(Context context) {
		this(context, false, false);
	}
	
	public ChatRoomListAdapter(Context context, boolean floatWindow,
			boolean showDetails) {
		inflater = LayoutInflater.from(context);
		this.floatWindow = floatWindow;
		this.showDetails = showDetails;
	}

	/**
	 * Elements must be RoomInfo, since getItemAt casts each one.
	 */
	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}
}

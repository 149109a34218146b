/*
 * Adapts the shared recent-message list adapter to the floating window. Each notifyDataSetChanged
 * pulls items from the window's current dataSource, and filters them only when that source is the
 * RecentMessageManager. It then hands the items to the base adapter. Rows use a floating-specific
 * layout and a transparent sticky background. Avatars are chosen from mode, then roomId, then
 * channelId, and titles are coloured by roomId.
 */
package com.rallano.kk.service.floatwindow.recentmsg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.rallano.kk.R;
import com.rallano.kk.account.RoomInfo;
import com.rallano.kk.account.SenderRole;
import com.rallano.kk.common.message.RecentMessageManager;
import com.rallano.kk.lib.cache.image.ImageCache;
import com.rallano.kk.pages.main.message.RecentMessageViewHolder;
import com.rallano.kk.utils.AppUtils;

import java.util.List;

class FloatRecentMessageAdapter extends com.rallano.kk.pages.main.message.RecentMessageAdapter{
	private RecentMessageWindow window;

	public FloatRecentMessageAdapter(RecentMessageWindow window, Context context) {
		super(context);
		this.window = window;
		setStickyBgColor(window.context.getResources().getColor(android.R.color.transparent));
	}
	
	@Override
	public void notifyDataSetChanged() {
		List msgs = window.dataSource.getMessages();
		// Only the recent list is filtered through filterMessages; the stranger and game-public
		// lists are shown as they are.
		if(window.dataSource instanceof RecentMessageManager){
			msgs = window.filterMessages(msgs);
		}
		// setItems must come before the base notify, so that the redraw uses the list just read
		// from the current source.
		setItems(msgs);
		super.notifyDataSetChanged();
	}

	@Override
	protected View createItemView() {
		// With a null parent, the layout params declared on the item layout's root are not
		// applied.
		return LayoutInflater.from(this.window.context).inflate(R.layout.view_floating_recent_msg_item, null);
	}
	
	@Override
	protected void loadAvatar(RecentMessageViewHolder convertView,RoomInfo msg, ImageCache imageCache) {
		// Modes 0 and 2 choose the avatar by roomId. For example, roomId 3 shows a fixed drawable
		// with no URL, while roomId 1 loads a thumbnail from msg.notice.
		if (msg.mode == 0 || msg.mode == 2) {
			if (msg.roomId == 3) {
				imageCache.displayImage(convertView.avatar, null, R.drawable.ic_avatar_notice_for_float);
			} else if (msg.roomId == 1){
				AppUtils.loadThumbnail(convertView.avatar, msg.notice, R.drawable.ic_avatar_group_for_float);
			} else if( msg.roomId == 4) {
				imageCache.displayImage(convertView.avatar, msg.notice, R.drawable.ic_avatar_manager_for_float);
	        } else if( msg.roomId == 9){// 语音房间
	        	AppUtils.loadThumbnail(convertView.avatar, msg.notice, R.drawable.ic_float_room);
			}else if(msg.roomId == 2 
					|| msg.roomId == 5 
					|| msg.roomId == 8) {
				// For roomIds 2, 5 and 8, the channelId is compared with three SenderRole codes to
				// pick a fixed drawable; any other channel loads a thumbnail from msg.notice.
				if(msg.channelId == SenderRole.ASSISTANT.getCode()){
					 imageCache.displayImage(convertView.avatar, null, R.drawable.ic_avatar_helper_for_float);
				}else if(msg.channelId == SenderRole.HOUSEKEEPER.getCode()){
					imageCache.displayImage(convertView.avatar, null, R.drawable.ic_avatar_manager_for_float);
				}else if(msg.channelId == SenderRole.CAMPAIGN.getCode()){
					 imageCache.displayImage(convertView.avatar, null, R.drawable.ic_avatar_activity_for_float);
				}else{
					AppUtils.loadThumbnail(convertView.avatar, msg.notice, R.drawable.ic_float_avatar);
				}
			}else if (msg.roomId == 6) {
				imageCache.displayImage(convertView.avatar, null, R.drawable.ic_avatar_notice_for_float);
	        }
		} else {
			if (msg.mode == 3) {// stranger msg
				imageCache.displayImage(convertView.avatar, null, R.drawable.ic_float_stranger);
			}else if (msg.mode == 5) {// game public msg
				// In this mode, roomId 4 loads msg.notice with the manager placeholder; every
				// other roomId gets a fixed drawable.
				if(msg.roomId == 4){
					imageCache.displayImage(convertView.avatar, msg.notice, R.drawable.ic_avatar_manager_for_float);
				}else{
					imageCache.displayImage(convertView.avatar, null, R.drawable.ic_offical_msg);
				}
	        }else if (msg.mode == 6){//游戏消息
				imageCache.displayImage(convertView.avatar, msg.notice, R.drawable.ic_msg_game);
			}
		}
	}

	@Override
	protected void updateTitleColor(RecentMessageViewHolder convertView,RoomInfo msg) {
		// Both branches set a colour, so a reused row never keeps the colour of its previous item.
		// Only roomIds 4 and 5 use color_769.
		if(msg.roomId == 4
				|| msg.roomId == 5){
			convertView.title.setTextColor(window.context.getResources().getColor(R.color.color_769));
		}else{
			convertView.title.setTextColor(window.context.getResources().getColor(R.color.color_ff));
		}
	}
}

/*
 * Binds a list of RoomInfo entries to recent-message rows, filling in the title, HTML subtitle,
 * relative time, unread badge, status icon, avatar, background and mute label. getView reuses a
 * recycled row through the RecentMessageViewHolder kept in its tag. It then hands off to protected
 * helpers that a subclass can override, as it can createItemView. The current user, fetched at
 * construction, supplies each channel's ignore state and decides whether a count shows as a number
 * or as the notice image. The numeric mode, roomId and channelId values on each RoomInfo pick the
 * badge, avatar and title color.
 */
package com.rallano.kk.pages.main.message;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.account.RoomInfo;
import com.rallano.kk.account.SenderRole;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.lib.cache.image.ImageCache;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.DateUtil;

import java.util.List;

@SuppressWarnings("rawtypes")
public class RecentMessageAdapter extends BaseAdapter {

	private Context context;
	private List items;
	/**
	 * Fetched once in the constructor; supplies getGroupIgnore results and the loggedIn flag used
	 * by the badge logic.
	 */
	private UserInfo relationManager;
	private ImageCache imageLoader;
	/**
	 * Background for locked rows; starts from a color resource and can be replaced through
	 * setStickyBgColor.
	 */
	private int stickyBgColor;

	public RecentMessageAdapter(Context context) {
		super();
		this.context = context;
		this.relationManager = GongHuiApplication.getInstance()
				.getCurrentUser();
		imageLoader = ImageCacheManager.getCache();
		stickyBgColor = context.getResources().getColor(
				R.color.recent_msg_item_sticky_bg);
	}

	/**
	 * Affects only rows bound after the call, since the setter does not refresh the list itself.
	 */
	public void setStickyBgColor(int color) {
		this.stickyBgColor = color;
	}

	/**
	 * Keeps the caller's list reference without notifying observers; getItem and getView cast each
	 * element to RoomInfo, so the list must hold only RoomInfo objects.
	 */
	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? (RoomInfo) items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * findViewById returns null for ids absent from the inflated layout, which is why getView
	 * checks every holder field except avatar before using it.
	 */
	protected View createItemView() {
		return LayoutInflater.from(context).inflate(
				R.layout.page_recent_message_item, null);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View root = convertView;

		RecentMessageViewHolder holder = null;
		// A null convertView means a fresh row: inflate it, look up its children once and store
		// the holder in the tag for later reuse.
		if (root == null) {
			root = createItemView();
			holder = new RecentMessageViewHolder();
			holder.avatar = (ImageView) root.findViewById(R.id.iv_avatar);
			holder.msgCount = (TextView) root.findViewById(R.id.tv_msg_count);
			holder.notice = (ImageView) root.findViewById(R.id.iv_msg_notice);
			holder.title = (TextView) root.findViewById(R.id.tv_title);
			holder.subtitle = (TextView) root.findViewById(R.id.tv_subtitle);
			holder.notifyMe = (TextView) root.findViewById(R.id.tv_notify_me);
			holder.time = (TextView) root.findViewById(R.id.tv_time);
			holder.icon = (ImageView) root.findViewById(R.id.iv_icon);
			root.setTag(holder);
		} else {
			holder = (RecentMessageViewHolder) root.getTag();
		}

		final RoomInfo info = (RoomInfo) this.items.get(position);

		// update title
		if (holder.title != null) {
			holder.title.setText(info.title);
			updateTitleColor(holder, info);
		}

		// update subtitle
		if (holder.subtitle != null) {
			holder.subtitle.setText(Html.fromHtml(info.cover));
		}

		// update time
		if (holder.time != null) {
			holder.time.setText(DateUtil.formatRelativeDate(info.createTime));
		}

		final String chatKey = String.valueOf(info.roomId)
				+ String.valueOf(info.channelId);
		// r is the current user's ignore setting for this row's channel, and isFriend carries it
		// into updateStatusIcon.
		int r = relationManager.getGroupIgnore(info.channelId);
		// Only ignore state 1, a shielded group, shows the forbid icon.
		boolean isFriend = (r == 1);

		// update unread msg
		if (holder.msgCount != null) {
			updateUnreadBadge(holder, info, false);
		}

		// update status icon
		if (holder.icon != null) {
			// Room 9 always shows the room tag and skips the ignore check.
			if (info.roomId == 9) {
				holder.icon.setVisibility(View.VISIBLE);
				holder.icon.setImageResource(R.drawable.tag_msg_room);
			} else {
				updateStatusIcon(holder, isFriend, false);
			}
		}

		loadAvatar(holder, info, imageLoader);

		// Setting transparent for unlocked rows clears a sticky color left on a recycled view.
		root.setBackgroundColor(info.locked ? stickyBgColor : Color.TRANSPARENT);

		if (holder.notifyMe != null)
			holder.notifyMe.setVisibility(info.muted ? View.VISIBLE : View.GONE);

		return root;
	}

	/**
	 * Both branches set visibility, so a recycled icon is always reset to match isFriend.
	 */
	protected void updateStatusIcon(RecentMessageViewHolder holder,
			boolean isFriend, boolean isPlay) {
		if (!isFriend) {
			holder.icon.setVisibility(View.GONE);
		} else {
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageDrawable(context.getResources().getDrawable(
					R.drawable.ic_msg_forbit));
		}
	}

	/**
	 * Chooses between a numeric count and the notice image from memberCount. For a positive count,
	 * a logged-out user, modes 1, 3 or 4, or mode 5 with channelId 0 get the notice image with the
	 * count cleared. Otherwise the number shows, capped as text: 7 gives "7" and 150 gives "99+".
	 * Zero or less hides both views. msgCount must be non-null, because only notice is checked
	 * here.
	 */
	protected void updateUnreadBadge(RecentMessageViewHolder holder,
			RoomInfo info, boolean offlineChat) {
		if (info.memberCount > 0) {
			if (!relationManager.loggedIn || info.mode == 3
					|| info.mode == 1
					|| info.mode == 4
					|| (info.mode == 5 && info.channelId == 0)) {
				holder.msgCount.setEnabled(false);
				holder.msgCount.setText("");
				holder.msgCount.setVisibility(View.GONE);
				if (holder.notice != null) {
					holder.notice.setVisibility(View.VISIBLE);
				}
				// Returning here keeps the numeric branch below from showing the count again.
				return;
			}
			holder.msgCount.setEnabled(true);
			holder.msgCount
					.setText(info.memberCount > 99 ? "99+" : String
							.valueOf(info.memberCount));
			holder.msgCount.setVisibility(View.VISIBLE);
			if (holder.notice != null) {
				holder.notice.setVisibility(View.GONE);
			}
		} else {
			holder.msgCount.setVisibility(View.GONE);
			if (holder.notice != null) {
				holder.notice.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Picks the avatar by mode first, then by roomId, and for roomId 2 by channelId compared with
	 * SenderRole codes. Fixed-icon cases pass a null URL with a drawable. The others load
	 * info.notice with a fallback drawable through AppUtils.loadThumbnail or the shared
	 * ImageCacheManager cache. Combinations not listed leave the avatar as it was.
	 */
	protected void loadAvatar(RecentMessageViewHolder holder, RoomInfo info,
			ImageCache imageLoader) {
		if (info.mode == 0 || info.mode == 2) {
			if (info.roomId == 3) {
				imageLoader.displayImage(holder.avatar, null,
						R.drawable.ic_msg_notice);
			} else if (info.roomId == 1) {
				AppUtils.loadThumbnail(holder.avatar, info.notice,
						R.drawable.ic_msg_group);
			} else if (info.roomId == 4) {
				ImageCacheManager.getCache().displayImage(holder.avatar,
						info.notice, R.drawable.ic_msg_game);
			} else if (info.roomId == 2) {
				// Assistant, housekeeper and campaign codes each get their own icon; any other
				// channelId loads info.notice over the default user avatar.
				if (info.channelId == SenderRole.ASSISTANT.getCode()) {
					imageLoader.displayImage(holder.avatar, null,
							R.drawable.ic_msg_helper);
				} else if (info.channelId == SenderRole.HOUSEKEEPER.getCode()) {
					imageLoader.displayImage(holder.avatar, null,
							R.drawable.ic_msg_manager);
				} else if (info.channelId == SenderRole.CAMPAIGN.getCode()) {
					imageLoader.displayImage(holder.avatar, null,
							R.drawable.ic_msg_activity);
				} else {
					AppUtils.loadThumbnail(holder.avatar, info.notice,
							R.drawable.user_default_avatar);
				}
			} else if (info.roomId == 5) {
				AppUtils.loadThumbnail(holder.avatar, info.notice,
						R.drawable.guild_default_avatar);
			} else if (info.roomId == 6) {
				imageLoader.displayImage(holder.avatar, null,
						R.drawable.ic_msg_notice);
			} else if (info.roomId == 9) {
				AppUtils.loadThumbnail(holder.avatar, info.notice,
						R.drawable.ic_msg_room);
			}
		} else if (info.mode == 1) {
			imageLoader.displayImage(holder.avatar, null,
					R.drawable.ic_msg_game);
		} else if (info.mode == 3) {
			imageLoader.displayImage(holder.avatar, null,
					R.drawable.ic_msg_stranger);
		} else if (info.mode == 4) {
			imageLoader.displayImage(holder.avatar, null,
					R.drawable.ic_msg_assistant);
		} else if (info.mode == 5) {
			// Mode 5 with roomId 4 loads info.notice as room 4 does in modes 0 and 2; other mode 5
			// rows get the official-message icon.
			if (info.roomId == 4) {
				ImageCacheManager.getCache().displayImage(holder.avatar,
						info.notice, R.drawable.ic_msg_game);
			} else {
				imageLoader.displayImage(holder.avatar, null,
						R.drawable.ic_offical_msg);
			}
		} else if (info.mode == 6) {
			ImageCacheManager.getCache().displayImage(holder.avatar,
					info.notice, R.drawable.ic_msg_game);
		}
	}

	/**
	 * color_769 is used only for roomId 4 or 5 when mode is 6 or AppUtils.isOfficialAccount
	 * accepts the channelId; every other case gets color_33. Each path sets a color, so recycled
	 * titles are reset.
	 */
	protected void updateTitleColor(RecentMessageViewHolder holder, RoomInfo info) {
		if (info.roomId == 4 || info.roomId == 5) {
			if (info.mode == 6
					|| AppUtils.isOfficialAccount(info.channelId)) {
				holder.title.setTextColor(context.getResources().getColor(
						R.color.color_769));
			} else {
				holder.title.setTextColor(context.getResources().getColor(
						R.color.color_33));
			}
		} else {
			holder.title.setTextColor(context.getResources().getColor(
					R.color.color_33));
		}
	}
}

/*
 * Feeds a ListView with RoomInfo rows, inflating each row from one of two layouts picked once by
 * the floatWindow flag given to the constructor. setItems swaps the backing list and asks the list
 * to redraw. getView reuses recycled rows through a BlackShopHolder kept as the view tag, then
 * fills the avatar, title and time, plus a fixed subtitle outside float-window mode.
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
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.pages.chat.dispatch.RoomInfo;
import com.rallano.kk.utils.DateUtil;

import java.util.List;

public class BlackShopAdapter extends BaseAdapter {

	private List<RoomInfo> items = null;
	private LayoutInflater inflater = null;
	private boolean floatWindow = false;
	private View.OnClickListener itemClickListener = null;

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	/**
	 * Returns null when no list is set or position is at or past its size; for example, position 3
	 * with 3 items gives null.
	 */
	public RoomInfo getItemAt(int position) {
		if (items != null && position < items.size()) {
			return items.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BlackShopHolder holder = null;
		if (convertView == null) {
			int layoutId = floatWindow ? R.layout.page_black_shop_item_for_float_window
					: R.layout.page_black_shop_item;
			// With a null parent, the root element's layout_ attributes from the item XML are not
			// applied when inflating.
			convertView = inflater.inflate(layoutId, null);
			holder = new BlackShopHolder(this);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.iv_avatar);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.subtitle = (TextView) convertView
					.findViewById(R.id.tv_subtitle);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			// Keeping the holder in the tag lets a recycled row skip the findViewById lookups on
			// later binds.
			convertView.setTag(holder);
		} else {
			holder = (BlackShopHolder) convertView.getTag();
		}

		// Assumes position is below getCount(), which the ListView keeps, so room is non-null
		// here.
		RoomInfo room = getItemAt(position);
		// 加载头像
		ImageCacheManager.getCache().displayImage(holder.avatar, room.title,
				R.drawable.user_default_avatar);
		holder.title.setText(room.notice);
		// In float-window mode the subtitle view is never written.
		if (!floatWindow) {
			holder.subtitle.setText("发起开黑房间");
		}
		holder.time.setText(DateUtil.formatRelativeDate(room.timestamp));

		// The click listener is applied only in float-window mode, and it is set again on every
		// bind because rows are recycled.
		if (floatWindow) {
			if (itemClickListener != null) {
				convertView.setOnClickListener(itemClickListener);
			}
		}
		return convertView;
	}

	public BlackShopAdapter(Context context, boolean floatWindow) {
		inflater = LayoutInflater.from(context);
		this.floatWindow = floatWindow;
	}

	/**
	 * Elements must be RoomInfo, because getItemAt reads them as such; notifyDataSetChanged makes
	 * the ListView query getCount and getView again.
	 */
	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}
}

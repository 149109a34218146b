/*
 * Backs the friend ListView with a raw List of FriendItem and inflates rows from
 * page_friend_list_item, caching their views in a ViewHolder stored in the row tag. Section
 * indexing uses the character code of each item's catalog string: a row shows its catalog label
 * only when it is the first row whose catalog starts with that character. The side bar uses
 * getPositionForSection to jump to a letter. setItems swaps the backing list, which is how search
 * results replace the full list.
 */
package com.rallano.kk.pages.main.friendlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.pages.contacts.FriendItem;
import com.rallano.kk.utils.AppUtils;

import java.util.List;

class FriendAdapter extends BaseAdapter implements SectionIndexer {
	final FriendListPage page;
	private Context context;
	/**
	 * The page passes in its own friendList instance without copying it, so when the page refills
	 * that list in place this adapter shows the change after notifyDataSetChanged. Every element
	 * must be a FriendItem, because getView and the section methods cast to it.
	 */
	private List items = null;

	public FriendAdapter(FriendListPage page, Context mContext, List list) {
		super();
		this.page = page;
		this.context = mContext;
		this.items = list;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change whenever the list is replaced or re-sorted.
		return position;
	}

	public void setItems(List data) {
		this.items = data;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		FriendItem item = (FriendItem) items.get(position);

		// A new row is inflated only when there is no recycled view. Otherwise the holder is read
		// back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.page_friend_list_item, null);
			holder = new ViewHolder(this);

			holder.tvCatalog = (TextView) convertView
					.findViewById(R.id.tv_catalog);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_logo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		int section = getSectionForPosition(position);

		// The label shows only on the first row of each section. For example, with catalogs A, A,
		// B, rows 0 and 2 show "A" and "B" and row 1 hides its label. Each call rescans the list
		// from the start.
		if (position == getPositionForSection(section)) {
			holder.tvCatalog.setVisibility(View.VISIBLE);
			holder.tvCatalog.setText(item.getCatalog());
		} else {
			holder.tvCatalog.setVisibility(View.GONE);
		}

		holder.tvCatalog.setTag(item.getCatalog());
		holder.tvName.setText(((FriendItem) items.get(position)).getName());
		
		// A user id of -1 marks the blacklist entry that FriendListPage appends. It gets a fixed
		// drawable instead of a loaded avatar.
		if (item.getUserId() == -1) {
			ImageCacheManager.getCache().displayImage(holder.ivLogo, null, R.drawable.ic_players_blacklist);
		} else {

		// Real friends load a thumbnail from their avatar URL, with the default avatar as
		// placeholder.
		AppUtils
				.loadThumbnail(holder.ivLogo,
						((FriendItem) items.get(position)).getAvatarUrl(),
						R.drawable.user_default_avatar);
		}


		return convertView;

	}

	@Override
	public Object[] getSections() {
		// There are no section objects. Callers work with character codes through the two methods
		// below.
		return null;
	}

	/**
	 * *** 根据ASCII得到首字母
	 * */
	@Override
	public int getSectionForPosition(int position) {
		// The section is the char value of the catalog's first character, so "A" gives 65 and "#"
		// gives 35. An empty catalog would throw StringIndexOutOfBoundsException.
		return ((FriendItem) items.get(position)).getCatalog().charAt(0);
	}

	/**
	 * *** 得到首字母出现的位置
	 * */
	@Override
	public int getPositionForSection(int section) {
		// This is a linear scan that compares the uppercased first catalog character with the
		// section code. It returns -1 when no item matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = ((FriendItem) items.get(i)).getCatalog()
					.toUpperCase();
			char firstChar = sortStr.charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}
}

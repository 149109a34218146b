/*
 * Generic list adapter for JSONObject items. It shows a name and an avatar read through
 * configurable JSON keys. The layout defaults to list_item_friend_simple and can be overridden.
 * Rows cache their views in an ItemViewHolder. Positions outside the list, and a null list, are
 * tolerated.
 */
package com.rallano.kk.pages.friendselect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rallano.kk.R;
import com.rallano.kk.utils.AppUtils;

import java.util.List;

import org.json.JSONObject;

public class FriendSimpleAdapter extends BaseAdapter {
	private List items;
	/**
	 * A null nameKey hides the name view in every row. The other keys are always used.
	 */
	private String nameKey;
	private String avatarKey;
	private String idKey;
	private LayoutInflater inflater;
	private int layoutRes;

	public FriendSimpleAdapter(Context context, 
			List items, 
			String nameKey,
			String avatarKey, 
			String idKey) {
		this(context, items, nameKey, avatarKey, idKey, R.layout.list_item_friend_simple);
	}

	public FriendSimpleAdapter(Context context, 
			List items, 
			String nameKey,
			String avatarKey, 
			String idKey, 
			int layoutId) {
		this.items = items;
		this.nameKey = nameKey;
		this.avatarKey = avatarKey;
		this.idKey = idKey;
		this.inflater = LayoutInflater.from(context);
		this.layoutRes = layoutId;
	}

	@Override
	public int getCount() {
		// A null list is reported as empty instead of failing.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions yield null, which getItemId and getView treat as "no item".
		return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		JSONObject jsonItem = (JSONObject) getItem(position);
		// The id comes from idKey in the item. An item without that key, or a position with no
		// item, gives 0, so ids may repeat.
		return jsonItem != null ? jsonItem.optInt(idKey, 0) : 0;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		ItemViewHolder viewHolder = null;
		if (view == null) {
			view = this.inflater.inflate(layoutRes, null);
			viewHolder = new ItemViewHolder(this, view);
			// Visibility is set only when a row is inflated, which is enough because nameKey is
			// fixed for the adapter's lifetime.
			viewHolder.nameView.setVisibility(nameKey != null ? View.VISIBLE : View.GONE);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder) view.getTag();
		}

		JSONObject jsonItem = (JSONObject) getItem(index);
		// A row whose position has no item keeps whatever content it showed before.
		if (jsonItem != null) {
			if (nameKey != null) {
				viewHolder.nameView.setText(jsonItem.optString(nameKey));
			}
			// The default avatar drawable is passed along with the URL read through avatarKey.
			AppUtils.loadThumbnail(viewHolder.avatarView, 
					jsonItem.optString(avatarKey), 
					R.drawable.user_default_avatar);
		}

		return view;
	}
}

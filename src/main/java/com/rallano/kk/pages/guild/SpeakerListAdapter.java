/*
 * Adapts a list of JSON records into speaker target rows that show a name, a count, a logo and a
 * checked or unchecked box. Each row keeps a SpeakerViewHolder as its view tag, so the child views
 * are looked up only when the row is first inflated and reused when it is recycled.
 */
package com.rallano.kk.pages.guild;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.common.cache.ImageCacheManager;

import java.util.List;

import org.json.JSONObject;

class SpeakerListAdapter extends BaseAdapter {
	
	final GuildSpeakerTargetPage page;
	private Context context;
	/**
	 * Raw list whose elements getView casts to JSONObject; a null list produces no rows.
	 */
	private List items;

	public SpeakerListAdapter(GuildSpeakerTargetPage page,
			Context context, List items) {
		super();
		this.page = page;
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? 0 : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpeakerViewHolder holder;
		// A null convertView means a new row: it is inflated, its child views are looked up once,
		// and the holder is stored as its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.guild_president_speaker_list_item, null);
			holder = new SpeakerViewHolder(this);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_target_name);
			holder.countView = (TextView) convertView
					.findViewById(R.id.tv_target_count);
			holder.logoView = (ImageView) convertView
					.findViewById(R.id.iv_speaker_item_icon);
			holder.selectView = (ImageView) convertView
					.findViewById(R.id.iv_speaker_item_select_icon);
			convertView.setTag(holder);
		} else {
			// A recycled row reuses the holder stored as its tag.
			holder = (SpeakerViewHolder) convertView.getTag();
		}
		// Each element must be a JSONObject, or this cast fails.
		JSONObject record =  (JSONObject) getItem(position);
		holder.nameView.setText(record.optString("list_item_name"));
		// A missing count defaults to 0 and is shown as text; for example, 12 becomes "12".
		int count = record.optInt("list_item_count", 0);
		holder.countView.setText(count + "");
		String logoUrl = record .optString("list_item_logo");
		// optString returns an empty string for a missing key, so a row without a logo skips the
		// image load.
		if (logoUrl != null && !logoUrl.isEmpty()) {
			ImageCacheManager.getCache().displayImage(holder.logoView, logoUrl,
					R.drawable.game_default_avatar);
		}
		// A missing list_item_selected reads as false. A drawable is set on every bind, so a
		// recycled row shows the current record's state.
		if (record.optBoolean("list_item_selected")) {
			holder.selectView.setImageDrawable(context.getResources().getDrawable(R.drawable.checkbox_check));
		} else {
			holder.selectView.setImageDrawable(context.getResources().getDrawable(R.drawable.checkbox_uncheck));
		}
		return convertView;
	}

}

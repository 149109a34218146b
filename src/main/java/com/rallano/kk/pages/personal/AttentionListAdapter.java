/*
 * Builds each row of the followed-games list from one JSON object per game, showing its name,
 * recent info and logo. Views are inflated once and their children are cached in an
 * AttentionViewHolder kept as the view's tag, so recycled rows skip the lookups. Each row's
 * setting button gets a GameSettingClickListener that holds this adapter and the row's JSON, which
 * is how a tap reaches the owning PersonalAttentionPage.
 */
package com.rallano.kk.pages.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.lib.list.ListAdapterBase;

import java.util.List;

import org.json.JSONObject;

class AttentionListAdapter extends ListAdapterBase {
	//页面
	final PersonalAttentionPage page;
	
	/**
	 * Field initializers run after the superclass constructor, so getContext() is called once the
	 * base adapter has been built with the context passed to super.
	 */
	private LayoutInflater inflater = LayoutInflater.from(getContext());

	public AttentionListAdapter(PersonalAttentionPage page, 
			Context context, List<JSONObject> items) {
		super(context, items);
		this.page = page;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		AttentionViewHolder holder;
		
		if (view == null) {
			// Inflating with a null parent means the layout's own root layout parameters are not
			// applied.
			view = inflater.inflate(
					R.layout.page_personal_info_attention_list_item, null);
			holder = new AttentionViewHolder(this);
			holder.name = (TextView) view.findViewById(R.id.tv_name);
			holder.description = (TextView) view.findViewById(R.id.tv_content);
			holder.icon = (ImageView) view.findViewById(R.id.iv_default_icon);
			holder.settingButton = view.findViewById(R.id.tv_setting);

			view.setTag(holder);
		} else {
			holder = (AttentionViewHolder) view.getTag();
		}

		// Every call rebinds all fields and attaches a new listener holding this position's item,
		// because a recycled view still carries the previous row's text and listener. optString
		// gives an empty string for a missing key.
		final JSONObject item = (JSONObject) getItem(position);
		holder.name.setText(item.optString("game_name"));
		holder.description.setText(item.optString("recent_info"));
		ImageCacheManager.getCache().displayImage(holder.icon,
				item.optString("logo_url"),
				R.drawable.game_default_avatar);
		//点击进行关注设置
		holder.settingButton.setOnClickListener(new GameSettingClickListener(this, item));
		return view;
	}

}

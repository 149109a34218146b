/*
 * Adapts gift-pack JSON objects into rows showing a game logo, the game name with total_count
 * highlighted inside surrounding label text, and the names of up to two scenes from scene_list.
 * getView recycles rows through a GiftPackViewHolder kept in the view tag, binds the item's
 * fields, and leaves the scene lines to bindScenes.
 */
package com.rallano.kk.pages.giftpack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.lib.list.ListAdapterBase;
import com.rallano.kk.utils.RichTextBuilder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftPackAdapter extends ListAdapterBase {

	private Context context;
	
	public GiftPackAdapter(Context context, List<JSONObject> items) {
		super(context, items);
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftPackViewHolder holder;
		
		// New rows are inflated from the same item layout that ActivationCodeHeader uses for its
		// tiles.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.page_gift_3_item, null);
			holder = new GiftPackViewHolder(this);
			holder.avatar = (ImageView)convertView.findViewById(R.id.iv_avatar);
			holder.name = (TextView)convertView.findViewById(R.id.tv_name);
			holder.info = (TextView)convertView.findViewById(R.id.tv_info);
			holder.content = (TextView)convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (GiftPackViewHolder) convertView.getTag();
		}
		
		JSONObject data = (JSONObject) getItem(position);
		// A null item leaves the row's earlier contents in place.
		if (data != null) {
			ImageCacheManager.getCache().displayImage(holder.avatar, data.optString("logo_url"),
			        R.drawable.game_default_avatar);
			String gameName = data.optString("game_name");
			int totalCount = data.optInt("total_count");
			// The name line puts gameName and the label text in color_33 around the count in
			// bar_follow_info_label; for example, total_count 12 shows "12" in the highlight color
			// between the two label pieces.
			holder.name.setText(new RichTextBuilder(this.context)
			        .setColorResource(R.color.color_33).append(gameName).append("(\u5171") // (共
			        .setColorResource(R.color.bar_follow_info_label).append(String.valueOf(totalCount))
			        .setColorResource(R.color.color_33).append("\u6b3e\u793c\u5305)") // 款礼包)
			        .getSpannable());
			bindScenes(holder, data);
		}

		return convertView;
	}
	
	// Shows the names of the first two scenes in the info and content lines.
	private void bindScenes(GiftPackViewHolder holder, JSONObject data) {
		JSONArray array = data.optJSONArray("scene_list");
		if (array != null && array.length() > 0) {
	        // Entry 0 fills info and entry 1 fills content, after which the method returns, so
	        // scenes beyond the second are never read.
	        for (int i = 0; i < array.length(); ++i) {
	        	JSONObject obj = array.optJSONObject(i);
	        	if (i == 0) {
	        		holder.info.setText(new RichTextBuilder(this.context).setColorResource(R.color.color_99).append(obj.optString("name")).getSpannable());
	        	} else if (i == 1) {
	        		holder.content.setText(new RichTextBuilder(this.context).setColorResource(R.color.color_99).append(obj.optString("name")).getSpannable());
	        		return;
	        	}
	        }
        }
	}
}

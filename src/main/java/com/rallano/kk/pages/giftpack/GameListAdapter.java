/*
 * Adapts RobGiftPage's list of game JSON objects into rows, each showing a logo, the game name and
 * a colored line with new_count and total_count after their labels. Rows are recycled through a
 * GameViewHolder stored as the view tag, so findViewById runs only when a row is first inflated.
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

import org.json.JSONObject;

class GameListAdapter extends ListAdapterBase {
	final RobGiftPage page;

	public GameListAdapter(RobGiftPage page, Context context, List<JSONObject> items) {
		super(context, items);
		this.page = page;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GameViewHolder holder;
		// A null convertView means no recycled row is available; otherwise the row's tag must be
		// the GameViewHolder set in this branch.
		if (convertView == null) {
			convertView = LayoutInflater.from(page.getActivity()).inflate(R.layout.page_gift_2_item, null);
			holder = new GameViewHolder(this);
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.info = (TextView) convertView.findViewById(R.id.tv_info);
			convertView.setTag(holder);
		} else {
			holder = (GameViewHolder) convertView.getTag();
		}

		// Each item is cast to JSONObject, and optInt turns a missing count into 0.
		JSONObject data = (JSONObject) getItem(position);
		ImageCacheManager.getCache().displayImage(holder.avatar, data.optString("logo_url"),
		        R.drawable.game_default_avatar);
		holder.name.setText(data.optString("game_name"));
		int newCount = data.optInt("new_count");
		int totalCount = data.optInt("total_count");

        // Labels use color_99 and the numbers use bar_follow_info_label, and two spaces separate
        // the two label-and-number pairs; for example, new_count 3 and total_count 40 show 3 and
        // 40 in the highlight color.
        holder.info.setText(new RichTextBuilder(page.getActivity())
                .setColorResource(R.color.color_99).append("\u4eca\u65e5\u65b0\u589e:")	//"今日新增:"
                .setColorResource(R.color.bar_follow_info_label).append(String.valueOf(newCount)).append("  ")
                .setColorResource(R.color.color_99).append("\u793c\u5305\u603b\u6570:")	//"礼包总数:"
                .setColorResource(R.color.bar_follow_info_label).append(String.valueOf(totalCount))
                .getSpannable());

		return convertView;
	}

}

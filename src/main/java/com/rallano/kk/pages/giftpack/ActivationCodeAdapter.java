/*
 * Renders each activation-code entry, a JSONObject from the page's list, as a row with a game
 * logo, the game name and a two-part info line. Rows are recycled through an ActivationCodeHolder
 * stored as the view's tag, so views are looked up only when a row is first inflated.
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
import com.rallano.kk.lib.util.JsonUtils;
import com.rallano.kk.utils.DateUtil;
import com.rallano.kk.utils.RichTextBuilder;

import java.util.List;

import org.json.JSONObject;

/**
 * ActivationCodePage passes in its own items list, so the page changes rows by mutating that list
 * and then notifying this adapter.
 */
class ActivationCodeAdapter extends ListAdapterBase {
	final ActivationCodePage page;

	public ActivationCodeAdapter(ActivationCodePage page, Context context, List dataList) {
		super(context, dataList);
		this.page = page;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActivationCodeHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(page.getActivity()).inflate(
					R.layout.page_gift_2_item, null);
			holder = new ActivationCodeHolder(this);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_avatar);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.infoView = (TextView) convertView
					.findViewById(R.id.tv_info);
			convertView.setTag(holder);
		} else {
			holder = (ActivationCodeHolder) convertView.getTag();
		}
		// The logo_url image falls back to the default avatar, begin_time is shown as month and
		// day, and optString gives empty text for missing name fields.
		JSONObject follow = (JSONObject) getItem(position);
		ImageCacheManager.getCache().displayImage(holder.iconView,
				follow.optString("logo_url"), R.drawable.game_default_avatar);
		holder.nameView.setText(follow.optString("game_name"));
		holder.infoView.setText(new RichTextBuilder(page.getActivity())
				.setColorResource(R.color.bar_follow_info_label)
				.append(DateUtil.formatMonthDay(JsonUtils.getLong(follow, "begin_time")))
				.append("  ").setColorResource(R.color.color_99)
				.append(follow.optString("event_type_name"))
				.getSpannable());
		return convertView;
	}
}

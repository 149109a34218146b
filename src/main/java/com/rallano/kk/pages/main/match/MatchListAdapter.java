/*
 * Draws match list rows from JSONObject items: an image, a status label with a colored background,
 * the title and a start–end date range. Rows are recycled through convertView, with a
 * MatchItemViewHolder kept in the tag, so the child lookups happen once for each inflated row.
 */
package com.rallano.kk.pages.main.match;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.lib.list.ListAdapterBase;
import com.rallano.kk.utils.DateUtil;

import java.util.List;

import org.json.JSONObject;

class MatchListAdapter extends ListAdapterBase {

	public MatchListAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MatchItemViewHolder viewHolder = null;
		// A recycled row already carries its holder in its tag, so only new rows are inflated and
		// searched.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.page_match_list_item, null);
			viewHolder = new MatchItemViewHolder(this);
			viewHolder.avatarView = ((ImageView) convertView
					.findViewById(R.id.iv_avatar));
			viewHolder.statusText = ((TextView) convertView
					.findViewById(R.id.tv_status));
			viewHolder.nameText = ((TextView) convertView
					.findViewById(R.id.tv_name));
			viewHolder.infoText = ((TextView) convertView
					.findViewById(R.id.tv_info));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MatchItemViewHolder) convertView.getTag();
		}
		JSONObject matchObj = (JSONObject) getItem(position);
		String imgUrl = matchObj.optString("img_url");
		String matchName = matchObj.optString("title");
		int type = matchObj.optInt("type");
		String status = "";
		// Orange is the default; it is kept for types 0 and 1 and for any value without a case.
		int backgroundResourceId = R.drawable.btn_orange;
		// A missing type reads as 0 and shows the applying label. An unknown value such as 5
		// leaves the label empty.
		switch (type) {
		case -1:
			status = getContext().getString(R.string.notice);
			backgroundResourceId = R.drawable.btn_yellow;
			break;
		case 0:
			status = getContext().getString(R.string.applying);
			break;
		case 1:
			status = getContext().getString(R.string.signin);
			break;
		case 2:
			status = getContext().getString(R.string.matching);
			backgroundResourceId = R.drawable.btn_green;
			break;
		case 3:
			status = getContext().getString(R.string.over);
			backgroundResourceId = R.drawable.btn_dis;
			break;

		}
		// A missing time reads as 0 and is still formatted.
		String startTime = DateUtil.formatDotDate(matchObj.optLong("start_time"));
		String endTime = DateUtil.formatDotDate(matchObj.optLong("end_time"));
		ImageCacheManager.getCache()
				.displayImage(viewHolder.avatarView, imgUrl,
						R.drawable.match_default_avatar);
		viewHolder.statusText.setText(status);
		viewHolder.statusText.setBackgroundResource(backgroundResourceId);
		viewHolder.nameText.setText(matchName);
		viewHolder.infoText.setText(startTime + "-" + endTime);

		return convertView;
	}
}

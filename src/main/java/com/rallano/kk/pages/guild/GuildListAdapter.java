/*
 * Draws one guild per row for both recommendation tabs, reading each row's JSONObject from the
 * list the adapter was built with. A row view is inflated only when no recycled view is offered.
 * Its child views are then cached in a GuildViewHolder stored as the view tag, so recycled rows
 * skip findViewById.
 */
package com.rallano.kk.pages.guild;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.lib.list.ListAdapterBase;
import com.rallano.kk.utils.AppUtils;

import java.util.List;

import org.json.JSONObject;

// 战队列表数据适配器
class GuildListAdapter extends ListAdapterBase {

	final RecommendGuildListPage page;

	public GuildListAdapter(RecommendGuildListPage recommendPage, Context context, List list) {
		super(context, list);
		this.page = recommendPage;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GuildViewHolder holder = null;
		if(convertView == null){
			// 推荐的战队列表
			convertView = LayoutInflater.from(page.getActivity()).inflate(R.layout.guild_recommend_list_item, null);
			holder = new GuildViewHolder(this);
			holder.logoView = (ImageView) convertView.findViewById(R.id.iv_guild_logo);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_guild_name);
			holder.numberView = (TextView) convertView.findViewById(R.id.tv_guild_number);
			holder.giftView = (TextView) convertView.findViewById(R.id.tv_guild_gift);
			convertView.setTag(holder);
		}else{
			holder = (GuildViewHolder) convertView.getTag();
		}
		if(holder != null){// 展示推荐的新战队/活跃战队具体内容
			JSONObject jsonObj = (JSONObject) getItem(position);
			
			String name = jsonObj.optString("guild_name");
			// Example: guild_name "Wolves" with alias "88" shows as "Wolves (88)". Without an
			// alias key only the name is shown, but an alias key holding an empty string still
			// gives "Wolves ()".
			if(jsonObj.has("alias")){// 若战队信息中存在战队别名
				name = name + " (" + jsonObj.optString("alias") + ")";
			}
			holder.nameView.setText(name);
			
			// optInt yields 0 for a missing or non-numeric key, so absent counts display as "0".
			holder.numberView.setText(String.valueOf(jsonObj.optInt("total_users")));
			holder.giftView.setText(String.valueOf(jsonObj.optInt("item_count")));
			
			// 设置战队图标
			String logoUrl = jsonObj.optString("logo_url");
			AppUtils.loadThumbnail(holder.logoView, logoUrl, R.drawable.guild_default_avatar);
		}
		return convertView;
	}

}

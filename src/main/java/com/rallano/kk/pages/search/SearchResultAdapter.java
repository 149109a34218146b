/*
 * Renders rows of search results held as JSON objects and picks the row layout from the keys each
 * object carries. getView reuses row views through ViewHolder tags, fills the name and label
 * texts, and loads each logo through ImageCacheManager. For objects with scene_id, the label is a
 * coloured summary built by buildRemainText; its allocation part depends on the current user's
 * guildPrivilege.
 */
package com.rallano.kk.pages.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.lib.util.JsonUtils;
import com.rallano.kk.utils.CommonUtils;
import com.rallano.kk.utils.RichTextBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchResultAdapter extends SearchSuggestionAdapter {
	private Context context;
	/**
	 * setItems replaces this reference with the caller's list; getCount treats null as zero rows.
	 */
	private List items = new ArrayList();
	public SearchResultAdapter(Context context) {
		this.context = context;
	}

	@Override
	public Object getItem(int position) {
		return getJsonItem(position);
	}

	@Override
	public String getItemText(int position) {
		// Row text is not offered here; row data is available as a JSONObject through getItem and
		// getJsonItem.
		return null;
	}


	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public JSONObject getJsonItem(int i) {
		return (JSONObject) items.get(i);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// Inflates a row and attaches a new ViewHolder only when no recycled view is passed in; in
		// both cases the holder is then read back from the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.search_result_item,null);
			ViewHolder viewHolder = new ViewHolder(this);
			viewHolder.name = (TextView)convertView.findViewById(R.id.tv_name);
			viewHolder.label = (TextView)convertView.findViewById(R.id.tv_search_label1);
			viewHolder.subLabel = (TextView)convertView.findViewById(R.id.tv_search_label2);
			viewHolder.logo = (ImageView)convertView.findViewById(R.id.iv_logo);
			convertView.setTag(viewHolder);
		}
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        JSONObject game = getJsonItem(position);
        if (game != null){
            // Keys are tested in this order and the first match wins, so an object with both
            // guild_id and scene_id is shown as a guild row. Only the category_name branch sets
            // subLabel.
            if(game.has("category_name")){
            	viewHolder.name.setText(game.optString("name"));
            	viewHolder.label.setText(game.optString("category_name"));
            	viewHolder.subLabel.setText(CommonUtils.formatSize(JsonUtils.getLong(game,"package_size")));
            }else if(game.has("total_settled_guild_num")){
            	viewHolder.name.setText(game.optString("name"));
            	viewHolder.label.setText("已入驻:"+game.optInt("total_settled_guild_num",0));
            }else if(game.has("guild_id")){
                // alias falls back to guild_id. For example, guild_name A with no alias and
                // guild_id 42 shows as A(42).
                String alias = "";
                if (game.has("alias")) {
                    alias = game.optString("alias");
                }else{
                    alias = String.valueOf(game.optInt("guild_id",0));
                }
            	viewHolder.name.setText(game.optString("guild_name")+"("+alias+")");
            	viewHolder.label.setText("成员:"+game.optInt("total_users",0));
            }else if(game.has("scene_id")){
            	viewHolder.name.setText(game.optString("name"));
                viewHolder.label.setText(buildRemainText(game).getSpannable());
            }else if(game.has("ka_count")){
            	viewHolder.name.setText(game.optString("name"));
            	viewHolder.label.setText("礼包总数:"+game.optInt("ka_count",0));
            }
        }
        // Runs for every row whatever its type, with game_default_avatar passed as the fallback
        // image.
        String url = game.optString("logo_url");
        ImageCacheManager.getCache().displayImage(viewHolder.logo,url,R.drawable.game_default_avatar);
		return convertView;
	}

    private RichTextBuilder buildRemainText(JSONObject game) {
        int remain = game.optInt("remain_count");
        int autoRemain = game.optInt("auto_remain_count");
        int myCon = game.optInt("contribution");

        RichTextBuilder rtb = new RichTextBuilder(this.context);

        // Missing counts read as 0. remain 5 with auto_remain_count 0 gives the 未开启 segment;
        // auto_remain_count 3 gives 可领取:3个.
        if (remain > 0 && autoRemain == 0) {
            rtb.setColorResource(R.color.color_red).append("未开启");
            rtb.append(" ");
        } else {

            rtb.append("可领取:").setColorResource(R.color.color_red);
            rtb.append(String.valueOf(autoRemain));
            rtb.setColorResource(R.color.color_99).append("个");
            rtb.append(" ");
        }

        // The allocation segment shows remain_count and appears only when canAllocate is true; the
        // contribution segment appears only for a contribution above 0.
        if (canAllocate()) {

            rtb.setColorResource(R.color.color_99).append("可分配:").setColorResource(R.color.color_red);
            rtb.append(String.valueOf(remain));
            rtb.setColorResource(R.color.color_99).append("个");
            rtb.append(" ");
        }

        if (myCon > 0) {
            rtb.setColorResource(R.color.color_99).append("需贡献值:").setColorResource(R.color.color_red);
            rtb.append(String.valueOf(myCon));
        }
        return rtb;
    }

    private boolean canAllocate() {
    	GongHuiApplication app = GongHuiApplication.getInstance();
        // True only when the current user's guildPrivilege is 1 or 3.
        return app.getCurrentUser().guildPrivilege == 1 || app.getCurrentUser().guildPrivilege == 3;
    }
}

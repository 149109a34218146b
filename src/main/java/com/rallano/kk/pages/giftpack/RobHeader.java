/*
 * Builds a list header section that shows up to six games from the fetchRobKa data, each as a tile
 * with a logo, a name and two counts, and it opens the tapped game's gift tabs. onLoad starts the
 * fetch with a RobCallback, which makes container visible and calls showGames. buildView must run
 * first, because it sets the container, gameLayout and context that both depend on. Each tile
 * carries its JSONObject as a tag for onClick.
 */
package com.rallano.kk.pages.giftpack;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.lib.list.ListSection;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.ui.FlowLayout;
import com.rallano.kk.lib.ui.FlowLayoutParams;
import com.rallano.kk.pages.giftlist.GiftTabPage;
import com.rallano.kk.utils.RichTextBuilder;

import org.json.JSONObject;

public class RobHeader extends ListSection implements View.OnClickListener {

	/**
	 * This field is package-visible so RobCallback can show it once data arrives; it is assigned
	 * in buildView.
	 */
	View container;
	private FlowLayout gameLayout;
	private Context context;
	
	@Override
	public View buildView(Context context, ListView listView) {
		View v = View.inflate(context, R.layout.page_gift_center_header_rob, null);
		container = v.findViewById(R.id.container);
		gameLayout = (FlowLayout) container.findViewById(R.id.fl_game);
		this.context = context;
		return v;
	}
	
	@Override
	public void onLoad(boolean clearOld) {
		// Unlike the activation-code fetch, this one takes no user id, and clearOld is passed
		// straight through.
		CacheManager.getInstance().fetchRobKa(new RobCallback(this), clearOld);
	}

	/**
	 * Clears gameLayout and adds one tile per non-null entry, all using the same center-aligned
	 * params; null or empty input returns before clearing, so the old tiles remain.
	 */
	void showGames(JSONObject[] games) {
		LayoutInflater inflater = LayoutInflater.from(this.context);
		FlowLayoutParams lp = new FlowLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		if (games == null || games.length <= 0) {
			return;
		}
		gameLayout.removeAllViews();
		for (int i = 0; i < games.length; i++) {
			JSONObject data = games[i];
			if (data == null) {
				continue;
			}
			View gameItem = createGameItem(inflater, data);
			gameLayout.addView(gameItem, lp);
		}
	}
	
	private View createGameItem(LayoutInflater inflater, JSONObject data) {
		View view = inflater.inflate(R.layout.page_gift_center_header_rob_item, null);
		ImageView avatar = (ImageView)view.findViewById(R.id.gift_avatar);
		TextView name = (TextView)view.findViewById(R.id.gift_name);
		TextView newAdd = (TextView)view.findViewById(R.id.gift_new_add);
		TextView number = (TextView)view.findViewById(R.id.gift_number);
		ImageCacheManager.getCache().displayImage(avatar, data.optString("logo_url"), R.drawable.game_default_avatar);
		name.setText(data.optString("game_name"));
		
		// optInt turns a missing count into 0.
		int newCount = data.optInt("new_count");
		int totalCount = data.optInt("total_count");

		// Each count goes on its own line as a label in color_99 followed by the number in
		// bar_follow_info_label.
		newAdd.setText(new RichTextBuilder(this.context)
                .setColorResource(R.color.color_99).append("\u4eca\u65e5\u65b0\u589e:")	//"今日新增:"
                .setColorResource(R.color.bar_follow_info_label).append(String.valueOf(newCount)).append("  ")
                .getSpannable());
		number.setText(new RichTextBuilder(this.context)
                .setColorResource(R.color.color_99).append("\u793c\u5305\u603b\u6570:")	//"礼包总数:"
                .setColorResource(R.color.bar_follow_info_label).append(String.valueOf(totalCount))
                .getSpannable());
		
		view.setOnClickListener(this);
        view.setTag(data);
        
        return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() == null) return;
		
		// Tiles get their context from the inflater built on the context passed to buildView, so
		// that context must be a PageActivity.
		PageActivity activity = (PageActivity) v.getContext();
        JSONObject data = (JSONObject) v.getTag();
        if (data == null) return;
        
        int gameId = data.optInt("game_id");
        String gameName = data.optString("game_name");
        
        // The tag supplies game_id and game_name for the gift tab page, and a missing game_id
        // gives 0.
        new GiftTabPage(activity, gameId, gameName).showWithData(null, true);
	}
}

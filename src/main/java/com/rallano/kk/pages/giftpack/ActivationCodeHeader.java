/*
 * Builds a list header section that shows up to four games from the activation-code data for the
 * current user, each as a tappable tile that opens that game's gift tabs. onLoad starts the fetch
 * with an ActivationCodeCallback, which makes container visible and calls showGames. buildView
 * must run first, because it assigns container, gameLayout and context, which both showGames and
 * the callback rely on. Each tile keeps its JSONObject as its view tag, and onClick reads it from
 * there.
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
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.lib.list.ListSection;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.ui.FlowLayout;
import com.rallano.kk.lib.ui.FlowLayoutParams;
import com.rallano.kk.lib.util.JsonUtils;
import com.rallano.kk.pages.giftlist.GiftTabPage;
import com.rallano.kk.utils.DateUtil;
import com.rallano.kk.utils.RichTextBuilder;

import org.json.JSONObject;

public class ActivationCodeHeader extends ListSection implements
        View.OnClickListener {
    
	/**
	 * This field is package-visible so ActivationCodeCallback can make it visible once games
	 * arrive; it is assigned in buildView.
	 */
	View container;
    private Context context;
    private FlowLayout gameLayout;
    
    @Override
    public View buildView(Context context, ListView listView) {
        View v = View.inflate(context, R.layout.page_gift_center_header_activation_code, null);
        container = v.findViewById(R.id.container);
        gameLayout = (FlowLayout) container.findViewById(R.id.fl_game);
        
        this.context = context;
        return v;
    }
    
    @Override
    public void onLoad(boolean clearOld) {
    	// The request is keyed by the current user's id, and clearOld is passed straight through
    	// to the cache fetch.
    	CacheManager.getInstance().fetchActivationCode(GongHuiApplication.getInstance().getCurrentUser().userId,
    	        new ActivationCodeCallback(this), clearOld);
    }

    /**
     * Removes all tiles from gameLayout and adds one tile per non-null entry, and every tile
     * shares one centered, full-width params object; a null or empty array returns before
     * clearing, so the existing tiles remain.
     */
    void showGames(JSONObject[] games) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        FlowLayoutParams lp = new FlowLayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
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
        View view = inflater.inflate(R.layout.page_gift_3_item, null);
        ImageView avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        TextView name = (TextView) view.findViewById(R.id.tv_name);
        TextView date = (TextView) view.findViewById(R.id.tv_info);
        TextView info = (TextView) view.findViewById(R.id.tv_content);

        ImageCacheManager.getCache().displayImage(avatar, data.optString("logo_url"),
                R.drawable.game_default_avatar);
        name.setText(data.optString("game_name"));
        // The date line shows begin_time formatted as month and day in the highlight color,
        // followed by two spaces.
        date.setText(new RichTextBuilder(this.context)
                .setColorResource(R.color.bar_follow_info_label).append(DateUtil.formatMonthDay(JsonUtils.getLong(data, "begin_time")))
                .append("  ").getSpannable());
        info.setText(data.optString("event_type_name"));
        view.setOnClickListener(this);
        // The row data is stored as the tag so onClick can read game_id and game_name without any
        // other state.
        view.setTag(data);
        
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == null) return;
        
        // The tile's context comes from the inflater built on the context passed to buildView, so
        // that context must be a PageActivity.
        PageActivity activity = (PageActivity) v.getContext();
        JSONObject data = (JSONObject) v.getTag();
        if (data == null) return;
        
        int gameId = data.optInt("game_id");
        String gameName = data.optString("game_name");
        
        // optInt yields 0 when game_id is missing, and that value goes to the gift tab page as is.
        new GiftTabPage(activity, gameId, gameName).showWithData(null, true);
    }
}

/*
 * Feeds a horizontal row of round game icons from a JSON array of game records, showing at most
 * the first twelve. getCount caps the row and getItem returns the record for a position. getView
 * builds or reuses a cell whose tag holds its icon, then loads the record's logo into that icon
 * through the shared image cache.
 */
package com.rallano.kk.pages.gamelist;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.rallano.kk.R;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.lib.ui.RoundImageView;
import com.rallano.kk.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class GameListAdapter extends BaseAdapter {

    private Context context;
    private JSONArray games;
    final int imageSize;
    final int margin;

    /**
     * Upper bound on shown items: with 20 games getCount gives 12 and getItem returns null from
     * position 12 on; with 5 games it gives 5.
     */
    final int maxItems = 12;

    GameListAdapter(HomeGamesPage listView, Context context, JSONArray games) {
        this.context = context;
        this.games = games;
        Resources res = context.getResources();
        imageSize = res.getDimensionPixelSize(R.dimen.image_width_height_48dp);
        margin = CommonUtils.dpToPx(context, 12.0F);
    }

    @Override
    public int getCount() {
        int len = games.length();
        return len <= maxItems ? len : maxItems;
    }

    @Override
    public Object getItem(int position) {
        return position < games.length() && position < maxItems ? games.optJSONObject(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            FrameLayout.LayoutParams imgLp = new FrameLayout.LayoutParams(imageSize, imageSize);
            imgLp.rightMargin = margin;

            RoundImageView imageView = new RoundImageView(context);
            imageView.setLayoutParams(imgLp);
            FrameLayout root = new FrameLayout(context);
            convertView = root;
            root.addView(imageView);
            // The tag keeps the icon so a reused cell skips the lookup; getView reads it back
            // below.
            root.setTag(imageView);
        }

        JSONObject gameBriefInfo = (JSONObject) getItem(position);
        RoundImageView iconView = (RoundImageView) convertView.getTag();
        ImageCacheManager.getCache().displayImage(iconView, gameBriefInfo.optString("logo_url"), R.drawable.game_default_avatar);
        return convertView;
    }
}

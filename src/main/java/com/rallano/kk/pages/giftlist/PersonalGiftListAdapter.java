/*
 * Binds each gift-pack JSON row into the page_gift_p_item layout for PersonalGiftListPage, reusing
 * recycled rows through a GiftPackItemHolder kept in the view tag. For each row it loads the logo
 * through the image cache and sets the name. It then shows a start time when GiftStatusFactory
 * reports the status as active, or otherwise a remaining-share bar built from all_count and
 * assigned_count. A badge is shown for categories 3 and 2 and hidden for any other category.
 */
package com.rallano.kk.pages.giftlist;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.lib.list.ListAdapterBase;
import com.rallano.kk.lib.util.JsonUtils;
import com.rallano.kk.pages.gift.status.GiftStatusFactory;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.DateUtil;

import java.util.List;

import org.json.JSONObject;

class PersonalGiftListAdapter extends ListAdapterBase {
    /**
     * Used only for its activity, which inflates new rows.
     */
    final PersonalGiftListPage owner;

    public PersonalGiftListAdapter(PersonalGiftListPage page, Context context, List list) {
        super(context, list);
        this.owner = page;
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftPackItemHolder holder;
        if (convertView == null) {
            // Inflated with no parent; the holder and its findViewById lookups are made only for
            // fresh rows.
            convertView = LayoutInflater.from(owner.getActivity()).inflate(R.layout.page_gift_p_item, null);
            holder = new GiftPackItemHolder(this);
            holder.logo = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_bar);
            holder.info = (TextView) convertView.findViewById(R.id.tv_info);
            holder.privilegeIcon = (ImageView) convertView.findViewById(R.id.iv_privilege);
            convertView.setTag(holder);
        } else {
            // Recycled rows always come from the branch above, so their tag is a
            // GiftPackItemHolder.
            holder = (GiftPackItemHolder) convertView.getTag();
        }
        // Items must be JSONObjects; optString and optInt give "" and 0 for missing keys.
        JSONObject item = (JSONObject) getItem(position);
        ImageCacheManager.getCache().displayImage(holder.logo, item.optString("logo_url"), R.drawable.game_default_avatar);
        holder.name.setText(item.optString("name"));
        if (GiftStatusFactory.isActivePhase(item.optInt("status"))) {
            // A recycled row may carry either state, so each branch sets the bar's visibility
            // itself.
            holder.progressBar.setVisibility(View.GONE);
            // get_start_time is in seconds and is turned into milliseconds, for example 1600000000
            // becomes 1600000000000; the 1000L keeps the product in long arithmetic.
            holder.info.setText(Html.fromHtml(AppUtils.wrapRed(DateUtil.formatDateTime(JsonUtils.getLong(item, "get_start_time") * 1000L))));
        } else {
            // For example, all_count 200 and assigned_count 50 give 150, and percent(150, 200)
            // then drives both the bar and the text.
            int remainedCount = item.optInt("all_count") - item.optInt("assigned_count");
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(AppUtils.percent(remainedCount, item.optInt("all_count")));
            holder.info.setText(Html.fromHtml(AppUtils.formatRemainingPercent(AppUtils.percent(remainedCount, item.optInt("all_count")))));
        }
        int categoryId = item.optInt("category_id");
        // Category 3 shows the privilege badge, 2 the activation-code badge, and any other value
        // hides it; every branch sets visibility because the row may be reused.
        if (categoryId == 3) {
            holder.privilegeIcon.setVisibility(View.VISIBLE);
            holder.privilegeIcon.setImageResource(R.drawable.privilege);
        } else if (categoryId == 2) {
            holder.privilegeIcon.setVisibility(View.VISIBLE);
            holder.privilegeIcon.setImageResource(R.drawable.activation_code);
        } else {
            holder.privilegeIcon.setVisibility(View.GONE);
        }
        return convertView;
    }
}

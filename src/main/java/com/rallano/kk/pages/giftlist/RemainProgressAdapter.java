/*
 * Binds rows for BizKaListPage. Each JSON item gets its logo from the image cache, its name, and a
 * bar and text built from remain_count against total_count. New rows are inflated and their views
 * cached in a RemainItemHolder tag; recycled rows reuse that holder.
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
import com.rallano.kk.utils.AppUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * Row adapter for BizKaListPage. It uses the same layout as PersonalGiftListAdapter but always shows
 * the remaining share as a bar.
 */
class RemainProgressAdapter extends ListAdapterBase {
    /**
     * Used only for its activity, which inflates new rows.
     */
    final BizKaListPage owner;

    public RemainProgressAdapter(BizKaListPage page, Context context, List list) {
        super(context, list);
        this.owner = page;
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        RemainItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(owner.getActivity()).inflate(R.layout.page_gift_p_item, null);
            holder = new RemainItemHolder(this);
            holder.logo = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_bar);
            holder.info = (TextView) convertView.findViewById(R.id.tv_info);
            holder.privilegeIcon = (ImageView) convertView.findViewById(R.id.iv_privilege);
            convertView.setTag(holder);
        } else {
            // The tag is set only in the branch above, so every recycled row holds a
            // RemainItemHolder.
            holder = (RemainItemHolder) convertView.getTag();
        }
        JSONObject item = (JSONObject) getItem(position);
        ImageCacheManager.getCache().displayImage(holder.logo, item.optString("logo_url"), R.drawable.game_default_avatar);
        holder.name.setText(item.optString("name"));
        // Missing keys read as 0. For example, remain_count 30 and total_count 120 pass
        // percent(30, 120) to both the bar and the text.
        int remainCount = item.optInt("remain_count");
        int totalCount = item.optInt("total_count");
        // No branch hides the bar here, so every row shows it.
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.progressBar.setProgress(AppUtils.percent(remainCount, totalCount));
        holder.info.setText(Html.fromHtml(AppUtils.formatRemainingPercent(AppUtils.percent(remainCount, totalCount))));
        return convertView;
    }
}

/*
 * Shows each gift pack as a list row with a logo, a name, an escaped description and a coloured
 * status line. The status line is built from the item's JSON counts. getView reuses row views
 * through an ItemViewHolder kept in the view's tag. The status line has up to four parts: first
 * either 未开启 or a claimable count, then an allocatable count for users whose guild privilege is 1
 * or 3, then the contribution and feat requirements when they are above 0, and last a
 * verify-package condition when that string is non-empty.
 */
package com.rallano.kk.pages.gift.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.lib.list.ListAdapterBase;
import com.rallano.kk.utils.HtmlUtil;
import com.rallano.kk.utils.RichTextBuilder;

import java.util.List;

import org.json.JSONObject;

/**
 * 礼包列表
 */
public class GiftItemAdapter extends ListAdapterBase {
    /**
     * Kept for inflating rows and for building the rich text; the same context is also passed to
     * the base adapter.
     */
    private Context context;

    public GiftItemAdapter(Context context, List dataList) {
        super(context, dataList);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ItemViewHolder h;
        // A null convertView means a new row, so the views are looked up once and stored in a
        // holder in the tag; a recycled row gets its holder back from the tag without any
        // findViewById calls.
        if (v == null) {
            // No parent is passed, so the row is inflated without parent layout params and is not
            // attached here.
            v = LayoutInflater.from(context).inflate(R.layout.page_gift_3_item, null);
            h = new ItemViewHolder(this);
            h.avatarView = (ImageView) v.findViewById(R.id.iv_avatar);
            h.nameView = (TextView) v.findViewById(R.id.tv_name);
            h.infoView = (TextView) v.findViewById(R.id.tv_info);
            h.contentView = (TextView) v.findViewById(R.id.tv_content);
            v.setTag(h);
        } else {
            h = (ItemViewHolder) v.getTag();
        }
        // The data list must hold JSONObject items, since every position is cast without a check.
        JSONObject object = (JSONObject) getItem(position);
        h.nameView.setText(object.optString("name"));
        // The content text goes through HtmlUtil.escapeHtml before it is set as plain text on the
        // info view.
        h.infoView.setText(HtmlUtil.escapeHtml(object.optString("content")));


        // optInt and optString give 0 and empty text for missing keys, so a sparse item still
        // renders, with zero counts.
        int remain = object.optInt("remain_count");
        int user_remain = object.optInt("auto_remain_count");
        int contribution = object.optInt("contribution");
        int feat = object.optInt("feat");
        String verifyPackage = object.optString("verify_package");

        RichTextBuilder textBuilder = new RichTextBuilder(context);

        //-- 状态, 未开启或可领取
        if (remain > 0 && user_remain == 0) {
            // Reached only when stock remains but the user's own count is 0. For example,
            // remain_count 5 with auto_remain_count 0 shows 未开启, while remain_count 0 with
            // auto_remain_count 0 falls to the else branch and shows 可领取:0个.
            textBuilder.setColorResource(R.color.color_red).append("未开启").append(" ");
        } else {
            textBuilder.append("可领取:").setColorResource(R.color.color_red)
                    .append(String.valueOf(user_remain)).setColorResource(R.color.color_99)
                    .append("个").append(" ");
        }

        //--剩余可分配数目
        if(canAllocate()) {
            // The allocatable count is the item's remain_count, and it is shown only when the
            // current user passes canAllocate.
            textBuilder
                    .setColorResource(R.color.color_99)
                    .append("可分配:").setColorResource(R.color.color_red)
                    .append(String.valueOf(remain))
                    .setColorResource(R.color.color_99)
                    .append("个").append(" ");
        }

        //--领取条件
        if (contribution > 0) {
            textBuilder.setColorResource(R.color.color_99)
                    .append("需贡献值:").setColorResource(R.color.color_red)
                    .append(String.valueOf(contribution));
        }

        // This part starts with its own space so it stays apart from a contribution part before
        // it.
        if (feat > 0) {
            textBuilder.append(" ").setColorResource(R.color.color_99)
                    .append("扣除功勋:")
                    .setColorResource(R.color.color_red)
                    .append(String.valueOf(feat));
        }

        // Any non-empty verify_package value adds the same fixed 验证包 label; the value itself is
        // never shown.
        if(!TextUtils.isEmpty(verifyPackage)) {
            textBuilder.setColorResource(R.color.color_99)
                    .append("领取条件:")
                    .setColorResource(R.color.color_red)
                    .append("验证包");
        }


        // All parts are set together as one spannable, so a reused row drops whatever status its
        // previous item had.
        h.contentView.setText(textBuilder.getSpannable());

        // logo
        ImageCacheManager.getCache().displayImage(h.avatarView, object.optString("logo_url"),
                R.drawable.game_default_avatar);
        return v;
    }

    /**
     * The current user is read again on every call, so a privilege change shows up on the next
     * bind. Only the privilege values 1 and 3 pass.
     */
    private boolean canAllocate() {
        return GongHuiApplication.getInstance().getCurrentUser().guildPrivilege == 1
                || GongHuiApplication.getInstance().getCurrentUser().guildPrivilege == 3;
    }
}

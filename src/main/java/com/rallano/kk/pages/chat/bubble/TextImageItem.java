/*
 * Binds a text-and-image row (view type 9): an optional title, the content text and a logo whose
 * URL and fallback drawable depend on the JSON keys present and on the message type.
 */
package com.rallano.kk.pages.chat.bubble;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.rallano.kk.R;
import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.common.cache.ImageCacheManager;

public class TextImageItem extends ChatItem {

    public TextImageItem(Context context, int chatType, ChatMessage message) {
        super(context, chatType, 9, message);
    }

    @Override
    public void bind(ItemHolder holder) {
        TextImageHolder h = (TextImageHolder) holder;

        bindCommon(h, message);
        String title = message.contentJson.optString("title");
        // An empty or missing title hides the title view instead of leaving blank space.
        // Visibility is set both ways so reused holders are reset.
        if (TextUtils.isEmpty(title)) {
            h.title.setVisibility(View.GONE);
        } else {
            h.title.setVisibility(View.VISIBLE);
            h.title.setText(title);
        }
        h.subtitle.setText(message.contentJson.optString("content"));
        String logoUrl = message.contentJson.optString("logo_url");
        int error = R.drawable.icon_imageviewer_normal;
        // Without logo_url the guild_logo key is tried, and the large guild avatar becomes the
        // fallback drawable.
        if (TextUtils.isEmpty(logoUrl)) {
            logoUrl = message.contentJson.optString("guild_logo");
            error = R.drawable.guild_default_avatar_big;
        }

        // Types 22 and 23 replace the fallback drawable with their own fixed one, whichever URL
        // key was used. E.g. type 22 with no logo_url still loads guild_logo but passes
        // logo_live_share.
        if (message.getType() == 22) {
            ImageCacheManager.getCache().displayImage(h.image, logoUrl, R.drawable.logo_live_share);
        } else {
            if (message.getType() == 23) {
                ImageCacheManager.getCache().displayImage(h.image, logoUrl, R.drawable.logo_share_play_detail);
            } else {
                ImageCacheManager.getCache().displayImage(h.image, logoUrl, error);
            }
        }
    }
}

/*
 * Binds a user card row (view type 16): the common fields, the JSON user_name as detail text, and
 * user_id after a fixed label as footer. Then logo_url is loaded as a thumbnail with the default
 * user avatar as fallback.
 */
package com.rallano.kk.pages.chat.bubble;

import android.content.Context;

import com.rallano.kk.R;
import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.utils.AppUtils;

public class UserCardItem extends ChatItem {

    public UserCardItem(Context context, int chatType, ChatMessage message) {
        super(context, chatType, 16, message);
    }

    @Override
    public void bind(ItemHolder holder) {
        ImageTextHolder h = (ImageTextHolder) holder;
        bindCommon(h, message);
        h.detailText.setText(message.contentJson.optString("user_name"));
        h.footerText.setText("KK号:" + message.contentJson.optString("user_id"));
        AppUtils.loadThumbnail(h.image, message.contentJson.optString("logo_url"),
                R.drawable.user_default_avatar);
    }

}

/*
 * Binds an image-with-caption row (view type 11): the common sender fields, then the JSON
 * "content" as title and an optional large image from "logo_url".
 */
package com.rallano.kk.pages.chat.bubble;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.rallano.kk.R;
import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.utils.AppUtils;

public class ImageCaptionItem extends ChatItem {

    public ImageCaptionItem(Context context, int chatType, ChatMessage message) {
        super(context, chatType, 11, message);
    }

    @Override
    public void bind(ItemHolder holder) {
        ImageCaptionHolder h = (ImageCaptionHolder) holder;
        bindCommon(h, message);
        h.title.setText(message.contentJson.optString("content"));

        // The image view is shown only when logo_url is non-empty and set to gone otherwise, so a
        // reused holder never keeps an empty image slot or an old image.
        if (!TextUtils.isEmpty(message.contentJson.optString("logo_url"))) {
            h.image.setVisibility(View.VISIBLE);
            AppUtils.loadLargeImage(h.image, message.contentJson.optString("logo_url"),
                    R.drawable.icon_imageviewer_normal);
        } else {
            h.image.setVisibility(View.GONE);
        }
    }
}
